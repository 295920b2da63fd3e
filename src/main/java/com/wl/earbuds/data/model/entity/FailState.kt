package com.wl.earbuds.data.model.entity

/**
 * The command the earbuds refused.
 */
data class FailState(val commandId: Int)
