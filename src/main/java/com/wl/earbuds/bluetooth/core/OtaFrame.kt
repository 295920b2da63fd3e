/*
 * Builds OTA command frames with the same layout and start-byte values as the command frame, and
 * recognises response and notify buffers by their first three bytes. Its checksum covers the
 * payload only, and isCrc reports false.
 */
package com.wl.earbuds.bluetooth.core

import com.wl.earbuds.bluetooth.utils.BytesUtils
import com.wl.earbuds.bluetooth.utils.crc16

// OTA command通道定义
class OtaFrame(
    var commandId: Int = 0,
    var content: ByteArray = byteArrayOf()
) : IFrame {
    override var frameType = FrameType.COMMAND

    override val sendSof: ByteArray
        get() = Companion.sendSof

    override val responseSof: ByteArray
        get() = Companion.responseSof

    override var data: ByteArray
        get() = content
        set(value) {
            content = value
        }

    override val isCrc: Boolean = false

    private var checksumValue = 0
    /**
     * 0 until format() is called, then the CRC of the last formatted payload.
     */
    override val checksum: Int
        get() = checksumValue

    /**
     * 当前仅支持16位的校验方式
     * */
    override fun format(): ByteArray {
        // Length is 3 + 1 + 1 + payload + 2, so an empty payload still gives a 7-byte frame.
        val result = ByteArray(
            sendSof.size + 1 + 1 + content.size + 2
        )
        var pos = 0

        // 指令起始字符
        System.arraycopy(sendSof, 0, result, pos, sendSof.size)
        pos += sendSof.size

        // 命令ID
        BytesUtils.setUINT8(commandId, result, pos)
        pos += 1

        // 命令数据长度
        BytesUtils.setUINT8(content.size, result, pos)
        pos += 1

        // 命令数据
        System.arraycopy(content, 0, result, pos, content.size)
        pos += content.size

        // Unlike CommandFrame, the CRC covers only content and not the ID and length bytes; with
        // an empty payload the CRC of zero bytes is written.
        checksumValue = content.crc16()
        BytesUtils.setUINT16Little(checksumValue, result, pos)
        return result
    }

    companion object {
        val sendSof = byteArrayOf(0xaa.toByte(), 0xbb.toByte(), 0xcc.toByte())

        val responseSof = byteArrayOf(0xdd.toByte(), 0xee.toByte(), 0xff.toByte())

        val notify = byteArrayOf(0x85.toByte(), 0x86.toByte(), 0x87.toByte())

        /**
         * 检测是否为响应帧
         * */
        fun isResponse(data: ByteArray): Boolean {
            // Requires more than three bytes, so a buffer holding only the start bytes is not
            // treated as a response.
            return (data.size > 3 && data[0] == responseSof[0] && data[1] == responseSof[1]) && data[2] == responseSof[2]
        }

        fun isNotify(data:
                     ByteArray): Boolean {
            return (data.size >
                    3 && data[0] == Companion.notify[0] && data[1] == Companion.notify[1]) && data[2] == Companion.notify[2]
        }
    }
}
