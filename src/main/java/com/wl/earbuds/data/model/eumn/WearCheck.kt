/*
 * Converts wear-detection codes 0x00 through 0x02 to entries; this lookup never returns null.
 */
package com.wl.earbuds.data.model.eumn

enum class WearCheck(val value: Int) {
    CLOSE(0x00),
    MUSIC(0x01),
    NO_MUSIC(0x02);

    companion object {
        @JvmStatic
        fun valueOf(value: Int): WearCheck {
            // Linear scan over three entries; a code such as 0x05 matches none and falls through
            // to the default below.
            for (wearCheck in WearCheck.values()) {
                if (wearCheck.value == value) {
                    return wearCheck
                }
            }
            // Unknown codes map to CLOSE (0x00).
            return CLOSE
        }
    }
}
