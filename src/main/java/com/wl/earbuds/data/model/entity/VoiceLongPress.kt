/*
 * Pairs a command code (default -1) with a mutable gesture that starts as NONE.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Gesture

data class VoiceLongPress(
    val cmd: Int = -1,
    var gesture: Gesture = Gesture.NONE
)
