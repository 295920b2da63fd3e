/*
 * Holds the Gesture for each press type on the left, right and anc inputs, all defaulting to
 * Gesture.NONE, plus an optional voice list.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Gesture

data class GestureState(
    val leftSingle: Gesture = Gesture.NONE,
    val leftDouble: Gesture = Gesture.NONE,
    val leftTriple: Gesture = Gesture.NONE,
    val leftLong: Gesture = Gesture.NONE,
    val rightSingle: Gesture = Gesture.NONE,
    val rightDouble: Gesture = Gesture.NONE,
    val rightTriple: Gesture = Gesture.NONE,
    val rightLong: Gesture = Gesture.NONE,
    val ancSingle: Gesture = Gesture.NONE,
    val ancDouble: Gesture = Gesture.NONE,
    val ancLong: Gesture = Gesture.NONE,
    val voiceList: List<VoiceLongPress>? = null
) {
    fun copyVoiceList(
        index: Int,
        gesture: Gesture
    ): GestureState {
        // Changes the list entry in place and returns this same instance, not a copy; only a
        // two-entry list is touched, so index must be 0 or 1.
        voiceList?.let { if (it.size == 2) { it[index].gesture = gesture } }
        return this
    }
}
