/*
 * Wraps the current equalizer mode, defaulting to CLASSIC when none is given.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Equalizer

data class EqualizerState(
    /**
     * 均衡器当前模式
     */
    val equalizer: Equalizer = Equalizer.CLASSIC

)
