package com.wl.earbuds.data.model.entity

/**
 * A phone the earbuds know for dual connection; address is the MAC in upper-case hex without
 * separators; index is its place in the list, from 1.
 */
data class DualDevice(val name: String, val status: Int, val address: String, val index: Int)
