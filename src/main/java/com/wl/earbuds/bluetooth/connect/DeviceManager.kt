/*
 * Manages one Bluetooth earbuds device: connection events and raw bytes from the shared BTManager
 * observer go to ProtocolManager, which decodes them and calls back into the EarbudsListener
 * methods here. Each decoded state goes both to CurrentDeviceManager and to a private
 * MutableLiveData that keeps the last value so syncState can replay it. After a connect, requests
 * run in a fixed order: config, then version, then the dual-device list, then codec. Each reply
 * sends the next request through a sync flag. Firmware upgrade is handed to a lazily built OTA
 * manager, which writes packets through sendOtaPacket and reports back through the OtaCallBack
 * methods.
 */
package com.wl.earbuds.bluetooth.connect

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.ConnectCallback
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import com.wl.earbuds.bluetooth.core.EarbudsConstants
import com.wl.earbuds.bluetooth.earbuds.EarbudsListener
import com.wl.earbuds.bluetooth.earbuds.ProtocolManager
import com.wl.earbuds.bluetooth.ota.IOtaManager
import com.wl.earbuds.bluetooth.ota.OtaCallBack
import com.wl.earbuds.bluetooth.ota.OtaManagerFactory
import com.wl.earbuds.bluetooth.ota.UpgradeState
import com.wl.earbuds.bluetooth.task.TaskManager
import com.wl.earbuds.bluetooth.task.TaskManagerWrapper
import com.wl.earbuds.bluetooth.utils.BytesUtils
import com.wl.earbuds.bluetooth.utils.formatCommandData
import com.wl.earbuds.data.model.entity.AncState
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.CodecState
import com.wl.earbuds.data.model.entity.ConfigState
import com.wl.earbuds.data.model.entity.DualDevice
import com.wl.earbuds.data.model.entity.DualDeviceState
import com.wl.earbuds.data.model.entity.EqualizerState
import com.wl.earbuds.data.model.entity.FailState
import com.wl.earbuds.data.model.entity.FindState
import com.wl.earbuds.data.model.entity.GestureState
import com.wl.earbuds.data.model.entity.IntState
import com.wl.earbuds.data.model.entity.OtaBean
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.data.model.entity.VersionState
import com.wl.earbuds.data.model.entity.VoiceState
import com.wl.earbuds.data.model.entity.WearCheckState
import com.wl.earbuds.data.model.eumn.Find
import com.wl.earbuds.utils.ext.mlog
import me.hgj.jetpackmvvm.base.appContext
import java.util.UUID

/**
 * One instance per BluetoothDevice. The init block registers an observer with the BTManager
 * singleton, and that registration lasts until release runs, which happens on STATE_RELEASED.
 */
class DeviceManager(val mDevice: BluetoothDevice) : IDeviceManager,
    EarbudsListener, OtaCallBack {
    /**
     * Not assigned anywhere in this class. While it is null, sendCommand, startOta and
     * sendOtaPacket return early, and connect and disconnect do nothing.
     */
    var connection: Connection? = null
    /**
     * Set by getConfig and cleared in onConfig. Only a config reply that arrives while it is set
     * goes on to request the version, so config replies the device sends unasked do not restart
     * the chain.
     */
    private var syncConfig = false
    /**
     * Set by getDualDevice and cleared once the last dual-device entry arrives. At that point
     * getCodec ends the sync chain.
     */
    private var syncDualDevice = false
    /**
     * Set by getVersion. onVersion uses it to request the dual-device list once, then clears it.
     */
    private var syncVersion = false
    /**
     * Assigned in init before anything reads it. ProtocolManager and the OTA builder both take
     * this same instance.
     */
    private lateinit var taskManager: TaskManager
    /**
     * Built on first access, which may come from the observer, isUpgrade, startOta or
     * getOtaManager. It reads taskManager, which init has already set.
     */
    private val mOtaManager: IOtaManager by lazy {
        OtaManagerFactory.Builder().setName(mDevice.name).setContext(appContext).setTaskManager(taskManager)
            .setOtaListener(this).build()
    }
    private lateinit var protocolManager: ProtocolManager
    /**
     * Updates use postValue, so each value field changes only after the main thread runs the
     * posted task. The fields created with a starting value are read with !! in syncState. The
     * four created empty (dual devices, codec, fail, upgrade) stay null until their first update.
     */
    private val _onlineState = MutableLiveData(false)
    private val _versionState = MutableLiveData(VersionState())
    private val _ancState = MutableLiveData(AncState())
    private val _eqState = MutableLiveData(EqualizerState())
    private val _dualState = MutableLiveData(SwitchState(false))
    private val _gameModeState = MutableLiveData(SwitchState(false))
    private val _hqDecodeState = MutableLiveData(SwitchState(false))
    private val _voiceState = MutableLiveData(VoiceState())
    private val _gestureState = MutableLiveData(GestureState())
    private val _leftFindState = MutableLiveData(FindState(Find.FIND_LEFT_CLOSE))
    private val _rightFindState = MutableLiveData(FindState(Find.FIND_RIGHT_CLOSE))
    private val _batteryState = MutableLiveData(BatteryState())
    private val _dualDeviceState = MutableLiveData<List<DualDevice>>()
    private val _codecState = MutableLiveData<CodecState>()
    private val _inBoxState = MutableLiveData(SwitchState(false))
    private val _failState = MutableLiveData<FailState>()
    private val _upgradeState = MutableLiveData<UpgradeState>()
    private val _tipVoiceState = MutableLiveData(IntState())
    private val _spaceState = MutableLiveData(SwitchState(false))
    private val _wearCheckState = MutableLiveData(WearCheckState())
    private var lastGestureState = GestureState()

    /**
     * The only place the observer is unregistered. After this the instance gets no more connection
     * or data events.
     */
    fun release() {
        BTManager.getInstance().unregisterObserver(eventObserver)
    }

    /**
     * Collects entries across onDualDevice calls, and an entry with index 1 starts a new list.
     * Only copies are published, so appends made later do not change a list already handed out.
     */
    private val dualDeviceList = mutableListOf<DualDevice>()

    /**
     * Although lazy, it is created during construction because init registers it. The BTManager
     * observer sees events for every device, so each handler first returns when the device is not
     * mDevice.
     */
    private val eventObserver by lazy {
        object : EventObserver {
            /**
             * The annotation asks the library to deliver this callback on the main thread.
             */
            @RunOn(ThreadMode.MAIN)
            override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
                super.onConnectionStateChanged(device, state)
                if (device != mDevice) return
                when (state) {
                    // 连接断开
                    Connection.STATE_DISCONNECTED -> {
                        // Any running upgrade is cancelled before the OTA manager learns of the
                        // disconnect, and only then is the device marked offline.
                        mOtaManager.cancelOtaUpgrade()
                        mOtaManager.onDisconnected()
                        updateOnlineState(false)
                    }

                    // 连接成功
                    Connection.STATE_CONNECTED -> {
                        // The device is marked online before getConfig starts the config, version,
                        // dual-device and codec chain. The OTA manager is told about the
                        // connection last.
                        updateOnlineState(true)
                        getConfig()
                        mOtaManager.onConnected()
                    }

                    // 连接正常断开
                    Connection.STATE_RELEASED -> {
                        // The observer is unregistered and this manager is removed from
                        // ClassicManager by address, so this instance gets no more events after
                        // this.
                        release()
                        ClassicManager.removeDeviceManager(device.address)
                    }
                }
            }

            override fun onRead(device: BluetoothDevice, value: ByteArray) {
                super.onRead(device, value)
                if (device != mDevice) return
                // ProtocolManager decodes the bytes and reports each result through one of the
                // listener methods below, such as onConfig or onBattery.
                protocolManager.parseData(value)
            }

            override fun onWrite(device: BluetoothDevice, tag: String, value: ByteArray, result: Boolean) {
                if (device != mDevice) return
                super.onWrite(device, tag, value, result)
                // Logs the hex of every write from this device, OTA packets included.
                mlog("write: ${BytesUtils.getHexadecimalStringFromBytes(value)}}")
            }
        }
    }

    private val mConnectCallback by lazy {
        object : ConnectCallback {
            override fun onSuccess() {
            }

            override fun onFail(errMsg: String, e: Throwable?) {
            }
        }
    }

    /**
     * Order matters: taskManager must exist before ProtocolManager is given it and before the lazy
     * OTA manager can be built.
     */
    init {
        taskManager = TaskManagerWrapper()
        BTManager.getInstance().registerObserver(eventObserver)
        protocolManager = ProtocolManager(this, taskManager)
    }

    fun isOnline(): Boolean {
        // Follows the live Connection, not _onlineState. It returns false while no connection is
        // assigned.
        return connection?.isConnected ?: false
    }

    fun isUpgrade(): Boolean {
        // The first call also builds the OTA manager.
        return mOtaManager.isUpgrading()
    }

    /**
     * Sends every cached value through its update helper again, so CurrentDeviceManager and
     * LiveData observers get the current state a second time. Battery is replayed after the find
     * states, so a battery state whose left earbud is off sets the left find state back to
     * FIND_LEFT_CLOSE.
     */
    fun syncState() {
        updateOnlineState(_onlineState.value!!)
        updateVersionState(_versionState.value!!)
        updateAncState(_ancState.value!!)
        updateEqState(_eqState.value!!)
        updateLeftFindState(_leftFindState.value!!)
        updateRightFindState(_rightFindState.value!!)
        updateDualState(_dualState.value!!)
        updateGameModeState(_gameModeState.value!!)
        updateHqDecodeState(_hqDecodeState.value!!)
        updateVoiceState(_voiceState.value!!)
        updateGestureState(_gestureState.value!!)
        updateBatteryState(_batteryState.value!!)
        updateTipsVoiceState(_tipVoiceState.value!!)
        updateSpaceSoundState(_spaceState.value!!)
        updateWearCheckState(_wearCheckState.value!!)

        // These four fields have no starting value, so they are replayed only after their first
        // update.
        if (_dualDeviceState.value != null) {
            updateDualDeviceState(_dualDeviceState.value!!)
        }
        if (_codecState.value != null) {
            updateCodecState(_codecState.value!!)
        }
        if (_failState.value != null) {
            updateFailState(_failState.value!!)
        }
        if (_upgradeState.value != null) {
            updateUpgradeState(_upgradeState.value!!)
        }
    }

    /**
     * Every update helper follows the same pattern. It calls CurrentDeviceManager directly on the
     * current thread, then posts to LiveData, so LiveData observers see the value later on the
     * main thread.
     */
    private fun updateOnlineState(isOnline: Boolean) {
        CurrentDeviceManager.updateOnlineState(mDevice, isOnline)
        _onlineState.postValue(isOnline)
    }

    private fun updateVersionState(versionState: VersionState) {
        CurrentDeviceManager.updateVersionState(mDevice, versionState)
        _versionState.postValue(versionState)
    }

    private fun updateAncState(ancState: AncState) {
        CurrentDeviceManager.updateAncState(mDevice, ancState)
        _ancState.postValue(ancState)
    }

    private fun updateEqState(eqState: EqualizerState) {
        CurrentDeviceManager.updateEqState(mDevice, eqState)
        _eqState.postValue(eqState)
    }

    private fun updateWearCheckState(wearCheckState: WearCheckState) {
        CurrentDeviceManager.updateWearCheckState(mDevice, wearCheckState)
        _wearCheckState.postValue(wearCheckState)
    }

    private fun updateSpaceSoundState(spaceSoundState: SwitchState) {
        CurrentDeviceManager.updateSpaceState(mDevice, spaceSoundState)
        _spaceState.postValue(spaceSoundState)
    }

    private fun updateTipsVoiceState(tipsVoiceState: IntState) {
        CurrentDeviceManager.updateTipsVoiceState(mDevice, tipsVoiceState)
        _tipVoiceState.postValue(tipsVoiceState)
    }

    private fun updateLeftFindState(findState: FindState) {
        CurrentDeviceManager.updateLeftFindState(mDevice, findState)
        _leftFindState.postValue(findState)
    }

    private fun updateRightFindState(findState: FindState) {
        CurrentDeviceManager.updateRightFindState(mDevice, findState)
        _rightFindState.postValue(findState)
    }

    private fun updateDualState(dualState: SwitchState) {
        CurrentDeviceManager.updateDualState(mDevice, dualState)
        _dualState.postValue(dualState)
    }

    /**
     * Sent only to CurrentDeviceManager. No LiveData keeps it, so syncState cannot replay it.
     */
    private fun updateDualHintState(dualHintState: SwitchState) {
        CurrentDeviceManager.updateDualHintState(mDevice, dualHintState)
    }

    private fun updateGameModeState(gameModeState: SwitchState) {
        CurrentDeviceManager.updateGameModeState(mDevice, gameModeState)
        _gameModeState.postValue(gameModeState)
    }

    private fun updateHqDecodeState(hqDecodeState: SwitchState) {
        CurrentDeviceManager.updateHqDecodeState(mDevice, hqDecodeState)
        _hqDecodeState.postValue(hqDecodeState)
    }

    private fun updateVoiceState(voiceState: VoiceState) {
        CurrentDeviceManager.updateVoiceState(mDevice, voiceState)
        _voiceState.postValue(voiceState)
    }

    private fun updateGestureState(gestureState: GestureState) {
        CurrentDeviceManager.updateGestureState(mDevice, gestureState)
        _gestureState.postValue(gestureState)
    }

    /**
     * An earbud reported as off has its find state forced closed before the battery state is
     * posted. For example, isLeftOn false sends FindState(FIND_LEFT_CLOSE) to the left side.
     */
    private fun updateBatteryState(batteryState: BatteryState) {
        CurrentDeviceManager.updateBatteryState(mDevice, batteryState)
        if (!batteryState.isLeftOn) {
            updateLeftFindState(FindState(find = Find.FIND_LEFT_CLOSE))
        }
        if (!batteryState.isRightOn) {
            updateRightFindState(FindState(find = Find.FIND_RIGHT_CLOSE))
        }
        _batteryState.postValue(batteryState)
    }

    private fun updateDualDeviceState(dualDeviceList: List<DualDevice>) {
        CurrentDeviceManager.updateDualDeviceState(mDevice, dualDeviceList)
        _dualDeviceState.postValue(dualDeviceList)
    }

    private fun updateCodecState(codecState: CodecState) {
        CurrentDeviceManager.updateCodecState(mDevice, codecState)
        _codecState.postValue(codecState)
    }

    private fun updateInBoxState(inBoxState: SwitchState) {
        CurrentDeviceManager.updateInBoxState(mDevice, inBoxState)
        _inBoxState.postValue(inBoxState)
    }

    private fun updateFailState(failState: FailState) {
        CurrentDeviceManager.updateFailState(mDevice, failState)
        _failState.postValue(failState)
    }

    private fun updateUpgradeState(upgradeState: UpgradeState) {
        CurrentDeviceManager.updateUpgradeState(mDevice, upgradeState)
        _upgradeState.postValue(upgradeState)
    }

    /**
     * The flag is set before the send so the reply finds it set. If no connection exists, nothing
     * is sent but the flag stays set, and the next config reply continues the chain.
     */
    fun getConfig() {
        syncConfig = true
        sendCommand(EarbudsConstants.COMMAND_CONFIG, byteArrayOf(), EarbudsConstants.TAG_CONFIG)
    }

    fun getVersion() {
        syncVersion = true
        sendCommand(EarbudsConstants.COMMAND_VERSION, byteArrayOf(), EarbudsConstants.TAG_VERSION)
    }

    fun getDualDevice() {
        syncDualDevice = true
        sendCommand(EarbudsConstants.COMMAND_DUAL_DEVICE, byteArrayOf(), EarbudsConstants.TAG_DUAL_DEVICE)
    }

    fun getCodec() {
        // The last request in the sync chain. Its reply is only stored and requests nothing
        // further.
        sendCommand(EarbudsConstants.COMMAND_CODEC_TYPE, byteArrayOf(), EarbudsConstants.TAG_CODEC)
    }

    /**
     * The payload is one byte holding value as UINT8 at offset 0. It is sent with the "config"
     * write tag.
     */
    fun setEq(commandId: Int, value: Int) {
        val data = ByteArray(1)
        BytesUtils.setUINT8(value, data, 0)
        sendCommand(EarbudsConstants.COMMAND_EQ, data, "config")
    }

    /**
     * Does nothing without a connection. Otherwise the OTA start runs through the task manager's
     * background path, not on the caller's thread.
     */
    fun startOta(otaBean: OtaBean) {
        connection ?: return
        taskManager.runInBackground {
            mOtaManager.startOta(otaBean)
        }
    }

    /**
     * formatCommandData wraps the command id and payload. The log text becomes the write tag that
     * onWrite receives, and no per-write callback is passed.
     */
    fun sendCommand(command: Int, data: ByteArray, log: String = "") {
        connection ?: return
        connection?.write(log, formatCommandData(command, data), null)
    }

    override fun connect() {
        // The callback passed here has empty bodies. The outcome is seen through
        // onConnectionStateChanged.
        connection?.connect(SPP_UUID, mConnectCallback)
    }

    override fun disconnect() {
        connection?.disconnect()
    }

    /**
     * The version request goes out before the config values are applied. The flag is cleared right
     * after, so later config replies do not request the version again. Battery is applied before
     * the find states, so a left find state in the config replaces any close that the battery
     * update forced.
     */
    override fun onConfig(configState: ConfigState) {
        if (syncConfig) {
            getVersion()
            syncConfig = false
        }
        mlog("configState: $configState")
        updateBatteryState(configState.batteryState)
        updateAncState(configState.ancState)
        updateEqState(configState.eqState)
        updateDualState(configState.dualState)
        updateGameModeState(configState.gameModeState)
        updateHqDecodeState(configState.hqDecodeState)
        updateGestureState(configState.gestureState)
        updateVoiceState(configState.voiceState)
        updateLeftFindState(configState.leftFindState)
        updateRightFindState(configState.rightFindState)
        updateTipsVoiceState(configState.tipsVoiceState)
        updateSpaceSoundState(configState.spaceSoundState)
        updateWearCheckState(configState.wearCheckState)
    }

    override fun onBattery(batteryState: BatteryState) {
        mlog("onBattery: $batteryState")
        updateBatteryState(batteryState)
    }

    override fun onVersion(versionState: VersionState) {
        mlog("onVersion: $versionState")
        updateVersionState(versionState)
        // The version state is stored first, then the chain moves on to the dual-device list only
        // when the reply was requested by getVersion.
        if (syncVersion) {
            getDualDevice()
            syncVersion = false
        }
    }

    override fun onEq(eqState: EqualizerState) {
        mlog("onEq: $eqState")
        updateEqState(eqState)
    }

    override fun onFind(findState: FindState) {
        // Routes by side. A left value updates only the left state and a right value only the
        // right state. Any other value is dropped.
        when (findState.find) {
            Find.FIND_LEFT_ON, Find.FIND_LEFT_CLOSE -> {
                updateLeftFindState(findState)
            }

            Find.FIND_RIGHT_ON, Find.FIND_RIGHT_CLOSE -> {
                updateRightFindState(findState)
            }

            else -> {

            }
        }
    }

    override fun onDual(dualState: SwitchState) {
        mlog("onDual: $dualState")
        updateDualState(dualState)
    }

    /**
     * Handled without logging, and kept only in CurrentDeviceManager.
     */
    override fun onDualHint(dualHintState: SwitchState) {
        updateDualHintState(dualHintState)
    }

    override fun onGameMode(gameModeState: SwitchState) {
        mlog("onGameMode: $gameModeState")
        updateGameModeState(gameModeState)
    }

    override fun onAnc(ancState: AncState) {
        mlog("onAnc: $ancState")
        updateAncState(ancState)
    }

    override fun onGesture(gestureState: GestureState) {
        mlog("onGesture: $gestureState")
        updateGestureState(gestureState)
    }

    override fun onHqDecode(switchState: SwitchState) {
        mlog("onHqDecode: $switchState")
        updateHqDecodeState(switchState)
    }

    override fun onVoice(voiceState: VoiceState) {
        mlog("onVoice: $voiceState")
        updateVoiceState(voiceState)
    }

    override fun onTipsVoice(volume: IntState) {
        mlog("onTipsVoice: $volume")
        updateTipsVoiceState(volume)
    }

    /**
     * Entries arrive one at a time with a 1-based index and the total count. With a count of 2,
     * index 1 clears the list and adds A, publishing [A]. Index 2 adds B, publishing [A, B], and
     * if syncDualDevice is set, it requests the codec. Any index other than 1 is appended without
     * checks.
     */
    override fun onDualDevice(dualDeviceState: DualDeviceState) {
        mlog("onDualDevice: $dualDeviceState")
        if (dualDeviceState.index == 1) {
            dualDeviceList.clear()
            dualDeviceList.add(dualDeviceState.device)
        } else {
            dualDeviceList.add(dualDeviceState.device)
        }
        if (dualDeviceState.deviceCount == dualDeviceState.index && syncDualDevice) {
            getCodec()
            syncDualDevice = false
        }

        // A fresh copy is published so observers never hold the list that is still being appended
        // to.
        val deviceList = mutableListOf<DualDevice>()
        deviceList.addAll(dualDeviceList)
        updateDualDeviceState(deviceList)
    }

    override fun onCodec(codecState: CodecState) {
        updateCodecState(codecState)
    }

    override fun onInBox(inBoxState: SwitchState) {
        updateInBoxState(inBoxState)
    }

    override fun onSpaceSound(spaceSoundState: SwitchState) {
        updateSpaceSoundState(spaceSoundState)
    }

    override fun onWearCheck(wearCheckState: WearCheckState) {
        updateWearCheckState(wearCheckState)
    }

    /**
     * Keeps only the most recent failed command id. syncState replays it.
     */
    override fun onCommandFail(commandId: Int) {
        mlog("onCommandFail: $commandId")
        updateFailState(FailState(commandId))
    }

    /**
     * Calling this builds the OTA manager if it does not exist yet.
     */
    override fun getOtaManager(): IOtaManager = mOtaManager

    override fun onStartUpgrade() {
        updateUpgradeState(UpgradeState.Start())
    }

    override fun sendOtaPacket(data: ByteArray) {
        // OTA packets are written as given, without formatCommandData, and tagged "ota".
        connection ?: return
        connection?.write("ota", data, null)
    }

    override fun updateProgress(progress: Int) {
        // A new Upgrading object is created each time, so each progress value is posted as its own
        // state.
        val state = UpgradeState.Upgrading()
        state.progress = progress
        updateUpgradeState(state)
    }

    override fun onFail() {
        updateUpgradeState(UpgradeState.Fail())
    }

    override fun onSuccess() {
        updateUpgradeState(UpgradeState.Success())
    }

    override val connectedDevice: BluetoothDevice get() = mDevice

    override fun disconnectDevice() {
        disconnect()
    }

    /**
     * Reflects the live Connection through isOnline, not the cached online LiveData.
     */
    override val isConnected: Boolean get() {
        return isOnline()
    }

    companion object {
        /**
         * The service UUID that connect passes to Connection.connect.
         */
        val SPP_UUID: UUID = UUID.fromString("66666666-6666-6666-6666-666666666666")
    }
}
