/*
 * Keeps the one earbud the app has selected and exposes each of its settings as LiveData that
 * screens observe. Two identities are held apart: the UgDevice record gives the name and the
 * address used to find its DeviceManager, while the BluetoothDevice filters incoming updates. Code
 * that parses device replies calls an update method, which drops the value unless the sender's
 * address matches the stored BluetoothDevice, and otherwise posts it so observers get it on the
 * main thread. Selecting a different UgDevice resets most states to their defaults, publishes the
 * record and, when the device is online, asks its DeviceManager to sync.
 */
package com.wl.earbuds.bluetooth.connect

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.wandersnail.bluetooth.BTManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.db.model.UgDevice
import com.wl.earbuds.bluetooth.ota.UpgradeState
import com.wl.earbuds.data.model.entity.AncState
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.CodecState
import com.wl.earbuds.data.model.entity.DualDevice
import com.wl.earbuds.data.model.entity.EqualizerState
import com.wl.earbuds.data.model.entity.FailState
import com.wl.earbuds.data.model.entity.FindState
import com.wl.earbuds.data.model.entity.GestureState
import com.wl.earbuds.data.model.entity.IntState
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.data.model.entity.VersionState
import com.wl.earbuds.data.model.entity.VoiceState
import com.wl.earbuds.data.model.entity.WearCheckState
import com.wl.earbuds.data.model.eumn.Anc
import com.wl.earbuds.data.model.eumn.Find

/**
 * A singleton, so every screen and callback shares the same selection and state holders for the
 * life of the process.
 */
object CurrentDeviceManager : IDeviceManager {
    private var _device: BluetoothDevice? = null
    private var _ugDevice: UgDevice? = null
    /**
     * Built with the value _ugDevice has when the object is created, which is still null, so this
     * holder starts out holding null.
     */
    private val _deviceState = UnPeekLiveData<UgDevice>(_ugDevice)
    /**
     * Holders with a default value are never null once created, which lets the getters below use
     * !!. postValue only schedules the change on the main thread, so reading value right after
     * posting still returns the old state.
     */
    private val _onlineState by lazy { MutableLiveData(false) }
    private val _versionState by lazy { MutableLiveData(VersionState()) }
    private val _ancState by lazy { MutableLiveData(AncState()) }
    private val _eqState by lazy { MutableLiveData(EqualizerState()) }
    private val _dualState by lazy { MutableLiveData(SwitchState(false)) }
    private val _dualHintState by lazy { UnPeekLiveData(SwitchState(false)) }
    private val _gameModeState by lazy { MutableLiveData(SwitchState(false)) }
    private val _hqDecodeState by lazy { MutableLiveData(SwitchState(false)) }
    private val _voiceState by lazy { MutableLiveData(VoiceState()) }
    private val _gestureState by lazy { MutableLiveData(GestureState()) }
    private val _leftFindState by lazy { MutableLiveData(FindState(Find.FIND_LEFT_CLOSE)) }
    private val _rightFindState by lazy { MutableLiveData(FindState(Find.FIND_RIGHT_CLOSE)) }
    private val _batteryState by lazy { MutableLiveData(BatteryState()) }
    /**
     * The holders from here to the upgrade state have no initial value and stay null until their
     * first update.
     */
    private val _dualDeviceListState by lazy { MutableLiveData<List<DualDevice>>() }
    private val _codecState by lazy { MutableLiveData<CodecState>() }
    private val _inBoxState by lazy { UnPeekLiveData<SwitchState>() }
    private val _failState by lazy { MutableLiveData<FailState>() }
    private val _upgradeState by lazy { UnPeekLiveData<UpgradeState>() }
    private val _tipsVoiceState by lazy { MutableLiveData(IntState()) }
    private val _spaceState by lazy { MutableLiveData(SwitchState(false)) }
    private val _wearCheckState by lazy { MutableLiveData(WearCheckState()) }

    /**
     * Publishes a new selection. Records are compared by macAddress, not by identity. Selecting A
     * and then B resets every state. Selecting A again with a new name keeps the states. Going
     * from null to null resets nothing.
     */
    fun setUgDevice(value: UgDevice?) {
        val oldDevice = _ugDevice
        val isSameDevice = (value?.macAddress == oldDevice?.macAddress)
        // Must be assigned before isOnline runs below, because deviceManager looks up the address
        // of the current _ugDevice.
        _ugDevice = value
        // A different device was selected, so drop the states of the previous one
        if (!isSameDevice) {
            resetAllState()
        }
        _deviceState.postValue(value)
        // Observers get the new record before the sync request is sent, and the sync is skipped
        // when the selection is cleared.
        if (value != null && isOnline()) {
            deviceManager?.syncState()
        }
    }

    fun getUgDevice(): UgDevice? {
        return _ugDevice
    }

    /**
     * Sets the device used to filter updates. It is independent of setUgDevice, so callers must
     * keep both pointing at the same earbud or the update methods will drop every value.
     */
    fun setDevice(value: BluetoothDevice?) {
        if (value == _device) {
            return
        }
        val oldDevice = _device
        // If a different object with the same address is passed, the stored instance is kept.
        // Passing null when a device is stored clears it, since null differs from any address.
        if (value?.address != oldDevice?.address) {
            _device = value
        }
    }

    fun getDevice(): BluetoothDevice? {
        return _device
    }

    /**
     * Prefers the name from the UgDevice record, falls back to the Bluetooth name, and gives an
     * empty string when neither exists.
     */
    fun getName(): String {
        return _ugDevice?.name ?: _device?.name ?: ""
    }

    /**
     * Gives an empty string when nothing is selected; deviceManager passes that to the lookup as
     * it is.
     */
    fun getAddress(): String {
        return _ugDevice?.macAddress ?: ""
    }

    /**
     * Looked up again on every access and never cached, so it follows the current selection. The
     * result is null when ClassicManager has no manager for that address.
     */
    val deviceManager: DeviceManager? get() {
        return ClassicManager.getDeviceManagerByAddress(getAddress())
    }

    /**
     * Posts a default for each listed state. Version, dual device list, codec, in-box, fail and
     * upgrade states are not touched and keep their last values. Like every post, the new values
     * become visible only after the main thread runs.
     */
    fun resetAllState() {
        _onlineState.postValue(false)
        _ancState.postValue(AncState())
        _eqState.postValue(EqualizerState())
        _leftFindState.postValue(FindState(Find.FIND_LEFT_CLOSE))
        _rightFindState.postValue(FindState(Find.FIND_RIGHT_CLOSE))
        _dualState.postValue(SwitchState(false))
        _dualHintState.postValue(SwitchState(false))
        _gameModeState.postValue(SwitchState(false))
        _hqDecodeState.postValue(SwitchState(false))
        _voiceState.postValue(VoiceState())
        _gestureState.postValue(GestureState())
        _batteryState.postValue(BatteryState())
        _tipsVoiceState.postValue(IntState())
        _spaceState.postValue(SwitchState(false))
        _wearCheckState.postValue(WearCheckState())
    }

    /**
     * Reads deviceName from the record, while getName reads name and falls back to the Bluetooth
     * name.
     */
    val devName: String get() {
        val device = _ugDevice
        if (device != null) {
            // With no selection the result is empty.
            return device.deviceName
        }
        return ""
    }

    /**
     * Asks the DeviceManager and does not read _onlineState, so the two can disagree until the
     * next online update arrives. With no manager found, the device counts as offline.
     */
    fun isOnline(): Boolean {
        return deviceManager?.isOnline() ?: false
    }

    /**
     * Non-null because the holder starts with a default. The getters below work the same way and
     * return the last value dispatched, not one still pending.
     */
    val batteryState: BatteryState get() {
        return _batteryState.value!!
    }

    fun getAncState(): AncState {
        return _ancState.value!!
    }

    val eqState: EqualizerState get() {
        return _eqState.value!!
    }

    fun getLeftState(): FindState {
        return _leftFindState.value!!
    }

    fun getRightState(): FindState {
        return _rightFindState.value!!
    }

    fun getDualState(): SwitchState {
        return _dualState.value!!
    }

    val tipsVoiceState: IntState get() {
        return _tipsVoiceState.value!!
    }

    val spaceState: SwitchState get() {
        return _spaceState.value!!
    }

    val wearCheckState: WearCheckState get() {
        return _wearCheckState.value!!
    }

    fun getGameModeState(): SwitchState {
        return _gameModeState.value!!
    }

    val hqState: SwitchState get() {
        return _hqDecodeState.value!!
    }

    fun getVoiceState(): VoiceState {
        return _voiceState.value!!
    }

    val gestureState: GestureState get() {
        return _gestureState.value!!
    }

    fun getVersionState(): VersionState {
        return _versionState.value!!
    }

    /**
     * Nullable because the holder has no initial value until the first update.
     */
    val dualDeviceList: List<DualDevice>? get() {
        return _dualDeviceListState.value
    }

    fun getCodecState(): CodecState? {
        return _codecState.value
    }

    /**
     * Does the same address check as isCurDevice, written inline.
     */
    fun updateOnlineState(device: BluetoothDevice, isOnline: Boolean) {
        if (device.address != _device?.address) {
            return
        }
        _onlineState.postValue(isOnline)
    }

    /**
     * Compares address strings. While _device is null no device matches, so every update method
     * below returns without posting.
     */
    private fun isCurDevice(device: BluetoothDevice): Boolean {
        return device.address == _device?.address
    }

    fun updateVersionState(device: BluetoothDevice, versionState: VersionState) {
        if (!isCurDevice(device)) {
            return
        }
        _versionState.postValue(versionState)
    }

    /**
     * Reads the stored level from _ancState.value, which can lag a post that has not been
     * dispatched yet.
     */
    fun updateAncState(device: BluetoothDevice, ancState: AncState) {
        if (!isCurDevice(device)) {
            return
        }
        // Closed and transparent modes keep the previously known ANC level
        val result = if (ancState.mode != Anc.ANC_CLOSE && ancState.mode != Anc.ANC_TRANS) {
            ancState
        } else {
            // For example, with a stored level of 3, an incoming ANC_CLOSE state with level 0 is
            // posted as ANC_CLOSE with level 3.
            AncState(ancState.mode, _ancState.value!!.level)
        }
        _ancState.postValue(result)
    }

    fun updateEqState(device: BluetoothDevice, eqState: EqualizerState) {
        if (!isCurDevice(device)) {
            return
        }
        _eqState.postValue(eqState)
    }

    fun updateLeftFindState(device: BluetoothDevice, findState: FindState) {
        if (!isCurDevice(device)) {
            return
        }
        _leftFindState.postValue(findState)
    }

    fun updateRightFindState(device: BluetoothDevice, findState: FindState) {
        if (!isCurDevice(device)) {
            return
        }
        _rightFindState.postValue(findState)
    }

    fun updateTipsVoiceState(device: BluetoothDevice, tipsVoiceState: IntState) {
        if (!isCurDevice(device)) {
            return
        }
        _tipsVoiceState.postValue(tipsVoiceState)
    }

    fun updateSpaceState(device: BluetoothDevice, spaceState: SwitchState) {
        if (!isCurDevice(device)) {
            return
        }
        _spaceState.postValue(spaceState)
    }

    fun updateWearCheckState(device: BluetoothDevice, wearCheckState: WearCheckState) {
        if (!isCurDevice(device)) {
            return
        }
        _wearCheckState.postValue(wearCheckState)
    }

    fun updateDualState(device: BluetoothDevice, dualState: SwitchState) {
        if (!isCurDevice(device)) {
            return
        }
        _dualState.postValue(dualState)
    }

    fun updateDualHintState(device: BluetoothDevice, dualHintState: SwitchState) {
        if (!isCurDevice(device)) {
            return
        }
        _dualHintState.postValue(dualHintState)
    }

    fun updateGameModeState(device: BluetoothDevice, gameModeState: SwitchState) {
        if (!isCurDevice(device)) {
            return
        }
        _gameModeState.postValue(gameModeState)
    }

    fun updateHqDecodeState(device: BluetoothDevice, hqDecodeState: SwitchState) {
        if (!isCurDevice(device)) {
            return
        }
        _hqDecodeState.postValue(hqDecodeState)
    }

    fun updateVoiceState(device: BluetoothDevice, voiceState: VoiceState) {
        if (!isCurDevice(device)) {
            return
        }
        _voiceState.postValue(voiceState)
    }

    fun updateGestureState(device: BluetoothDevice, gestureState: GestureState) {
        if (!isCurDevice(device)) {
            return
        }
        _gestureState.postValue(gestureState)
    }

    fun updateBatteryState(device: BluetoothDevice, batteryState: BatteryState) {
        if (!isCurDevice(device)) {
            return
        }
        _batteryState.postValue(batteryState)
    }

    /**
     * The list is stored as given, and observers receive that same list reference.
     */
    fun updateDualDeviceState(device: BluetoothDevice, dualDeviceList: List<DualDevice>) {
        if (!isCurDevice(device)) {
            return
        }
        _dualDeviceListState.postValue(dualDeviceList)
    }

    fun updateCodecState(device: BluetoothDevice, codecState: CodecState) {
        if (!isCurDevice(device)) {
            return
        }
        _codecState.postValue(codecState)
    }

    fun updateInBoxState(device: BluetoothDevice, inBoxState: SwitchState) {
        if (!isCurDevice(device)) {
            return
        }
        _inBoxState.postValue(inBoxState)
    }

    /**
     * Fail and upgrade states are never reset, so a later observer of the holder can see a value
     * posted for an earlier attempt.
     */
    fun updateFailState(device: BluetoothDevice, failState: FailState) {
        if (!isCurDevice(device)) {
            return
        }
        _failState.postValue(failState)
    }


    fun updateUpgradeState(device: BluetoothDevice, upgradeState: UpgradeState) {
        if (!isCurDevice(device)) {
            return
        }
        _upgradeState.postValue(upgradeState)
    }

    /**
     * The state code is not read; any error reported for the current device only marks it offline.
     */
    fun updateConnectionErrorStatus(device: BluetoothDevice, state: Int) {
        if (!isCurDevice(device)) {
            return
        }
        _onlineState.postValue(false)
    }


    /**
     * LiveData.observe must be called on the main thread. The observer is removed when the owner
     * reaches DESTROYED and receives values only while the owner is at least STARTED. The other
     * observe methods below follow the same rules.
     */
    fun observeUgDeviceState(owner: LifecycleOwner, observer: Observer<UgDevice?>) {
        _deviceState.observe(owner, observer)
    }

    fun observeOnlineState(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _onlineState.observe(owner, observer)
    }

    fun observeVersionState(owner: LifecycleOwner, observer: Observer<VersionState>) {
        _versionState.observe(owner, observer)
    }

    fun observeAncState(owner: LifecycleOwner, observer: Observer<AncState>) {
        _ancState.observe(owner, observer)
    }

    fun observeEqState(owner: LifecycleOwner, observer: Observer<EqualizerState>) {
        _eqState.observe(owner, observer)
    }

    fun observeLeftFindState(owner: LifecycleOwner, observer: Observer<FindState>) {
        _leftFindState.observe(owner, observer)
    }

    fun observeRightFindState(owner: LifecycleOwner, observer: Observer<FindState>) {
        _rightFindState.observe(owner, observer)
    }

    fun observeSpaceState(owner: LifecycleOwner, observer: Observer<SwitchState>) {
        _spaceState.observe(owner, observer)
    }

    fun observeWearCheckState(owner: LifecycleOwner, observer: Observer<WearCheckState>) {
        _wearCheckState.observe(owner, observer)
    }

    fun observeDualState(owner: LifecycleOwner, observer: Observer<SwitchState>) {
        _dualState.observe(owner, observer)
    }

    fun observeDualHintState(owner: LifecycleOwner, observer: Observer<SwitchState>) {
        _dualHintState.observe(owner, observer)
    }

    fun observeGameModeState(owner: LifecycleOwner, observer: Observer<SwitchState>) {
        _gameModeState.observe(owner, observer)
    }

    fun observeHqDecodeState(owner: LifecycleOwner, observer: Observer<SwitchState>) {
        _hqDecodeState.observe(owner, observer)
    }

    fun observeVoiceState(owner: LifecycleOwner, observer: Observer<VoiceState>) {
        _voiceState.observe(owner, observer)
    }

    fun observeGestureState(owner: LifecycleOwner, observer: Observer<GestureState>) {
        _gestureState.observe(owner, observer)
    }

    fun observeBatteryState(owner: LifecycleOwner, observer: Observer<BatteryState>) {
        _batteryState.observe(owner, observer)
    }

    fun observeDualDeviceState(owner: LifecycleOwner, observer: Observer<List<DualDevice>>) {
        _dualDeviceListState.observe(owner, observer)
    }

    fun observeCodecState(owner: LifecycleOwner, observer: Observer<CodecState>) {
        _codecState.observe(owner, observer)
    }

    fun observeInBoxState(owner: LifecycleOwner, observer: Observer<SwitchState>) {
        _inBoxState.observe(owner, observer)
    }

    /**
     * The observer accepts null because this holder has no initial value.
     */
    fun observeFailState(owner: LifecycleOwner, observer: Observer<FailState?>) {
        _failState.observe(owner, observer)
    }

    fun observeUpgradeState(owner: LifecycleOwner, observer: Observer<UpgradeState>) {
        _upgradeState.observe(owner, observer)
    }

    /**
     * Online status comes from the DeviceManager for the UgDevice address, but the link that is
     * closed is the stored BluetoothDevice. _device must therefore be set whenever that manager
     * reports online, or the !! throws.
     */
    override fun disconnect() {
        if (isOnline()) {
            BTManager.getInstance().disconnectConnection(_device!!)
        }
    }

    override fun connect() {
    }
}
