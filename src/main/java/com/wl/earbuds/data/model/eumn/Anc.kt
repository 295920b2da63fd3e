/*
 * Converts noise-control mode codes to entries by scanning values() linearly.
 */
package com.wl.earbuds.data.model.eumn

enum class Anc(val value: Int) {
    ANC_ON(0x01),
    ANC_CLOSE(0x00),
    ANC_TRANS(0x02);

    companion object {
        @JvmStatic
        fun valueOf(value: Int): Anc? {
            for (item in Anc.values()) {
                if (item.value == value) {
                    return item
                }
            }
            // Unknown codes such as 0x03 return null rather than a default entry.
            return null
        }
    }
}
