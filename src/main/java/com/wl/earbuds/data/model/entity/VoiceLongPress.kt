package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Gesture

/**
 * cmd defaults to -1 and gesture to NONE; only gesture is reassignable.
 */
data class VoiceLongPress(
    val cmd: Int = -1,
    var gesture: Gesture = Gesture.NONE
)
