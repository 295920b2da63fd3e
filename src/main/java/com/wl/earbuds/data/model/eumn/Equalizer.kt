/*
 * Converts equalizer preset codes 0x00 through 0x07 to entries; this lookup never returns null.
 */
package com.wl.earbuds.data.model.eumn

enum class Equalizer(val value: Int) {
    CLASSIC(0x00),
    BASS(0x01),
    VOCAL(0x02),
    MINYAO(0x03),
    DIANZI(0x04),
    LIUXING(0x05),
    GUDIAN(0x06),
    YAOGUN(0x07);

    companion object {
        @JvmStatic
        fun valueOf(value: Int): Equalizer {
            for (equalizer in Equalizer.values()) {
                if (equalizer.value == value) {
                    return equalizer
                }
            }
            // Unknown codes fall back to CLASSIC.
            return CLASSIC
        }
    }
}
