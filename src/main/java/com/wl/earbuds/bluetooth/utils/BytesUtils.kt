package com.wl.earbuds.bluetooth.utils

import cn.wandersnail.commons.util.StringUtils

/**
 * Reads and writes unsigned values in byte arrays (little-endian where multi-byte) and bit fields
 * in ints.
 */
object BytesUtils {

    fun getUINT8(data: ByteArray, offset: Int): Int = data[offset].toInt() and 0xFF

    fun setUINT8(value: Int, data: ByteArray, offset: Int) {
        data[offset] = value.toByte()
    }

    fun getUINT16Little(data: ByteArray, offset: Int): Int =
        getUINT8(data, offset) or (getUINT8(data, offset + 1) shl 8)

    fun setUINT16Little(value: Int, data: ByteArray, offset: Int) {
        setUINT8(value, data, offset)
        setUINT8(value shr 8, data, offset + 1)
    }

    fun getUINT32Little(data: ByteArray, offset: Int): Long =
        getUINT16Little(data, offset).toLong() or (getUINT16Little(data, offset + 2).toLong() shl 16)

    fun setUINT32Little(value: Long, data: ByteArray, offset: Int) {
        for (i in 0 until 4) {
            data[offset + i] = (value shr (8 * i)).toByte()
        }
    }

    /** The length bits of value from bit start: getValueFromBits(0xE4, 0, 7) is 100. */
    fun getValueFromBits(value: Int, start: Int, length: Int): Int =
        (value shr start) and ((1 shl length) - 1)

    /** target with value put in from bit start: setValueAsBits(0x0A, 0x01, 4) is 0xA1. */
    fun setValueAsBits(value: Int, target: Int, start: Int): Int = target or (value shl start)

    /** Copies all of src into dest from destOffset. */
    fun copyArray(src: ByteArray, dest: ByteArray, destOffset: Int) {
        System.arraycopy(src, 0, dest, destOffset, src.size)
    }

    /** Upper-case hex with no separators: {0x0A, 0xFF} is "0AFF". */
    fun byte2HexStr(data: ByteArray): String = data.joinToString("") { "%02X".format(it.toInt() and 0xFF) }

    /** Hex pairs separated by spaces, for logs. */
    fun getHexadecimalStringFromBytes(data: ByteArray): String = StringUtils.toHex(data)
}
