/*
 * An equalizer preset paired with the name shown for it.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Equalizer

data class EqualizerBean(val equalizer: Equalizer, val name: String)
