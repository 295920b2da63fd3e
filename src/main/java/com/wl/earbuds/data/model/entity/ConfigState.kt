package com.wl.earbuds.data.model.entity

/**
 * Every state but HQ decode (not in the config reply) must be supplied. Left and right find states
 * are kept separately.
 */
data class ConfigState(
    val batteryState: BatteryState,

    val ancState: AncState,
    val eqState: EqualizerState,

    val dualState: SwitchState,
    val gameModeState: SwitchState,
    val hqDecodeState: SwitchState = SwitchState(false),

    val gestureState: GestureState,

    val voiceState: VoiceState,

    val leftFindState: FindState,
    val rightFindState: FindState,

    val tipsVoiceState: IntState,
    val spaceSoundState: SwitchState,
    val wearCheckState: WearCheckState,
    val inBoxState: SwitchState
)
