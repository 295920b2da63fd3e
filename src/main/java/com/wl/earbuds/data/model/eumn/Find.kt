package com.wl.earbuds.data.model.eumn

/**
 * Sent and reported as two bytes: action (1 ring, 0 stop) and key (1 left, 2 right).
 */
enum class Find(val action: Int, val key: Int) {
    FIND_LEFT_ON(0x01, 0x01),
    FIND_LEFT_CLOSE(0x00, 0x01),
    FIND_RIGHT_ON(0x01, 0x02),
    FIND_RIGHT_CLOSE(0x00, 0x02);

    companion object {
        /**
         * Null for an action or key outside these.
         */
        @JvmStatic
        fun valueOf(action: Int, key: Int): Find? {
            return values().firstOrNull { it.action == action && it.key == key }
        }
    }
}
