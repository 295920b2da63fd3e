package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Codec

/**
 * The codec each connected phone uses, by the phone's index.
 */
data class CodecState(val codecList: List<CodecBean>) {
    /** The same list, as the HQ decode screen reads it. */
    val codecData: List<CodecBean> get() = codecList
}

data class CodecBean(val index: Int, val codec: Codec)
