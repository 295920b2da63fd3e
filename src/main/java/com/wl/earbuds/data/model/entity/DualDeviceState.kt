package com.wl.earbuds.data.model.entity

/**
 * One entry of the phones list: the earbuds send one reply per phone. flag holds the list's size in
 * its high four bits and this entry's 1-based index in its low four bits (0x21: the first of two).
 */
data class DualDeviceState(val flag: Int, val status: Int, val device: DualDevice) {
    val index: Int
        get() = flag and 0x0F

    val deviceCount: Int
        get() = flag shr 4

    init {
        device.index = index
    }
}
