/*
 * Tracks the left, right and box battery levels and their charging flags; a part counts as on only
 * when its level is within 0..100.
 */
package com.wl.earbuds.data.model.entity

/**
 * The default of 128 falls outside 0..100, so a new state reports every part as off.
 */
data class BatteryState(
    val leftCap: Int = 128,
    val leftCharge: Boolean = false,
    val rightCap: Int = 128,
    val rightCharge: Boolean = false,
    val boxCap: Int = 128,
    val boxCharge: Boolean = false
) {
    fun isLeftOn(): Boolean {
        return leftCap in 0..100
    }

    /**
     * The JvmName keeps this getter's JVM signature from clashing with the isLeftOn() method.
     */
    val isLeftOn: Boolean
        @JvmName("leftOn") get() = isLeftOn()

    fun isRightOn(): Boolean {
        return rightCap in 0..100
    }

    val isRightOn: Boolean
        @JvmName("rightOn") get() = isRightOn()

    fun isBoxOn(): Boolean {
        return boxCap in 0..100
    }

    fun isUpgradeAvailable(): Boolean {
        return leftCap > 20 && rightCap > 20 && boxCap > 20
    }

    fun isLeftAvailable(): Boolean {
        return leftCap > 20
    }
}
