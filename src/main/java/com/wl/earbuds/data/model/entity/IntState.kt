package com.wl.earbuds.data.model.entity

/**
 * Holds a single Int, which defaults to 0 when not given.
 */
data class IntState(
    val value: Int = 0
)
