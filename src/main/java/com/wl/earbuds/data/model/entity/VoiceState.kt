/*
 * Holds the selected Voice, which is Voice.CHINESE unless one is given.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Voice

data class VoiceState(val voice: Voice = Voice.CHINESE)
