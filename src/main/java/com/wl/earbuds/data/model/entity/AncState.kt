/*
 * Pairs an Anc mode with an AncLevel, defaulting to ANC_CLOSE and ANC_DEEP.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Anc
import com.wl.earbuds.data.model.eumn.AncLevel

data class AncState(
    val mode: Anc = Anc.ANC_CLOSE,
    val level: AncLevel = AncLevel.ANC_DEEP
)
