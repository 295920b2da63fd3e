/*
 * Holds the current wear-detection mode, which defaults to CLOSE when none is given.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.WearCheck

data class WearCheckState(val wearCheck: WearCheck = WearCheck.CLOSE)
