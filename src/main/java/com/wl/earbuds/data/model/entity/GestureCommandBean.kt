package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Gesture

/**
 * A choice for a key's action; hint is empty for all but a few.
 */
data class GestureCommandBean(val command: String, val gesture: Gesture, val hint: String = "")
