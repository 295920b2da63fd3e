package com.wl.earbuds.data.model.eumn

enum class Codec(val value: Int) {
    SBC(0x00),
    AAC(0x01),
    LDAC(0x02);

    companion object {
        /**
         * Unknown codes fall back to SBC, the codec every device has.
         */
        @JvmStatic
        fun valueOf(value: Int): Codec {
            return values().firstOrNull { it.value == value } ?: SBC
        }
    }
}
