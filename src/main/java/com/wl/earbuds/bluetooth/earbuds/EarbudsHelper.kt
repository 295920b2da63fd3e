/*
 * Top-level functions that turn user settings into small byte payloads and hand them, with a
 * command code and a log tag, to the current device manager's sendCommand. Each setter builds a
 * fresh ByteArray whose byte positions form the payload layout for that command. Positions that
 * are not set stay zero because Kotlin zero-fills new arrays. The switch functions share
 * generateSwitchData, which maps a Boolean to the on or off constant in one byte. No function
 * keeps state, and when CurrentDeviceManager.deviceManager is null every call, OTA start included,
 * is skipped silently with nothing returned.
 */
package com.wl.earbuds.bluetooth.earbuds

import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.core.EarbudsConstants
import com.wl.earbuds.bluetooth.utils.ArrayUtil
import com.wl.earbuds.bluetooth.utils.BytesUtils
import com.wl.earbuds.data.model.entity.GestureState
import com.wl.earbuds.data.model.entity.OtaBean
import com.wl.earbuds.data.model.eumn.Anc
import com.wl.earbuds.data.model.eumn.AncLevel
import com.wl.earbuds.data.model.eumn.Equalizer
import com.wl.earbuds.data.model.eumn.Find
import com.wl.earbuds.data.model.eumn.Voice
import com.wl.earbuds.data.model.eumn.WearCheck

/**
 * Packs mode and level into a single byte. The first setValueAsBits call starts from 0, and its
 * result becomes this inside apply, so the second call layers the level onto it. The value
 * returned by apply is not used; the send happens inside the block.
 */
fun setAnc(anc: Anc, ancLevel: AncLevel) {
    // ANC mode in the low bits, level starting at bit 4
    BytesUtils.setValueAsBits(anc.value, 0, 0).apply {
        val ancData = BytesUtils.setValueAsBits(
            ancLevel.value,
            this,
            4
        )
        val  byteArray = ByteArray(1).apply {
            BytesUtils.setUINT8(ancData, this, 0)
        }
        CurrentDeviceManager.deviceManager?.sendCommand(
            command = EarbudsConstants.COMMAND_ANC,
            data = byteArray,
            log = EarbudsConstants.TAG_ANC
        )
    }
}

/**
 * Sends the equalizer preset's value as the only payload byte.
 */
fun setEq(equalizer: Equalizer) {
    val  byteArray = ByteArray(1).apply {
        BytesUtils.setUINT8(equalizer.value, this, 0)
    }
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_EQ,
        data = byteArray,
        log = EarbudsConstants.TAG_EQ
    )
}

/**
 * The volume Int goes straight into one byte with no range check here, so the caller must keep it
 * within what one unsigned byte can carry.
 */
fun setTipsVolume(volume: Int) {
    val  byteArray = ByteArray(1).apply {
        BytesUtils.setUINT8(volume, this, 0)
    }
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_TIPS_VOLUME,
        data = byteArray,
        log = EarbudsConstants.TAG_TIPS
    )
}

fun setVoice(voice: Voice) {
    val  byteArray = ByteArray(1).apply {
        BytesUtils.setUINT8(voice.value, this, 0)
    }
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_VOICE,
        data = byteArray,
        log = EarbudsConstants.TAG_VOICE
    )
}

/**
 * Eight bytes: the left earbud's single, double, triple and long press actions fill bytes 0 to 3,
 * then the right earbud's same four actions fill bytes 4 to 7.
 */
fun setGesture(gestureState: GestureState) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_GESTURE,
        data = ByteArray(8).also {
            BytesUtils.setUINT8(gestureState.leftSingle.value, it, 0)
            BytesUtils.setUINT8(gestureState.leftDouble.value, it, 1)
            BytesUtils.setUINT8(gestureState.leftTriple.value, it, 2)
            BytesUtils.setUINT8(gestureState.leftLong.value, it, 3)
            BytesUtils.setUINT8(gestureState.rightSingle.value, it, 4)
            BytesUtils.setUINT8(gestureState.rightDouble.value, it, 5)
            BytesUtils.setUINT8(gestureState.rightTriple.value, it, 6)
            BytesUtils.setUINT8(gestureState.rightLong.value, it, 7)
        },
        log = EarbudsConstants.TAG_GESTURE
    )
}

/**
 * Uses the same command and eight-byte frame as setGesture but fills only bytes 0, 1 and 3; byte 2
 * and bytes 4 to 7 stay zero.
 */
fun setAncGesture(gestureState: GestureState) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_GESTURE,
        data = ByteArray(8).also {
            BytesUtils.setUINT8(gestureState.ancSingle.value, it, 0)
            BytesUtils.setUINT8(gestureState.ancDouble.value, it, 1)
            // 第2字节为 3指点击 占位
            BytesUtils.setUINT8(gestureState.ancLong.value, it, 3)
        },
        log = EarbudsConstants.TAG_GESTURE
    )
}

/**
 * Sends one voice list entry, using that entry's own cmd field as the command. A null or empty
 * list sends nothing, and an index outside the list throws IndexOutOfBoundsException, so callers
 * must pass a valid position.
 */
fun setLongPressVoice(index: Int, gestureState: GestureState) {
    gestureState.voiceList?.let {
        if (it.isEmpty()) return
        val longPress = it[index]
        CurrentDeviceManager.deviceManager?.sendCommand(
            command = longPress.cmd,
            data = ByteArray(1).also {
                BytesUtils.setUINT8(longPress.gesture.value, it, 0)
            },
            log = EarbudsConstants.TAG_LONGPRESS_VOICE
        )
    }
}

/**
 * Byte 0 carries the action and byte 1 the key.
 */
fun setFind(find: Find) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_FIND,
        data = ByteArray(2).also {
            BytesUtils.setUINT8(find.action, it, 0)
            BytesUtils.setUINT8(find.key, it, 1)
        },
        log = EarbudsConstants.TAG_FIND
    )
}

fun setWearCheck(wearCheck: WearCheck) {
    val  byteArray = ByteArray(1).apply {
        BytesUtils.setUINT8(wearCheck.value, this, 0)
    }
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_WEAR_CHECK,
        data = byteArray,
        log = EarbudsConstants.TAG_WEAR_CHECK
    )
}

/**
 * One byte from generateSwitchData; game mode, HQ decode and dual follow the same pattern.
 */
fun switchSpaceMode(enabled: Boolean) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_SPACE_MODE,
        data = generateSwitchData(enabled),
        log = EarbudsConstants.TAG_SPACE
    )
}

fun switchGameMode(enabled: Boolean) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_GAME_MODE,
        data = generateSwitchData(enabled),
        log = EarbudsConstants.TAG_GAME_MODE
    )
}

fun switchHqDecode(enabled: Boolean) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_HQ_DECODE,
        data = generateSwitchData(enabled),
        log = EarbudsConstants.TAG_HQ_DECODE
    )
}

fun switchDual(enabled: Boolean) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_DUAL,
        data = generateSwitchData(enabled),
        log = EarbudsConstants.TAG_DUAL
    )
}

/**
 * Frame that turns off one dual-connection slot: the off value at byte 0, the slot index at byte
 * 1, and the hex-parsed address copied in from byte 2, which leaves six bytes for it in the
 * eight-byte array.
 */
fun switchDualOff(index: Int, address: String) {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_DUAL,
        data = ByteArray(8).also {
            BytesUtils.setUINT8(EarbudsConstants.SWITCH_OFF_VALUE, it, 0)
            BytesUtils.setUINT8(index, it, 1)
            BytesUtils.copyArray(
                ArrayUtil.hexStringToByte(address),
                it,
                2
            )
        },
        log = EarbudsConstants.TAG_DUAL
    )
}

/**
 * Sends the command with a zero-length payload, as setRecovery does.
 */
fun checkInBox() {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_IN_BOX,
        data = ByteArray(0),
        log = EarbudsConstants.TAG_IN_BOX
    )
}

fun setRecovery() {
    CurrentDeviceManager.deviceManager?.sendCommand(
        command = EarbudsConstants.COMMAND_RECOVERY,
        data = ByteArray(0),
        log = EarbudsConstants.TAG_RECOVERY
    )
}



/**
 * Hands the whole update to the device manager instead of building a command frame here.
 */
fun startOta(otaBean: OtaBean) {
    CurrentDeviceManager.deviceManager?.startOta(otaBean)
}

fun loadConfig() {
}

/**
 * Builds the one-byte payload used by the switch commands.
 */
fun generateByteArray(value: Int): ByteArray {
    return ByteArray(1).apply {
        BytesUtils.setUINT8(value, this, 0)
    }
}

/**
 * true maps to SWITCH_ON_VALUE and false to SWITCH_OFF_VALUE; for example, switchGameMode(false)
 * sends a single byte holding SWITCH_OFF_VALUE.
 */
fun generateSwitchData(enabled: Boolean) =generateByteArray((if (enabled) EarbudsConstants.SWITCH_ON_VALUE else EarbudsConstants.SWITCH_OFF_VALUE) )
