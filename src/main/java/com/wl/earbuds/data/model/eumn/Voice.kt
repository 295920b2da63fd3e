package com.wl.earbuds.data.model.eumn

enum class Voice(val value: Int) {
    CHINESE(0x01),
    ENGLISH(0x00),
    RING(0x02);

    companion object {
        @JvmStatic
        fun valueOf(value: Int): Voice {
            for (v in Voice.values()) {
                if (v.value == value) {
                    return v
                }
            }
            // Unknown codes map to CHINESE, not the 0x00 entry ENGLISH.
            return CHINESE
        }
    }
}
