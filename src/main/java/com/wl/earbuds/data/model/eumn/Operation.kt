/*
 * Enumerates single, double, triple and long presses for left, right and ANC, plus two long-press
 * volume entries; entries carry no numeric codes.
 */
package com.wl.earbuds.data.model.eumn

enum class Operation {
    LEFT_SINGLE,
    LEFT_DOUBLE,
    LEFT_TRIPLE,
    LEFT_LONG,
    RIGHT_SINGLE,
    RIGHT_DOUBLE,
    RIGHT_TRIPLE,
    RIGHT_LONG,
    ANC_SINGLE,
    ANC_DOUBLE,
    ANC_LONG,
    LONG_PRESS_VOICEUP, LONG_PRESS_VOICEDOWN
}
