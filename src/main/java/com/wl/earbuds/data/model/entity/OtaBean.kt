package com.wl.earbuds.data.model.entity

/**
 * A downloaded firmware file and its MD5 (a resumed upgrade must be of the same file).
 */
data class OtaBean(val filePath: String, val fileMd5: String)
