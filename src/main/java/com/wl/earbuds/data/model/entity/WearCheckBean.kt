package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.WearCheck

/**
 * Pairs a WearCheck mode with a name; neither field has a default.
 */
data class WearCheckBean(val wearCheck: WearCheck, val name: String)
