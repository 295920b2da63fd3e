package com.wl.earbuds.ui.config

import com.wl.earbuds.bluetooth.core.EarbudsConstants
import com.wl.earbuds.bluetooth.utils.BytesUtils
import com.wl.earbuds.data.model.entity.VoiceLongPress
import com.wl.earbuds.data.model.eumn.Gesture
import com.wl.earbuds.utils.Constants
import com.wl.resource.R

/**
 * What differs between the models, by device name. The Max2 headphones have an EQ key and volume
 * keys where the others have an ANC key; the Max headphones are one piece, with no left and right
 * earbud.
 */
private val MAX2_NAMES = listOf(Constants.HEADSET_DRATANEX_PREFIX_MAX2, Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2)
private val HEADPHONE_NAMES = MAX2_NAMES + listOf(Constants.HEADSET_DRATANEX_PREFIX_MAX5, Constants.HEADSET_DRATANEX_PREFIX_MAX5C)

/**
 * The model's product key and id, by its name (Max5c before Max5, T6s before T6: their names begin
 * the others'); a model without them gets "".
 */
fun productOf(name: String): Pair<String, String> = when {
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_MAX5C) -> Constants.HEADSET_DRATANEX_PREFIX_MAX5C_PK to Constants.HEADSET_DRATANEX_PREFIX_MAX5C_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_MAX5) -> Constants.HEADSET_DRATANEX_PREFIX_MAX5_PK to Constants.HEADSET_DRATANEX_PREFIX_MAX5_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_H6Pro) -> Constants.HEADSET_DRATANEX_PREFIX_H6Pro_PK to Constants.HEADSET_DRATANEX_PREFIX_H6Pro_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_T3Pro) -> Constants.HEADSET_DRATANEX_PREFIX_T3Pro_PK to Constants.HEADSET_DRATANEX_PREFIX_T3Pro_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_H5) -> Constants.HEADSET_DRATANEX_PREFIX_H5_PK to Constants.HEADSET_DRATANEX_PREFIX_H5_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_MAX2) -> Constants.HEADSET_DRATANEX_PREFIX_MAX2_PK to Constants.HEADSET_DRATANEX_PREFIX_MAX2_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_P3) -> Constants.HEADSET_DRATANEX_PREFIX_P3_PK to Constants.HEADSET_DRATANEX_PREFIX_P3_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2) -> Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2_PK to Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_S5) -> Constants.HEADSET_DRATANEX_PREFIX_S5_PK to Constants.HEADSET_DRATANEX_PREFIX_S5_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX_T6S) -> Constants.HEADSET_DRATANEX_PREFIX_T6S_PK to Constants.HEADSET_DRATANEX_PREFIX_T6S_PID
    name.startsWith(Constants.HEADSET_DRATANEX_PREFIX) -> Constants.HEADSET_DRATANEX_PREFIX_PK to Constants.HEADSET_DRATANEX_PREFIX_PID
    else -> "" to ""
}

/**
 * The labels of a key's single, double and long press.
 */
data class ClickResBean(val singleClick: Int, val doubleClick: Int, val longPress: Int)

fun getClickResBean(deviceName: String): ClickResBean =
    if (deviceName in MAX2_NAMES) ClickResBean(R.string.eq_single_click, R.string.eq_double_click, R.string.eq_long_press)
    else ClickResBean(R.string.anc_single_click, R.string.anc_double_click, R.string.anc_long_press)

/** The label of the key action that switches ANC (on the Max2: the EQ). */
fun getEqAncRes(deviceName: String): Int =
    if (deviceName in MAX2_NAMES) R.string.eq_switch else R.string.command_anc

/** Whether the model has a left and a right earbud, each on or off by itself. */
fun needCheckLeftRight(deviceName: String): Boolean = deviceName !in HEADPHONE_NAMES

/**
 * The volume keys' long-press actions of the models that have them, from the config reply's bytes
 * 22 (volume up) and 23 (volume down); null for the others.
 */
fun getVoiceList(deviceName: String, cmdData: ByteArray): List<VoiceLongPress>? {
    if (deviceName !in MAX2_NAMES || cmdData.size < 24) {
        return null
    }
    return listOf(
        VoiceLongPress(EarbudsConstants.COMMAND_VOICEUP_LONG_PRESS, Gesture.valueOf(BytesUtils.getUINT8(cmdData, 22))),
        VoiceLongPress(EarbudsConstants.COMMAND_VOICEDOWN_LONG_PRESS, Gesture.valueOf(BytesUtils.getUINT8(cmdData, 23)))
    )
}
