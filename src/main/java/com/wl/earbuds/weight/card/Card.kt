package com.wl.earbuds.weight.card

/** A card of the earbuds dashboard: redraws itself from the current device's state. */
interface Card {
    fun updateUI()
}
