/*
 * Reads a byte array as a series of records, each one type byte, one unsigned length byte and that
 * many value bytes, using a cursor that setPosition can move.
 */
package com.pritezo.fitcloud.sdk.v2.features

internal class TlvReader(val bytes: ByteArray) {

    private var position: Int = 0

    fun setPosition(value: Int) {
        this.position = value
    }

    fun getPosition() = this.position

    fun readItem(): TlvItem? {
        if (position >= bytes.size) return null
        val type = bytes[position++]
        if (position >= bytes.size) return null
        val length = bytes[position++].toInt() and 0xff
        var item: TlvItem? = null
        // A zero length, or a value that runs past the end, yields null while the cursor still
        // advances past it.
        if (length > 0 && bytes.size >= position + length) {
            val value = ByteArray(length)
            System.arraycopy(bytes, position, value, 0, value.size)
            item = TlvItem(type, value)
        }
        position += length
        return item
    }

    fun findItemOfType(type: Byte): TlvItem? {
        // Reads exactly one item; on a type mismatch that item is consumed and null is returned.
        return readItem()?.takeIf { it.type == type }
    }
}
