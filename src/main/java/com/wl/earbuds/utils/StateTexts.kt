package com.wl.earbuds.utils

import android.content.Context
import com.wl.earbuds.data.model.eumn.Equalizer
import com.wl.resource.R

/** The three presets' names (the T6 has no others: any other value reads as classic). */
fun getEqualizerText(context: Context, equalizer: Equalizer): String = context.getString(
    when (equalizer) {
        Equalizer.BASS -> R.string.equalizer_bass
        Equalizer.VOCAL -> R.string.equalizer_vocal
        else -> R.string.equalizer_classic
    }
)

/** The eight presets' names, in the order of generateEqualizerData2. */
fun getEqualizerText2(context: Context, equalizer: Equalizer): String = context.getString(
    when (equalizer) {
        Equalizer.CLASSIC -> R.string.equilibrium_1
        Equalizer.BASS -> R.string.equilibrium_2
        Equalizer.VOCAL -> R.string.equilibrium_3
        Equalizer.MINYAO -> R.string.equilibrium_4
        Equalizer.DIANZI -> R.string.equilibrium_5
        Equalizer.LIUXING -> R.string.equilibrium_6
        Equalizer.GUDIAN -> R.string.equilibrium_7
        Equalizer.YAOGUN -> R.string.equilibrium_8
    }
)

fun getGameModeText(context: Context, enabled: Boolean): String =
    context.getString(if (enabled) R.string.mode_on else R.string.mode_off)
