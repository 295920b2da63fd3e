package com.wl.earbuds.bluetooth.utils

object ArrayUtil {

    /** "0AFF" is {0x0A, 0xFF}; separators (":" or spaces) are skipped. */
    fun hexStringToByte(hex: String): ByteArray {
        val digits = hex.filter { Character.digit(it, 16) >= 0 }
        return ByteArray(digits.length / 2) { digits.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun intToBytesLittle(value: Int): ByteArray = ByteArray(4).also { BytesUtils.setUINT32Little(value.toLong(), it, 0) }
}
