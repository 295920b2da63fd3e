package com.wl.earbuds.data.model.entity

/**
 * A phone the earbuds know for dual connection; mac is upper-case hex without separators.
 */
data class DualDevice(val name: String, val status: Int, val mac: String)
