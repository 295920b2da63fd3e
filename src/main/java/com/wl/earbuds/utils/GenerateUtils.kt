/*
 * Builds fixed option lists, each a fresh MutableList of beans that pair a string resolved through
 * the given Context with an enum value, a code or an Operation tag. Gesture rows join a fixed slot
 * label with the text of the Gesture held in a GestureState, produced by getGestureCommandText or,
 * for the ANC slots, by getGestureCommandText2 with a resource id chosen per device name. The
 * candidate command lists come in several sets whose contents and order differ, so a picker built
 * from one shows exactly the entries added there. Two functions read shared global state at call
 * time: generateANCCommandData checks CurrentDeviceManager.devName and generateMenuData checks
 * ConfigUtils flags, so those values must be set before the call. Strings are resolved once per
 * call, so a locale change needs the lists to be generated again.
 */
package com.wl.earbuds.utils

import android.content.Context
import com.wl.earbuds.app.settings.ConfigUtils
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.AncBean
import com.wl.earbuds.data.model.entity.EqualizerBean
import com.wl.earbuds.data.model.entity.GestureBean
import com.wl.earbuds.data.model.entity.GestureCommandBean
import com.wl.earbuds.data.model.entity.GestureState
import com.wl.earbuds.data.model.entity.LanguageBean
import com.wl.earbuds.data.model.entity.MenuBean
import com.wl.earbuds.data.model.entity.VoiceBean
import com.wl.earbuds.data.model.entity.VoiceLongPress
import com.wl.earbuds.data.model.entity.WearCheckBean
import com.wl.earbuds.data.model.eumn.AncLevel
import com.wl.earbuds.data.model.eumn.Codec
import com.wl.earbuds.data.model.eumn.Equalizer
import com.wl.earbuds.data.model.eumn.Gesture
import com.wl.earbuds.data.model.eumn.Operation
import com.wl.earbuds.data.model.eumn.Voice
import com.wl.earbuds.data.model.eumn.WearCheck
import com.wl.earbuds.ui.config.getClickResBean
import com.wl.earbuds.ui.config.getEqAncRes
import com.wl.resource.R

//<editor-fold desc="生成数据函数">
fun generateLanguageData(context: Context): MutableList<LanguageBean> {
    // Each entry pairs a locale code with two resource strings, the _local and the _translate
    // variant for that language; the list holds only these two entries, with zh_CN first.
    val list = mutableListOf<LanguageBean>()
    list.add(
        LanguageBean(
            "zh_CN",
            context.getString(R.string.language_sc_local),
            context.getString(R.string.language_sc_translate)
        )
    )
    list.add(
        LanguageBean(
            "en",
            context.getString(R.string.language_en_local),
            context.getString(R.string.language_en_translate)
        )
    )
    return list
}

/**
 * The display order is MUSIC, NO_MUSIC, CLOSE, while the string resources are numbered 2, 3 and 1,
 * so each label is tied to its WearCheck value and not to its resource number; reordering entries
 * must move the matching string with them.
 */
fun generateWearCheckData(context: Context): MutableList<WearCheckBean> {
    val list = mutableListOf<WearCheckBean>()
    list.add(
        WearCheckBean(
            WearCheck.MUSIC,
            context.getString(R.string.wear_detection_2)
        )
    )
    list.add(
        WearCheckBean(
            WearCheck.NO_MUSIC,
            context.getString(R.string.wear_detection_3)
        )
    )
    list.add(
        WearCheckBean(
            WearCheck.CLOSE,
            context.getString(R.string.wear_detection_1)
        )
    )
    return list
}

/**
 * Positions 0 to 2 hold the same Equalizer values as in generateEqualizerData2, so an index below
 * 3 maps to the same preset in either list.
 */
fun generateEqualizerData(context: Context): MutableList<EqualizerBean> {
    val list = mutableListOf<EqualizerBean>()
    list.add(
        EqualizerBean(
            Equalizer.CLASSIC,
            context.getString(R.string.equalizer_classic)
        )
    )
    list.add(
        EqualizerBean(
            Equalizer.BASS,
            context.getString(R.string.equalizer_bass)
        )
    )
    list.add(
        EqualizerBean(
            Equalizer.VOCAL,
            context.getString(R.string.equalizer_vocal)
        )
    )
    return list
}

/**
 * This has the same first three Equalizer values as generateEqualizerData but uses the equilibrium_
 * strings, and it adds five more presets after them.
 */
fun generateEqualizerData2(context: Context): MutableList<EqualizerBean> {
    // Position i carries the label equilibrium_(i+1), for example index 3 is MINYAO with
    // equilibrium_4, so inserting an entry shifts every later label pairing unless the strings
    // move too.
    val list = mutableListOf<EqualizerBean>()
    list.add(EqualizerBean(Equalizer.CLASSIC, context.getString(R.string.equilibrium_1)))
    list.add(EqualizerBean(Equalizer.BASS, context.getString(R.string.equilibrium_2)))
    list.add(EqualizerBean(Equalizer.VOCAL, context.getString(R.string.equilibrium_3)))
    list.add(EqualizerBean(Equalizer.MINYAO, context.getString(R.string.equilibrium_4)))
    list.add(EqualizerBean(Equalizer.DIANZI, context.getString(R.string.equilibrium_5)))
    list.add(EqualizerBean(Equalizer.LIUXING, context.getString(R.string.equilibrium_6)))
    list.add(EqualizerBean(Equalizer.GUDIAN, context.getString(R.string.equilibrium_7)))
    list.add(EqualizerBean(Equalizer.YAOGUN, context.getString(R.string.equilibrium_8)))
    return list
}

/**
 * When voiceLongPress is given, gestureState is ignored and one row is returned, tagged
 * LONG_PRESS_VOICEUP, whose command text comes from voiceLongPress.gesture; otherwise four rows
 * follow in the order single, double, triple, long. The Operation on each row is what identifies
 * the slot, so a caller can find a slot by tag rather than by position.
 */
fun generateLeftGestureData(
    context: Context,
    gestureState: GestureState,
    voiceLongPress: VoiceLongPress? = null
): MutableList<GestureBean> {
    // A non-null voiceLongPress takes precedence over gestureState entirely, so passing both
    // yields one row, not five.
    if (voiceLongPress != null) {
        return mutableListOf(
            GestureBean(
                context.getString(R.string.long_press_voice_up),
                getGestureCommandText(context, voiceLongPress.gesture),
                Operation.LONG_PRESS_VOICEUP
            )
        )
    }
    // Each row's second text is the label of whichever Gesture gestureState holds for that slot,
    // for example leftDouble set to NEXT gives the command_next string.
    return mutableListOf<GestureBean>().apply {
        add(
            GestureBean(
                context.getString(R.string.left_single_click),
                getGestureCommandText(context, gestureState.leftSingle),
                Operation.LEFT_SINGLE
            )
        )
        add(
            GestureBean(
                context.getString(R.string.left_double_click),
                getGestureCommandText(context, gestureState.leftDouble),
                Operation.LEFT_DOUBLE
            )
        )
        add(
            GestureBean(
                context.getString(R.string.left_triple_click),
                getGestureCommandText(context, gestureState.leftTriple),
                Operation.LEFT_TRIPLE
            )
        )
        add(
            GestureBean(
                context.getString(R.string.left_long_press),
                getGestureCommandText(context, gestureState.leftLong),
                Operation.LEFT_LONG
            )
        )
    }
}

/**
 * Mirror of generateLeftGestureData for the right side: the voice case returns one
 * LONG_PRESS_VOICEDOWN row with the long_press_voice_down label, otherwise four rows are read from
 * the right fields of gestureState and tagged RIGHT_SINGLE through RIGHT_LONG.
 */
fun generateRightGestureData(
    context: Context,
    gestureState: GestureState,
    voiceLongPress: VoiceLongPress? = null
): MutableList<GestureBean> {
    // Same precedence as on the left: gestureState is not read at all in this branch.
    if (voiceLongPress != null) {
        return mutableListOf(
            GestureBean(
                context.getString(R.string.long_press_voice_down),
                getGestureCommandText(context, voiceLongPress.gesture),
                Operation.LONG_PRESS_VOICEDOWN
            )
        )
    }
    return mutableListOf<GestureBean>().apply {
        add(
            GestureBean(
                context.getString(R.string.right_single_click),
                getGestureCommandText(context, gestureState.rightSingle),
                Operation.RIGHT_SINGLE
            )
        )
        add(
            GestureBean(
                context.getString(R.string.right_double_click),
                getGestureCommandText(context, gestureState.rightDouble),
                Operation.RIGHT_DOUBLE
            )
        )
        add(
            GestureBean(
                context.getString(R.string.right_triple_click),
                getGestureCommandText(context, gestureState.rightTriple),
                Operation.RIGHT_TRIPLE
            )
        )
        add(
            GestureBean(
                context.getString(R.string.right_long_press),
                getGestureCommandText(context, gestureState.rightLong),
                Operation.RIGHT_LONG
            )
        )
    }
}

/**
 * Builds three ANC slot rows, single, double and long, with no triple. Both the slot labels and
 * the resource id for the ANC gesture text depend on deviceName, and the command texts come from
 * getGestureCommandText2 rather than getGestureCommandText, so the same Gesture can read
 * differently here than in the left and right rows.
 */
fun generateAncGestureData(
    context: Context,
    deviceName: String,
    gestureState: GestureState
): MutableList<GestureBean> {
    // resBean supplies the string resource ids for the three slot labels, which are resolved with
    // context below.
    val resBean = getClickResBean(deviceName)
    // Passed to every row, but getGestureCommandText2 uses it only when the slot holds
    // Gesture.ANC.
    val strResId = getEqAncRes(deviceName)
    return mutableListOf<GestureBean>().apply {
        add(
            GestureBean(
                context.getString(resBean.singleClick),
                getGestureCommandText2(context, gestureState.ancSingle, strResId),
                Operation.ANC_SINGLE
            )
        )
        add(
            GestureBean(
                context.getString(resBean.doubleClick),
                getGestureCommandText2(context, gestureState.ancDouble, strResId),
                Operation.ANC_DOUBLE
            )
        )
        add(
            GestureBean(
                context.getString(resBean.longPress),
                getGestureCommandText2(context, gestureState.ancLong, strResId),
                Operation.ANC_LONG
            )
        )
    }
}

/**
 * Unlike getGestureCommandText, several gestures share a label here: PLAY_PAUSE shows anc_mode_1,
 * VOLUME_UP and GAME_MODE both show anc_mode_2, and VOLUME_DOWN and SPACE both show anc_mode_3, so
 * the text cannot be turned back into a single Gesture. ANC takes its text from eqAncRes, which
 * must be a valid string resource id, since getString throws for an unknown id.
 */
fun getGestureCommandText2(context: Context, gesture: Gesture, eqAncRes: Int): String {
    // The when is an expression over the enum with no else branch, so adding a Gesture constant
    // stops this from compiling until the new value gets a branch here and in
    // getGestureCommandText.
    return when (gesture) {
        Gesture.NONE -> context.getString(R.string.command_none)
        Gesture.PLAY_PAUSE -> context.getString(R.string.anc_mode_1)
        Gesture.VOLUME_DOWN -> context.getString(R.string.anc_mode_3)
        Gesture.VOLUME_UP -> context.getString(R.string.anc_mode_2)
        Gesture.NEXT -> context.getString(R.string.command_next)
        Gesture.PREVIOUS -> context.getString(R.string.command_previous)
        Gesture.VA -> context.getString(R.string.command_voice_assistant)
        Gesture.GAME_MODE -> context.getString(R.string.anc_mode_2)
        Gesture.SPACE -> context.getString(R.string.anc_mode_3)
        Gesture.ANC -> context.getString(eqAncRes)
        Gesture.CALL -> context.getString(R.string.command_call)
    }
}

/**
 * Used for the left and right rows; every value has its own command_ string except SPACE, which
 * uses anc_mode_3, the same text getGestureCommandText2 gives SPACE.
 */
fun getGestureCommandText(context: Context, gesture: Gesture): String {
    return when (gesture) {
        Gesture.NONE -> context.getString(R.string.command_none)
        Gesture.PLAY_PAUSE -> context.getString(R.string.command_play)
        Gesture.VOLUME_DOWN -> context.getString(R.string.command_volume_down)
        Gesture.VOLUME_UP -> context.getString(R.string.command_volume_up)
        Gesture.NEXT -> context.getString(R.string.command_next)
        Gesture.PREVIOUS -> context.getString(R.string.command_previous)
        Gesture.VA -> context.getString(R.string.command_voice_assistant)
        Gesture.GAME_MODE -> context.getString(R.string.command_game_mode)
        Gesture.ANC -> context.getString(R.string.command_anc)
        Gesture.CALL -> context.getString(R.string.command_call)
        Gesture.SPACE -> context.getString(R.string.anc_mode_3)
    }
}

/**
 * Single-click choices NONE, PLAY_PAUSE, VOLUME_UP, VOLUME_DOWN. Each label uses the same resource
 * as getGestureCommandText gives that Gesture, so a slot row and the chosen list entry show the
 * same text.
 */
fun generateSingleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_play),
            Gesture.PLAY_PAUSE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_volume_up),
            Gesture.VOLUME_UP
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_volume_down),
            Gesture.VOLUME_DOWN
        )
    )
    return list
}

/**
 * Reduced single-click set holding only NONE and PLAY_PAUSE.
 */
fun generateS5SingleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_play),
            Gesture.PLAY_PAUSE
        )
    )
    return list
}

/**
 * Double-click choices in the order NONE, PLAY_PAUSE, PREVIOUS, NEXT, CALL; CALL appears in no
 * other command list in this file.
 */
fun generateDoubleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_play),
            Gesture.PLAY_PAUSE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_previous),
            Gesture.PREVIOUS
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_next),
            Gesture.NEXT
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_call),
            Gesture.CALL
        )
    )
    return list
}

/**
 * The same entries as generateDoubleClickCommandData without CALL, leaving four choices.
 */
fun generateT3proDoubleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_play),
            Gesture.PLAY_PAUSE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_previous),
            Gesture.PREVIOUS
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_next),
            Gesture.NEXT
        )
    )
    return list
}

/**
 * Takes the four shared double-click entries and appends VOLUME_UP and VOLUME_DOWN, six choices in
 * all.
 */
fun generateH5DoubleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_play),
            Gesture.PLAY_PAUSE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_previous),
            Gesture.PREVIOUS
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_next),
            Gesture.NEXT
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_volume_up),
            Gesture.VOLUME_UP
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_volume_down),
            Gesture.VOLUME_DOWN
        )
    )
    return list
}

/**
 * The same first four entries as the other double-click sets, then GAME_MODE and VA, six choices
 * in all.
 */
fun generateS5DoubleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_play),
            Gesture.PLAY_PAUSE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_previous),
            Gesture.PREVIOUS
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_next),
            Gesture.NEXT
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_game_mode),
            Gesture.GAME_MODE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_voice_assistant),
            Gesture.VA
        )
    )
    return list
}

/**
 * Triple-click choices NONE, VA, GAME_MODE. Every command list in this file starts with NONE, so
 * index 0 always holds Gesture.NONE.
 */
fun generateTripleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_voice_assistant),
            Gesture.VA
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_game_mode),
            Gesture.GAME_MODE
        )
    )
    return list
}

/**
 * generateTripleClickCommandData plus SPACE, labelled with anc_mode_3 just as both text mappers
 * label SPACE.
 */
fun generateH6proTripleClickCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_voice_assistant),
            Gesture.VA
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_game_mode),
            Gesture.GAME_MODE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.anc_mode_3),
            Gesture.SPACE
        )
    )
    return list
}

/**
 * Long-press choices NONE, VA, ANC. The ANC entry is the only bean in this file built with a third
 * argument, the command_anc_hint string.
 */
fun generateLongPressCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_voice_assistant),
            Gesture.VA
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_anc),
            Gesture.ANC,
            context.getString(R.string.command_anc_hint)
        )
    )
    return list
}

/**
 * Five long-press choices, NONE, VA, GAME_MODE, PREVIOUS, NEXT; unlike
 * generateLongPressCommandData it has no ANC entry.
 */
fun generateH5LongPressCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_voice_assistant),
            Gesture.VA
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_game_mode),
            Gesture.GAME_MODE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_previous),
            Gesture.PREVIOUS
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_next),
            Gesture.NEXT
        )
    )
    return list
}


/**
 * Three choices, NONE, NEXT, PREVIOUS; NEXT comes before PREVIOUS here, the reverse of the
 * double-click lists and generateH5LongPressCommandData.
 */
fun generateLongPressVoiceCommandData(context: Context): MutableList<GestureCommandBean> {
    val list = mutableListOf<GestureCommandBean>()
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_none),
            Gesture.NONE
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_next),
            Gesture.NEXT
        )
    )
    list.add(
        GestureCommandBean(
            context.getString(R.string.command_previous),
            Gesture.PREVIOUS
        )
    )
    return list
}

/**
 * Labels come from the anc_mode_ strings and eq_switch rather than the command_ strings; GAME_MODE
 * and SPACE read the same as in getGestureCommandText2, while ANC there takes its text from
 * eqAncRes instead. The type argument is consulted only in the second branch, and every branch
 * puts NONE first.
 */
fun generateANCCommandData(context: Context, type: Operation): MutableList<GestureCommandBean> {
    // The list depends on the connected device's name, matched exactly and case-sensitively. Any
    // other name, including a renamed device, falls through to the last branch. devName is
    // read again for each comparison, not once.
    if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c") {
        // First branch: four entries, and the only branch that offers SPACE.
        val list = mutableListOf<GestureCommandBean>()
        list.add(
            GestureCommandBean(
                context.getString(R.string.command_none),
                Gesture.NONE
            )
        )
        list.add(
            GestureCommandBean(
                context.getString(R.string.anc_mode_1),
                Gesture.ANC
            )
        )
        list.add(
            GestureCommandBean(
                context.getString(R.string.anc_mode_2),
                Gesture.GAME_MODE
            )
        )
        list.add(
            GestureCommandBean(
                context.getString(R.string.anc_mode_3),
                Gesture.SPACE
            )
        )
        return list
    } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
        // Second branch, shared by two names: NONE, ANC labelled with eq_switch, then GAME_MODE.
        val list = mutableListOf<GestureCommandBean>()
        list.add(
            GestureCommandBean(
                context.getString(R.string.command_none),
                Gesture.NONE
            )
        )
        list.add(
            GestureCommandBean(
                context.getString(R.string.eq_switch),
                Gesture.ANC
            )
        )
        list.add(
            GestureCommandBean(
                context.getString(R.string.anc_mode_2),
                Gesture.GAME_MODE
            )
        )
        // For ANC_LONG the entry at index 1, which is ANC, is removed: ANC_SINGLE gets NONE, ANC,
        // GAME_MODE while ANC_LONG gets NONE, GAME_MODE. The removal is by position, so inserting
        // an entry before ANC would drop the wrong one.
        return list.apply {
            if (type == Operation.ANC_LONG) {
                removeAt(1)
            }
        }
    } else {
        // Fallback for every other name: NONE, ANC labelled with anc_mode_1, then GAME_MODE, the
        // same for any type.
        val list = mutableListOf<GestureCommandBean>()
        list.add(
            GestureCommandBean(
                context.getString(R.string.command_none),
                Gesture.NONE
            )
        )
        list.add(
            GestureCommandBean(
                context.getString(R.string.anc_mode_1),
                Gesture.ANC
            )
        )
        list.add(
            GestureCommandBean(
                context.getString(R.string.anc_mode_2),
                Gesture.GAME_MODE
            )
        )
        return list
    }
}

/**
 * Entries appear only when their ConfigUtils flag is true, always in the order device settings,
 * add device, disconnect, delete, manual; with every flag false the list is empty. Each entry
 * carries a Constants id that stays fixed while positions shift whenever a flag is off.
 */
fun generateMenuData(context: Context): MutableList<MenuBean> {
    val list = mutableListOf<MenuBean>()
    // Flags are read on each call, so changing one affects only lists built afterwards, not one
    // already returned.
    if (ConfigUtils.deviceSettingsEnable) {
        list.add(
            MenuBean(
                Constants.MENU_DEVICE_SETTINGS,
                context.getString(R.string.device_settings)
            )
        )
    }
    if (ConfigUtils.addDeviceEnable) {
        list.add(MenuBean(Constants.MENU_ADD_DEVICE, context.getString(R.string.add_device)))
    }
    if (ConfigUtils.disconnectEnable) {
        list.add(
            MenuBean(
                Constants.MENU_DISCONNECT,
                context.getString(R.string.disconnect_device)
            )
        )
    }
    if (ConfigUtils.deleteEnable) {
        list.add(
            MenuBean(
                Constants.MENU_DELETE_DEVICE,
                context.getString(R.string.delete_device)
            )
        )
    }
    if (ConfigUtils.manualEnable) {
        list.add(
            MenuBean(
                Constants.MENU_MANUAL,
                context.getString(R.string.product_manuals)
            )
        )
    }
    return list
}

/**
 * Three voice options in the order CHINESE, ENGLISH, RING, each with its own resource label.
 */
fun generateVoiceData(context: Context): MutableList<VoiceBean> {
    val list = mutableListOf<VoiceBean>()
    list.add(
        VoiceBean(
            context.getString(R.string.voice_chinese),
            Voice.CHINESE
        )
    )
    list.add(
        VoiceBean(
            context.getString(R.string.voice_english),
            Voice.ENGLISH
        )
    )
    list.add(
        VoiceBean(
            context.getString(R.string.voice_ring),
            Voice.RING
        )
    )
    return list
}

/**
 * Three ANC levels from light to deep, each bean carrying a title, a hint and its AncLevel.
 */
fun generateAncData(context: Context): MutableList<AncBean> {
    val list = mutableListOf<AncBean>()
    list.add(
        AncBean(
            context.getString(R.string.anc_light),
            context.getString(R.string.anc_light_hint),
            AncLevel.ANC_LIGHT
        )
    )
    list.add(
        AncBean(
            context.getString(R.string.anc_medium),
            context.getString(R.string.anc_medium_hint),
            AncLevel.ANC_MEDIUM
        )
    )
    list.add(
        AncBean(
            context.getString(R.string.anc_deep),
            context.getString(R.string.anc_deep_hint),
            AncLevel.ANC_DEEP,
        )
    )
    return list
}

/**
 * Like generateAncData with an ANC_AUTO entry placed first, so every other level sits one position
 * later, for example ANC_DEEP is index 3 here and index 2 there; the auto entry passes an empty
 * literal in place of a hint resource.
 */
fun generateMax5cAncData(context: Context): MutableList<AncBean> {
    val list = mutableListOf<AncBean>()
    list.add(
        AncBean(
            context.getString(R.string.noise_control_denoise_auto),
            "",
            AncLevel.ANC_AUTO,
        )
    )
    list.add(
        AncBean(
            context.getString(R.string.anc_light),
            context.getString(R.string.anc_light_hint),
            AncLevel.ANC_LIGHT,
        )
    )
    list.add(
        AncBean(
            context.getString(R.string.anc_medium),
            context.getString(R.string.anc_medium_hint),
            AncLevel.ANC_MEDIUM,
        )
    )
    list.add(
        AncBean(
            context.getString(R.string.anc_deep),
            context.getString(R.string.anc_deep_hint),
            AncLevel.ANC_DEEP,
        )
    )
    return list
}

/**
 * The when has no else branch, so a new Codec constant must get a label here before the code
 * compiles.
 */
fun generateCodecText(context: Context,codec:Codec):String{
  return  when(codec){
        Codec.AAC->context.getString(R.string.codec_aac)
        Codec.SBC->context.getString(R.string.codec_sbc)
        Codec.LDAC->context.getString(R.string.codec_ldac)
    }
}
//</editor-fold>
