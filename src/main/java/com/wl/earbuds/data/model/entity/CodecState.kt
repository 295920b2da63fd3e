package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Codec

/**
 * The codec each connected phone uses, by the phone's index.
 */
data class CodecState(val codecData: List<CodecBean>)

data class CodecBean(val index: Int, val codec: Codec)
