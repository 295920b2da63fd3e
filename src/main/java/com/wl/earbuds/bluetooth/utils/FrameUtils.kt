package com.wl.earbuds.bluetooth.utils

import com.wl.earbuds.bluetooth.core.CommandFrame
import java.io.File
import java.util.zip.CRC32

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF) of the bytes: the checksum of
 * the command frames.
 */
fun ByteArray.crc16(): Int {
    var crc = 0xFFFF
    for (b in this) {
        crc = crc xor (b.toInt() and 0xFF)
        repeat(8) {
            crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
        }
    }
    return crc
}

/** The CRC-32 of the whole file. */
fun getFileCrc32(file: File): Long {
    val crc = CRC32()
    file.inputStream().use { input ->
        val buffer = ByteArray(8192)
        var n: Int
        while (input.read(buffer).also { n = it } != -1) {
            crc.update(buffer, 0, n)
        }
    }
    return crc.value
}

/** The command as a frame to send: AA BB CC, command id, length, data, CRC-16. */
fun formatCommandData(commandId: Int, data: ByteArray): ByteArray = CommandFrame(commandId, data).format()
