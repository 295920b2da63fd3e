/*
 * Wraps a single integer value, zero by default, as immutable state.
 */
package com.wl.earbuds.data.model.entity

data class IntState(
    val value: Int = 0
)
