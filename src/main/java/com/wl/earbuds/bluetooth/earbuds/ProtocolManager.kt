/*
 * Sits between the raw Bluetooth byte stream and the app-facing EarbudsListener. Bytes enter
 * through parseData and go to the stream analyser. Its onDataFound frames go to the parser, while
 * onOtaResponse replies go straight to the OTA manager. Each state callback on this object is
 * re-posted through taskManager.runOnMain to the outer listener, so one instance plays both
 * listener roles.
 */
package com.wl.earbuds.bluetooth.earbuds

import com.wl.earbuds.bluetooth.analyser.StreamAnalyser
import com.wl.earbuds.bluetooth.analyser.StreamAnalyserImpl
import com.wl.earbuds.bluetooth.analyser.StreamAnalyserListener
import com.wl.earbuds.bluetooth.core.FrameType
import com.wl.earbuds.bluetooth.ota.IOtaManager
import com.wl.earbuds.bluetooth.task.TaskManager
import com.wl.earbuds.data.model.entity.AncState
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.CodecState
import com.wl.earbuds.data.model.entity.ConfigState
import com.wl.earbuds.data.model.entity.DualDeviceState
import com.wl.earbuds.data.model.entity.EqualizerState
import com.wl.earbuds.data.model.entity.FindState
import com.wl.earbuds.data.model.entity.GestureState
import com.wl.earbuds.data.model.entity.IntState
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.data.model.entity.VersionState
import com.wl.earbuds.data.model.entity.VoiceState
import com.wl.earbuds.data.model.entity.WearCheckState

class ProtocolManager(
    val listener: EarbudsListener,
    private val taskManager: TaskManager
) :
    EarbudsListener, StreamAnalyserListener {

    /**
     * Both helpers are built with this instance as their callback target, not with listener
     * itself.
     */
    private val parser = EarbudsParser(this)
    private val analyser: StreamAnalyser = StreamAnalyserImpl(this)

    override fun onConfig(configState: ConfigState) {
        // Every on* override follows this pattern: the state object is captured in a lambda and
        // handed to taskManager.runOnMain, which decides when and on which thread listener sees
        // it.
        taskManager.runOnMain { listener.onConfig(configState) }
    }

    override fun onBattery(batteryState: BatteryState) {
        taskManager.runOnMain { listener.onBattery(batteryState) }
    }

    override fun onVersion(versionState: VersionState) {
        taskManager.runOnMain { listener.onVersion(versionState) }
    }

    override fun onEq(eqState: EqualizerState) {
        taskManager.runOnMain { listener.onEq(eqState) }
    }

    override fun onFind(findState: FindState) {
        taskManager.runOnMain { listener.onFind(findState) }
    }

    override fun onDual(dualState: SwitchState) {
        taskManager.runOnMain { listener.onDual(dualState) }
    }

    override fun onDualHint(dualHintState: SwitchState) {
        taskManager.runOnMain { listener.onDualHint(dualHintState) }
    }

    override fun onGameMode(gameModeState: SwitchState) {
        taskManager.runOnMain { listener.onGameMode(gameModeState) }
    }

    override fun onAnc(ancState: AncState) {
        taskManager.runOnMain { listener.onAnc(ancState) }
    }

    override fun onGesture(gestureState: GestureState) {
        taskManager.runOnMain { listener.onGesture(gestureState) }
    }

    override fun onHqDecode(switchState: SwitchState) {
        taskManager.runOnMain { listener.onHqDecode(switchState) }
    }

    override fun onVoice(voiceState: VoiceState) {
        taskManager.runOnMain { listener.onVoice(voiceState) }
    }

    override fun onTipsVoice(volume: IntState) {
        taskManager.runOnMain { listener.onTipsVoice(volume) }
    }

    override fun onDualDevice(dualDeviceState: DualDeviceState) {
        taskManager.runOnMain { listener.onDualDevice(dualDeviceState) }
    }

    override fun onCodec(codecState: CodecState) {
        taskManager.runOnMain { listener.onCodec(codecState) }
    }

    override fun onInBox(inBoxState: SwitchState) {
        taskManager.runOnMain { listener.onInBox(inBoxState) }
    }

    override fun onSpaceSound(spaceSoundState: SwitchState) {
        taskManager.runOnMain { listener.onSpaceSound(spaceSoundState) }
    }

    /**
     * Unlike the state callbacks, this is answered synchronously from listener, because the caller
     * needs the returned manager.
     */
    override fun getOtaManager(): IOtaManager {
        return listener.getOtaManager()
    }

    override fun onWearCheck(wearCheckState: WearCheckState) {
        taskManager.runOnMain { listener.onWearCheck(wearCheckState) }
    }

    override fun onCommandFail(commandId: Int) {
        taskManager.runOnMain { listener.onCommandFail(commandId) }
    }

    /**
     * Entry point for received bytes; taskManager travels with the data so the analyser can use it
     * for its own work.
     */
    fun parseData(data: ByteArray) {
        analyser.analyse(taskManager, data)
    }

    override fun onDataFound(frameType: FrameType, data: ByteArray) {
        // Only RESPONSE and NOTIFY frames reach the parser; any other frame type is dropped here
        // without notice.
        when (frameType) {
            FrameType.RESPONSE -> parser.parseResponse(data)
            FrameType.NOTIFY -> parser.parseNotify(data)
            else -> {}
        }
    }

    /**
     * OTA replies skip both the parser and runOnMain: they go to listener's manager on whatever
     * thread invoked this callback.
     */
    override fun onOtaResponse(data: ByteArray) {
        getOtaManager().parseOtaResponse(data)
    }
}
