package com.wl.earbuds.bluetooth.analyser

import com.wl.earbuds.bluetooth.core.FrameType

interface StreamAnalyserListener {
    /** A response or notification frame, from its command id (or length) on. */
    fun onDataFound(frameType: FrameType, data: ByteArray)

    /** An OTA reply, whole. */
    fun onOtaResponse(data: ByteArray)
}
