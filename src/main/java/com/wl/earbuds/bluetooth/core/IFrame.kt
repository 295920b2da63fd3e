package com.wl.earbuds.bluetooth.core

/**
 * A frame of the earbuds protocol: start bytes, command id, length, data and checksum.
 */
interface IFrame {
    var frameType: FrameType
    val sendSof: ByteArray
    val responseSof: ByteArray
    var data: ByteArray
    val isCrc: Boolean
    val checksum: Int

    /** The frame's bytes as sent. */
    fun format(): ByteArray
}
