/*
 * Wraps one integer position as a value with field-based equality and copy.
 */
package com.wl.earbuds.data.model.entity

data class PositionState(val position: Int)
