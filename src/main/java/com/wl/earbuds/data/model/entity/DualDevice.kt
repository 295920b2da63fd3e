package com.wl.earbuds.data.model.entity

/**
 * A phone the earbuds know for dual connection; mac is upper-case hex without separators.
 */
data class DualDevice(val name: String, val status: Int, val mac: String) {
    /** The phone's 1-based place in the earbuds' list: codec entries and switchDualOff name it so. */
    var index: Int = 0

    /** The phone's address as the earbuds take it back (switchDualOff). */
    val address: String
        get() = mac
}
