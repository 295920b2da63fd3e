/*
 * Splits raw bytes from the earbuds into frames and passes each one to the listener. Response and
 * notify frames are reported without their first three bytes. Any bytes after a frame are analysed
 * again by a recursive call, so one buffer can carry several frames. Buffers that pass the isJieli
 * check, or whose first byte is one of the listed OTA response codes, go whole to onOtaResponse.
 */
package com.wl.earbuds.bluetooth.analyser

import com.wl.earbuds.bluetooth.core.CommandFrame
import com.wl.earbuds.bluetooth.core.FrameType
import com.wl.earbuds.bluetooth.ota.OtaConstants
import com.wl.earbuds.bluetooth.task.TaskManager
import com.wl.earbuds.bluetooth.utils.BytesUtils

class StreamAnalyserImpl(listener: StreamAnalyserListener) : StreamAnalyser(listener) {
    private var mFrameOffset = 0

    override fun reset() {
        mFrameOffset = 0
    }

    override fun analyse(taskManager: TaskManager, data: ByteArray) {
        when {
            // 处理获取设备属性，导致指令加包头的数据
            CommandFrame.isResponse(data) -> {
                // The listener gets everything from index 3 to the end, including any frames that
                // follow.
                listener.onDataFound(FrameType.RESPONSE, data.copyOfRange(3, data.size))
                // 取原数据 flag 若为 1， 则使用二次解析
                val flag = BytesUtils.getUINT8(data, 4)
                if (flag == 1) {
                    // 再解析一次
                    val offset = BytesUtils.getUINT8(data, 5) + 6 + 2
                    if (offset < data.size) {
                        // 再次解析剩下的部分， 不处理属性获取的部分
                        analyse(taskManager, data.copyOfRange(offset, data.size))
                    }
                } else {
                    // Without flag 1, the response is taken as 7 bytes, so anything from index 7
                    // on is parsed as another frame.
                    if (7 < data.size) {
                        // 再次解析里面的非属性数据
                        analyse(taskManager, data.copyOfRange(7, data.size))
                    }
                }
            }
            // 处理遇到事件上报
            CommandFrame.isNotify(data) -> {
                // 获取数据帧长度
                val offset = BytesUtils.getUINT8(data, 3) + 4
                // A truncated notify frame is dropped unreported, and nothing after it is parsed.
                if (offset > data.size) {
                    return
                }
                //当作通用协议处理
                listener.onDataFound(FrameType.NOTIFY, data.copyOfRange(3, offset))
                if (offset < data.size) {
                    // 再次解析剩下的数据
                    analyse(taskManager, data.copyOfRange(offset, data.size))
                }
            }
            // 处理 OTA 提交数据
            CommandFrame.isJieli(data) -> listener.onOtaResponse(data)
            else -> if (data.isEmpty()) {
                return
            } else {
                // A first byte that is not in this list is ignored silently.
                when (BytesUtils.getUINT8(data, 0)) {
                    OtaConstants.RESPONSE_RESUME_VERIFY,
                    OtaConstants.RESPONSE_CURRENT_VERSION,
                    OtaConstants.RESPONSE_CONFIG,
                    OtaConstants.RESPONSE_DATA_PACKET,
                    OtaConstants.RESPONSE_SEGMENT_VERIFY,
                    OtaConstants.RESPONSE_GET_OTA_RESULT,
                    OtaConstants.RESPONSE_IMAGE_APPLY,
                    OtaConstants.RESPONSE_SELECT_SIDE,
                    OtaConstants.RESPONSE_START_OTA -> listener.onOtaResponse(data)
                }
            }
        }
    }
}
