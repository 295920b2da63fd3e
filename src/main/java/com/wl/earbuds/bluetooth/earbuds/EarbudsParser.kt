/*
 * Turns raw byte frames from the earbuds into state objects and reports each one through an
 * EarbudsListener callback. There are two entry points: parseResponse handles command replies
 * framed as id, status, length and payload, and parseNotify handles notifications framed as an
 * ignored byte, a subcommand and payload. Each strips its header and dispatches on the id to a
 * private parser. That parser reads fixed byte offsets with BytesUtils, maps the codes through
 * enum valueOf lookups and calls one or more listener methods. Gesture replies read, and
 * long-press replies mutate, the gesture state cached in CurrentDeviceManager, so that cache
 * affects what those callbacks report.
 */
package com.wl.earbuds.bluetooth.earbuds

import cn.wandersnail.commons.util.StringUtils
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.core.EarbudsConstants
import com.wl.earbuds.bluetooth.utils.BytesUtils
import com.wl.earbuds.data.model.entity.AncState
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.CodecBean
import com.wl.earbuds.data.model.entity.CodecState
import com.wl.earbuds.data.model.entity.ConfigState
import com.wl.earbuds.data.model.entity.DualDevice
import com.wl.earbuds.data.model.entity.DualDeviceState
import com.wl.earbuds.data.model.entity.EqualizerState
import com.wl.earbuds.data.model.entity.FindState
import com.wl.earbuds.data.model.entity.GestureState
import com.wl.earbuds.data.model.entity.IntState
import com.wl.earbuds.data.model.entity.PositionState
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.data.model.entity.VersionState
import com.wl.earbuds.data.model.entity.VoiceState
import com.wl.earbuds.data.model.entity.WearCheckState
import com.wl.earbuds.data.model.eumn.Anc
import com.wl.earbuds.data.model.eumn.AncLevel
import com.wl.earbuds.data.model.eumn.Codec
import com.wl.earbuds.data.model.eumn.Equalizer
import com.wl.earbuds.data.model.eumn.Find
import com.wl.earbuds.data.model.eumn.Gesture
import com.wl.earbuds.data.model.eumn.Voice
import com.wl.earbuds.data.model.eumn.WearCheck
import com.wl.earbuds.ui.config.getVoiceList
import com.wl.earbuds.utils.ext.mlog

/**
 * Holds no state of its own beyond the listener; every decoded value is pushed to it synchronously
 * on the calling thread.
 */
class EarbudsParser(val listener: EarbudsListener) {
    /**
     * 解析数据
     *
     * 1. 第0字节为命令类型
     * 2. 第1字节为状态, 0 表示失败
     * 3. 第2字节为 length(data)
     * 4. 之后为具体数据内容,长度为LEN
     */
    fun parseResponse(data: ByteArray) {
        // The header is read before the try block, so only payload extraction and the per-command
        // parsers are guarded.
        val cmdId = BytesUtils.getUINT8(data, 0)
        val status = BytesUtils.getUINT8(data, 1)
        val length = BytesUtils.getUINT8(data, 2)
        // A failed reply is logged and dropped, so the listener hears nothing for that command.
        if (status == EarbudsConstants.STATUS_FAIL) {
            mlog("status == 0")
            return
        }
        try {
            // The payload is exactly length bytes starting at offset 3, and trailing bytes are
            // ignored. For [cmd, 1, 4, a, b, c, d, x], cmdData is [a, b, c, d]. If length claims
            // more bytes than are present, copyOfRange throws IndexOutOfBoundsException.
            val cmdData = data.copyOfRange(3, 3 + length)
            when (cmdId) {
                EarbudsConstants.COMMAND_VERSION -> parseVersionResponse(cmdData)
                EarbudsConstants.COMMAND_CONFIG -> parseConfigResponse(cmdData)
                EarbudsConstants.COMMAND_EQ -> parseEqResponse(cmdData)
                EarbudsConstants.COMMAND_DUAL -> parseDualResponse(cmdData)
                EarbudsConstants.COMMAND_FIND -> parseFindResponse(cmdData)
                EarbudsConstants.COMMAND_GAME_MODE -> parseGameModeResponse(cmdData)
                EarbudsConstants.COMMAND_ANC -> parseAncResponse(cmdData)
                EarbudsConstants.COMMAND_GESTURE -> parseGestureResponse(cmdData)
                EarbudsConstants.COMMAND_VOICE -> parseVoiceResponse(cmdData)
                EarbudsConstants.COMMAND_DUAL_DEVICE -> parseDualDevice(cmdData)
                EarbudsConstants.COMMAND_CODEC_TYPE -> parseCodecType(cmdData)
                EarbudsConstants.COMMAND_IN_BOX -> parseInBox(cmdData)
                EarbudsConstants.COMMAND_TIPS_VOLUME -> parseTipsVolume(cmdData)
                EarbudsConstants.COMMAND_SPACE_MODE -> parseSpaceResponse(cmdData)
                EarbudsConstants.COMMAND_WEAR_CHECK -> parseWearCheckResponse(cmdData)
                // Both long-press ids go to one parser, which needs the id to find the matching
                // voice entry.
                EarbudsConstants.COMMAND_VOICEUP_LONG_PRESS, EarbudsConstants.COMMAND_VOICEDOWN_LONG_PRESS -> parseLongPressVoiceResp(cmdId, cmdData)
                else -> {}
            }
        } catch (e: Exception) {
            // Any exception from a short or unexpected payload stops parsing this frame. Callbacks
            // already made for it are not undone.
            e.printStackTrace()
        }
    }

    /**
     * 解析通知数据
     *
     * 第0字节不使用
     * 第1字节为子命令
     * 之后为具体的数据内容
     */
    fun parseNotify(data: ByteArray) {
        BytesUtils.getUINT8(data, 0)
        val subcmd = BytesUtils.getUINT8(data, 1)
        try {
            // Unlike responses, notifications carry no length byte; everything after the
            // subcommand is payload.
            val notifyData = data.copyOfRange(2, data.size)
            // Unknown subcommands match no branch and are silently ignored.
            when (subcmd) {
                EarbudsConstants.NOTIFICATION_TYPE_BATTERY -> parseBatteryNotification(notifyData)
                EarbudsConstants.NOTIFICATION_TYPE_ANC -> parseAncNotification(notifyData)
                EarbudsConstants.NOTIFICATION_TYPE_GAME_MODE -> parseGameModeNotification(notifyData)
                EarbudsConstants.NOTIFICATION_TYPE_EQ -> parseEqNotification(notifyData)
                EarbudsConstants.NOTIFICATION_TYPE_CODEC -> parseCodecNotification(notifyData)
                EarbudsConstants.NOTIFICATION_TYPE_FIND -> parseFindNotification(notifyData)
                EarbudsConstants.NOTIFICATION_TYPE_SPACE_MODE -> parseSpaceNotification(notifyData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each of the three bytes (left, right, box) is split the same way. The field at offset 0,
     * width 7, is the capacity, and the single bit at offset 7 must equal 1 for the part to be
     * reported as charging.
     */
    private fun parseBatteryNotification(notifyData: ByteArray) {
        val left = BytesUtils.getUINT8(notifyData, 0)
        val right = BytesUtils.getUINT8(notifyData, 1)
        val box = BytesUtils.getUINT8(notifyData, 2)
        listener.onBattery(
            BatteryState(
                leftCap = BytesUtils.getValueFromBits(left, 0, 7),
                leftCharge = BytesUtils.getValueFromBits(left, 7, 1) == 1,
                rightCap = BytesUtils.getValueFromBits(right, 0, 7),
                rightCharge = BytesUtils.getValueFromBits(right, 7, 1) == 1,
                boxCap = BytesUtils.getValueFromBits(box, 0, 7),
                boxCharge = BytesUtils.getValueFromBits(box, 7, 1) == 1,
            )
        )
    }

    private fun parseAncNotification(notifyData: ByteArray) {
        listener.onAnc(parseAnc(BytesUtils.getUINT8(notifyData, 0)))
    }

    private fun parseEqNotification(notifyData: ByteArray) {
        listener.onEq(EqualizerState(Equalizer.valueOf(BytesUtils.getUINT8(notifyData, 0))))
    }

    private fun parseGameModeNotification(notifyData: ByteArray) {
        listener.onGameMode(parseSwitch(notifyData))
    }

    private fun parseCodecNotification(notifyData: ByteArray) {
        listener.onCodec(CodecState(parseCodecData(notifyData)))
    }

    private fun parseFindNotification(notifyData: ByteArray) {
        // One notification yields two onFind callbacks, in order: byte 0 tagged with side 1 and
        // byte 1 tagged with side 2. This matches the left and right find fields that
        // parseConfigResponse builds from bytes 17 and 18.
        listener.onFind(FindState(Find.valueOf(BytesUtils.getUINT8(notifyData, 0), 1)))
        listener.onFind(FindState(Find.valueOf(BytesUtils.getUINT8(notifyData, 1), 2)))
    }

    private fun parseSpaceNotification(notifyData: ByteArray) {
        listener.onSpaceSound(parseSwitch(notifyData))
    }

    private fun parseVersionResponse(cmdData: ByteArray) {
        // The first three payload bytes form the left version and the next three form the right;
        // each is printed dotted, for example bytes 1, 2, 3 give "1.2.3".
        val left = cmdData.copyOfRange(0, 3)
        val right = cmdData.copyOfRange(3, 6)
        listener.onVersion(
            VersionState(
                leftVersion = "${left[0]}.${left[1]}.${left[2]}",
                rightVersion = "${right[0]}.${right[1]}.${right[2]}"
            )
        )
    }

    /**
     * The full config payload has this layout: bytes 0–2 battery, 3 ANC, 4 EQ, 5 dual, 6 game
     * mode, 7 space sound, 8–15 gestures, 16 voice, 17–18 find, 19 tips volume, 20 in-box and 21
     * wear check. The switch fields count as on only when the byte is exactly 1.
     */
    private fun parseConfigResponse(cmdData: ByteArray) {
        val left = BytesUtils.getUINT8(cmdData, 0)
        val right = BytesUtils.getUINT8(cmdData, 1)
        val box = BytesUtils.getUINT8(cmdData, 2)
        // The gesture voice list is built by getVoiceList from the device name and the whole
        // payload. This is the only place here that derives the list from the earbuds' data; the
        // other gesture paths reuse the cached one.
        listener.onConfig(
            ConfigState(
                batteryState = BatteryState(
                    leftCap = BytesUtils.getValueFromBits(left, 0, 7),
                    leftCharge = BytesUtils.getValueFromBits(left, 7, 1) == 1,
                    rightCap = BytesUtils.getValueFromBits(right, 0, 7),
                    rightCharge = BytesUtils.getValueFromBits(right, 7, 1) == 1,
                    boxCap = BytesUtils.getValueFromBits(box, 0, 7),
                    boxCharge = BytesUtils.getValueFromBits(box, 7, 1) == 1,
                ),
                ancState = parseAnc(BytesUtils.getUINT8(cmdData, 3)),
                eqState = EqualizerState(Equalizer.valueOf(BytesUtils.getUINT8(cmdData, 4))),
                dualState = SwitchState(BytesUtils.getUINT8(cmdData, 5) == 1),
                gameModeState = SwitchState(BytesUtils.getUINT8(cmdData, 6) == 1),
                spaceSoundState = SwitchState(BytesUtils.getUINT8(cmdData, 7) == 1),
                gestureState = GestureState(
                    leftSingle = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 8)),
                    leftDouble = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 9)),
                    leftTriple = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 10)),
                    Gesture.valueOf(BytesUtils.getUINT8(cmdData, 11)),
                    Gesture.valueOf(BytesUtils.getUINT8(cmdData, 12)),
                    Gesture.valueOf(BytesUtils.getUINT8(cmdData, 13)),
                    Gesture.valueOf(BytesUtils.getUINT8(cmdData, 14)),
                    Gesture.valueOf(BytesUtils.getUINT8(cmdData, 15)),
                    ancSingle = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 8)),
                    ancDouble = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 9)),
                    ancLong = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 11)),
                    voiceList = getVoiceList(CurrentDeviceManager.devName, cmdData)
                ),
                voiceState = VoiceState(Voice.valueOf(BytesUtils.getUINT8(cmdData, 16))),
                leftFindState = FindState(Find.valueOf(BytesUtils.getUINT8(cmdData, 17), 1)),
                rightFindState = FindState(Find.valueOf(BytesUtils.getUINT8(cmdData, 18), 2)),
                tipsVoiceState = IntState(BytesUtils.getUINT8(cmdData, 19)),
                inBoxState = SwitchState(BytesUtils.getUINT8(cmdData, 20) == 1),
                wearCheckState = WearCheckState(WearCheck.valueOf(BytesUtils.getUINT8(cmdData, 21)))
            )
        )
    }

    private fun parseEqResponse(cmdData: ByteArray) {
        listener.onEq(EqualizerState(Equalizer.valueOf(BytesUtils.getUINT8(cmdData, 0))))
    }

    private fun parseWearCheckResponse(cmdData: ByteArray) {
        listener.onWearCheck(WearCheckState(WearCheck.valueOf(BytesUtils.getUINT8(cmdData, 0))))
    }

    private fun parseFindResponse(cmdData: ByteArray) {
        // Here the side comes from byte 1 of the payload instead of being fixed, so one reply
        // reports one side.
        listener.onFind(FindState(Find.valueOf(BytesUtils.getUINT8(cmdData, 0), BytesUtils.getUINT8(cmdData, 1))))
    }

    private fun parseDualResponse(cmdData: ByteArray) {
        // Values other than 0x00, 0x01 and 0xFF produce no callback.
        when (BytesUtils.getUINT8(cmdData, 0)) {
            0x00 -> listener.onDual(SwitchState(false))
            0x01 -> listener.onDual(SwitchState(true))
            // 0xFF reports dual as off and also raises the dual hint, in that order.
            0xFF -> {
                listener.onDual(SwitchState(false))
                listener.onDualHint(SwitchState(true))
            }
        }
    }

    private fun parseAncResponse(cmdData: ByteArray) {
        listener.onAnc(parseAnc(BytesUtils.getUINT8(cmdData, 0)))
    }

    /**
     * The byte is split into two fields of width 4, at offset 0 for the mode and offset 4 for the
     * level. Codes that valueOf does not recognise fall back to ANC_CLOSE and ANC_DEEP instead of
     * null.
     */
    private fun parseAnc(value: Int): AncState {
        return AncState(
            mode = Anc.valueOf(BytesUtils.getValueFromBits(value, 0, 4)) ?: Anc.ANC_CLOSE,
            level = AncLevel.valueOf(BytesUtils.getValueFromBits(value, 4, 4)) ?: AncLevel.ANC_DEEP
        )
    }

    private fun parseGameModeResponse(cmdData: ByteArray) {
        listener.onGameMode(parseSwitch(cmdData))
    }

    private fun parseSpaceResponse(cmdData: ByteArray) {
        listener.onSpaceSound(parseSwitch(cmdData))
    }

    private fun parseTipsVolume(cmdData: ByteArray) {
        listener.onTipsVoice(IntState(BytesUtils.getUINT8(cmdData, 0)))
    }

    private fun parseVoiceResponse(cmdData: ByteArray) {
        listener.onVoice(VoiceState(Voice.valueOf(BytesUtils.getUINT8(cmdData, 0))))
    }

    /**
     * The eight payload bytes map to the gesture slots in the same order as bytes 8–15 of the
     * config reply. The ANC gestures reuse bytes 0, 1 and 3, and the voice list is carried over
     * from the cached gesture state unchanged.
     */
    private fun parseGestureResponse(cmdData: ByteArray) {
        listener.onGesture(
            GestureState(
                leftSingle = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 0)),
                leftDouble = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 1)),
                leftTriple = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 2)),
                Gesture.valueOf(BytesUtils.getUINT8(cmdData, 3)),
                Gesture.valueOf(BytesUtils.getUINT8(cmdData, 4)),
                Gesture.valueOf(BytesUtils.getUINT8(cmdData, 5)),
                Gesture.valueOf(BytesUtils.getUINT8(cmdData, 6)),
                Gesture.valueOf(BytesUtils.getUINT8(cmdData, 7)),
                ancSingle = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 0)),
                ancDouble = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 1)),
                ancLong = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 3)),
                voiceList = CurrentDeviceManager.gestureState.voiceList
            )
        )
    }

    /**
     * Updates a single long-press voice gesture inside the cached voice list and then reports a
     * gesture state built around that list.
     */
    private fun parseLongPressVoiceResp(cmdId: Int, cmdData: ByteArray) {
        val gestureState = CurrentDeviceManager.gestureState
        val voiceList = gestureState.voiceList
        // Nothing is reported unless the cached list exists and has exactly two entries.
        if (voiceList != null && voiceList.size == 2) {
            //找到cmdId对应的Voice，修改gesture
            voiceList.firstOrNull {
                it.cmd == cmdId
            }?.apply {
                // The matched entry is changed in place, so the list held in
                // CurrentDeviceManager.gestureState changes too, before the listener sees it. If
                // no entry's cmd matches cmdId, the unchanged list is still reported.
                this.gesture = Gesture.valueOf(BytesUtils.getUINT8(cmdData, 0))
            }
            // Only the ANC gestures and the voice list are copied over; the other GestureState
            // fields take their constructor defaults.
            listener.onGesture(
                GestureState(
                    ancSingle = gestureState.ancSingle,
                    ancDouble = gestureState.ancDouble,
                    ancLong = gestureState.ancLong,
                    voiceList = voiceList
                )
            )
        }
    }

    /**
     * The payload is a flag byte, a status byte, a UTF-8 name of variable length and a 6-byte
     * address at the end. For a 12-byte payload, the name is bytes 2–5 and the address is bytes
     * 6–11. The device index is the low nibble of the flag, so a flag of 0x12 gives index 2.
     */
    private fun parseDualDevice(cmdData: ByteArray) {
        val status = BytesUtils.getUINT8(cmdData, 1)
        listener.onDualDevice(
            DualDeviceState(
                flag = BytesUtils.getUINT8(cmdData, 0),
                status = status,
                device = DualDevice(
                    name = cmdData.copyOfRange(2, cmdData.size - 6).let { String(it, Charsets.UTF_8) },
                    status = status,
                    address = BytesUtils.byte2HexStr(cmdData.copyOfRange(cmdData.size - 6, cmdData.size)),
                    index = BytesUtils.getUINT8(cmdData, 0) and 0x0F
                )
            )
        )
    }

    private fun parseCodecType(cmdData: ByteArray) {
        listener.onCodec(CodecState(parseCodecData(cmdData)))
    }

    private fun parseInBox(cmdData: ByteArray) {
        listener.onInBox(SwitchState(BytesUtils.getUINT8(cmdData, 0) == 1))
    }

    /**
     * The payload is read as (index, codec) byte pairs, and an odd trailing byte is dropped. For
     * example, 5 bytes give two CodecBeans, built from bytes 0–1 and 2–3. An empty payload gives
     * an empty list.
     */
    private fun parseCodecData(cmdData: ByteArray): List<CodecBean> {
        mlog("parseCodecData Receive data =>> " + StringUtils.toHex(cmdData))
        val codecList: MutableList<CodecBean> = ArrayList()
        for (i in 0 until cmdData.size / 2) {
            codecList.add(
                CodecBean(
                    index = BytesUtils.getUINT8(cmdData, i * 2),
                    codec = Codec.valueOf(BytesUtils.getUINT8(cmdData, i * 2 + 1))
                )
            )
        }
        return codecList
    }

    private fun parsePosition(cmdData: ByteArray): PositionState {
        return PositionState(BytesUtils.getUINT8(cmdData, 0))
    }

    /**
     * Only a first byte of exactly 1 counts as on; any other value, such as 2 or 0xFF, is read as
     * off.
     */
    private fun parseSwitch(cmdData: ByteArray): SwitchState {
        return SwitchState(BytesUtils.getUINT8(cmdData, 0) == 1)
    }
}
