/*
 * Converts noise-cancelling level codes 0x0A through 0x0D to entries by linear search over
 * values().
 */
package com.wl.earbuds.data.model.eumn

enum class AncLevel(val value: Int) {
    ANC_DEEP(0x0A),
    ANC_MEDIUM(0x0B),
    ANC_LIGHT(0x0C),
    ANC_AUTO(0x0D);

    companion object {
        @JvmStatic
        fun valueOf(value: Int): AncLevel? {
            for (anc in AncLevel.values()) {
                if (anc.value == value) {
                    return anc
                }
            }
            // Any other code, 0x00 included, returns null, so callers must handle absence.
            return null
        }
    }
}
