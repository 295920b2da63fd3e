/*
 * Builds outgoing command frames and recognises incoming ones by their first three bytes. format()
 * lays out start bytes, command ID, payload length, payload and a 16-bit CRC, and stores that CRC
 * in checksum as a side effect. The companion's is* checks sort received buffers into response,
 * notify or jieliSof frames.
 */
package com.wl.earbuds.bluetooth.core

import com.wl.earbuds.bluetooth.utils.BytesUtils
import com.wl.earbuds.bluetooth.utils.crc16

class CommandFrame(
    var commandId: Int = 0,
    var content: ByteArray = byteArrayOf()
) : IFrame {

    companion object {
        /**
         * Start bytes of outgoing frames; the four companion arrays differ from each other, so
         * each is* check matches at most one of them.
         */
        val sendSof = byteArrayOf(
            0xaa.toByte(), 0xbb.toByte(), 0xcc.toByte()
        )

        val responseSof = byteArrayOf(
            0xdd.toByte(), 0xee.toByte(),
            0xff.toByte()
        )

        val notify = byteArrayOf(
            0x85.toByte(), 0x86.toByte(),
            0x87.toByte()
        )

        val jieliSof = byteArrayOf(
            0xfe.toByte(), 0xdc.toByte(),
            0xba.toByte()
        )

        /**
         * 检测是否为响应帧
         * */
        fun isResponse(data: ByteArray): Boolean =
            data.size > 3
                    && data[0] == responseSof[0]
                    && data[1] == responseSof[1]
                    && data[2] == responseSof[2]

        fun isNotify(data: ByteArray): Boolean =
            data.size > 3
                    && data[0] == Companion.notify[0]
                    && data[1] == Companion.notify[1]
                    && data[2] == Companion.notify[2]

        fun isJieli(data: ByteArray): Boolean =
            data.size > 3
                    && data[0] == jieliSof[0]
                    && data[1] == jieliSof[1]
                    && data[2] == jieliSof[2]
    }

    override var frameType = FrameType.COMMAND

    override val sendSof: ByteArray
        get() = Companion.sendSof

    override val responseSof: ByteArray
        get() = Companion.responseSof

    /**
     * data and content are one value, because the getter and setter both go through content, so
     * format() sees whichever was set last.
     */
    override var data: ByteArray
        get() = content
        set(value) {
            content = value
        }

    override val isCrc: Boolean = true

    private var checksumValue = 0
    /**
     * Stays 0 until format() runs, then holds the CRC from the most recent call.
     */
    override val checksum: Int
        get() = checksumValue

    /**
     * 当前仅支持16位的校验方式
     * */
    override fun format(): ByteArray {
        // 3 start bytes + ID + length + payload + 2 CRC bytes, so a 2-byte payload gives a 9-byte
        // frame.
        val len: Int = sendSof.size + 1 + 1 + data.size + 2
        val result = ByteArray(len)
        var pos =
            0

        System.arraycopy(sendSof, 0, result, pos, sendSof.size)
        pos += sendSof.size

        // 命令ID
        BytesUtils.setUINT8(commandId, result, pos)
        pos += 1

        // 命令数据长度
        BytesUtils.setUINT8(data.size, result, pos)
        pos += 1

        // 命令数据
        System.arraycopy(data, 0, result, pos, data.size)
        pos += data.size

        // crc16 校验范围: 命令ID、数据长度、命令数据
        checksumValue = result.copyOfRange(3, data.size + 5).crc16()
        // The CRC just computed spans result indices 3 until data.size + 5, which are the ID, the
        // length and the payload; for a 2-byte payload that is indices 3 to 6, and the two CRC
        // bytes go at 7 and 8.
        BytesUtils.setUINT16Little(checksumValue, result, pos)
        return result
    }

}
