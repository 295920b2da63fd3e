/*
 * Pairs a wear-detection mode with a display name; neither field has a default.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.WearCheck

data class WearCheckBean(val wearCheck: WearCheck, val name: String)
