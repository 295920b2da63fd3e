package com.wl.earbuds.data.model.entity

/**
 * An on/off setting (dual connection, game mode, HQ decode, spatial sound, in-box).
 */
data class SwitchState(val boolean: Boolean)
