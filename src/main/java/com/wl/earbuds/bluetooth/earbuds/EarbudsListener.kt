/*
 * Callback contract through which earbud state reaches its consumer. Each on-method receives one
 * parsed state object for a single feature, and onCommandFail reports a failed command by its
 * integer code. Implementers also supply the IOtaManager through getOtaManager. In-box, game mode,
 * HQ decode, space sound, dual and dual hint all share SwitchState, so the method that is called,
 * not the type, tells them apart.
 */
package com.wl.earbuds.bluetooth.earbuds

import com.wl.earbuds.bluetooth.ota.IOtaManager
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

interface EarbudsListener {

    fun getOtaManager(): IOtaManager

    fun onVersion(versionState: VersionState)

    /**
     * @param state 电量
     */
    fun onBattery(state: BatteryState)

    /**
     * @param state 入仓状态
     */
    fun onInBox(state: SwitchState)

    /**
     * @param state Anc状态
     */
    fun onAnc(state: AncState)

    fun onGameMode(state: SwitchState)

    fun onHqDecode(state: SwitchState)

    fun onVoice(state: VoiceState)

    fun onGesture(state: GestureState)

    fun onFind(state: FindState)

    fun onWearCheck(state: WearCheckState)

    fun onSpaceSound(state: SwitchState)

    fun onDual(state: SwitchState)

    fun onDualHint(state: SwitchState)

    fun onDualDevice(state: DualDeviceState)

    fun onTipsVoice(state: IntState)

    fun onEq(state: EqualizerState)

    fun onCodec(state: CodecState)

    fun onConfig(configState: ConfigState)

    /**
     * Receives only the command code, so the implementer must map it back to the feature that
     * failed.
     */
    fun onCommandFail(command: Int)
}
