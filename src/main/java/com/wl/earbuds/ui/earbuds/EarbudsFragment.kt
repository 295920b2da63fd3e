/*
 * Shows the home screen for the current earbuds and keeps its cards in step with device state. The
 * cards are battery and reconnect, noise control, adjustment and menu. State comes from observers
 * on CurrentDeviceManager and on this fragment's view model. Taps on the cards either send
 * commands such as setAnc or navigate through ProxyClick. Each card getter re-attaches its
 * listener on every access, so every UI refresh also re-binds the click handlers. A reconnect
 * starts with connectUgDevice, and then found, bonded, connected and failed callbacks are matched
 * by MAC address against mReconnectDevice until resetConnectStatus clears it. The local firmware
 * version is sent for a remote check, whose result sets the menu text and may show an upgrade
 * dialog.
 */
package com.wl.earbuds.ui.earbuds

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.wanlang.base.BaseDialog
import com.wl.db.model.UgDevice
import com.wl.earbuds.R
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.app.deviceManagerViewModel
import com.wl.earbuds.app.settings.ConfigUtils
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.ClassicManager
import com.wl.earbuds.bluetooth.connect.ConnectListener
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.setAnc
import com.wl.earbuds.data.model.entity.AncState
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.EqualizerState
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.data.model.entity.VersionState
import com.wl.earbuds.data.model.eumn.Anc
import com.wl.earbuds.data.model.eumn.AncLevel
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.databinding.FragmentEarbudsBinding
import com.wl.earbuds.ui.dialog.AncBottomDialog
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import com.wl.earbuds.ui.popup.MenuPopup
import com.wl.earbuds.utils.Constants
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.showMsg
import com.wl.earbuds.utils.ext.updateTitle
import com.wl.earbuds.weight.card.AdjustmentCard
import com.wl.earbuds.weight.card.AncCard
import com.wl.earbuds.weight.card.BatteryAndTipsCard
import com.wl.earbuds.weight.card.MenuCard
import com.wl.earbuds.weight.card.ProductCard
import cn.wandersnail.bluetooth.BTManager
import java.text.DecimalFormat
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav
import me.hgj.jetpackmvvm.ext.view.gone

/**
 * Implements ConnectListener so ConnectManager can report discovery, bonding, connection and
 * failure events. The discovery list and headset overrides only forward to the defaults.
 */
class EarbudsFragment:BaseFragment<EarbudsViewModel, FragmentEarbudsBinding>(),
    ConnectListener {
    /**
     * Lazy because requireContext is only valid once the fragment is attached. The application
     * context is passed to the shared manager.
     */
    private val mConnectManager by lazy {
        ConnectManager.getInstance(requireContext().applicationContext)
    }

    /**
     * Set by initView when the fragment is restored with no current device. initData consumes it
     * once, together with mReloadId.
     */
    private var mNeedReload = false
    private var mReloadId = -1L
    /**
     * Allows exactly one automatic retry: retry() acts only while this is true and clears it for
     * the rest of the fragment's life. onPairRefused and onConnectFail report failure to the user
     * only after that retry is spent.
     */
    private var mNeedRetry = true
    /**
     * Shared by the three noise-control buttons. It is updated only when a command is actually
     * sent.
     */
    private var lastClickTime: Long = 0L
    private var mRemoteVersionGet = false
    private var mPopupMenu: MenuPopup.Builder? = null
    /**
     * Built once on the first upgrade prompt and reused after that.
     */
    private var mUpgradeDialog: CommonNoticeDialog.Builder? = null
    /**
     * Runs the delayed noise-control refresh and the delayed retry on the main thread.
     * onDestroyView removes everything still queued.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    var mAncDialog: AncBottomDialog? = null
    /**
     * The device whose reconnection this fragment started. Callbacks for other addresses are
     * ignored. While it is null, onConnectFail and onDiscoveryFinished return at once.
     */
    private var mReconnectDevice: UgDevice?=null

    private val productCard: ProductCard get() = mDatabind.cardProduct
    /**
     * One shared Runnable instance, so removeCallbacks can cancel an earlier pending refresh
     * before a new one is posted.
     */
    private val updateAncRunnable by lazy {
        Runnable {
            updateAncAfterSwitch()
        }
    }
    /**
     * The getter runs on every access and re-sets the listener each time. A reconnect tap first
     * passes checkBluetooth, then needs a current device. Only then does it record that device,
     * start the connection and switch the card to its connecting look.
     */
    private val batteryAndTipsCard: BatteryAndTipsCard
        get() = mDatabind.cardBatteryAndTip.apply {
            setOnTipClickListener(object : BatteryAndTipsCard.OnTipClickListener {
                override fun onReconnectClick() {
                    if (mConnectManager.checkBluetooth(requireActivity())) {
                        CurrentDeviceManager.getUgDevice()?.let {
                            mReconnectDevice = it
                            mConnectManager.connectUgDevice(it)
                            this@apply.isConnect(true)
                        }
                    }
                }
            })
        }

    private val ancCard: AncCard
        get() = mDatabind.cardAnc.apply {
            setListener(object : AncCard.OnAncClickListener {
                override fun onAncClick() {
                    val currentTime = System.currentTimeMillis()
                    // Example: a tap at 4500 ms after a command sent at 4000 ms gives 500 ≤ 1000.
                    // No command goes out, and only the card is redrawn locally through updateAnc.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime
                        // Turning ANC on keeps the stored level. A stored level other than the
                        // four listed sends nothing.
                        when (CurrentDeviceManager.getAncState().level) {
                            AncLevel.ANC_DEEP -> setAnc(Anc.ANC_ON, AncLevel.ANC_DEEP)
                            AncLevel.ANC_MEDIUM -> setAnc(Anc.ANC_ON, AncLevel.ANC_MEDIUM)
                            AncLevel.ANC_LIGHT -> setAnc(Anc.ANC_ON, AncLevel.ANC_LIGHT)
                            AncLevel.ANC_AUTO -> setAnc(Anc.ANC_ON, AncLevel.ANC_AUTO)
                            else -> {}
                        }
                    } else {
                        updateAnc(AncState(Anc.ANC_ON, CurrentDeviceManager.getAncState().level))
                    }
                    // Each tap cancels the pending refresh and schedules a new one. The card
                    // therefore re-syncs with the device's reported state 1500 ms after the last
                    // tap, which undoes any local-only redraw the device did not confirm.
                    mHandler.let { h ->
                        h.removeCallbacks(updateAncRunnable)
                        h.postDelayed(updateAncRunnable, 1500)
                    }
                }

                override fun onCloseClick() {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime
                        // Passes the stored level along with the close mode.
                        setAnc(Anc.ANC_CLOSE, CurrentDeviceManager.getAncState().level)
                    } else {
                        updateAnc(AncState(Anc.ANC_CLOSE, CurrentDeviceManager.getAncState().level))
                    }
                    mHandler.let { h ->
                        h.removeCallbacks(updateAncRunnable)
                        h.postDelayed(updateAncRunnable, 1500)
                    }
                }

                override fun onTransparentClick() {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime
                        setAnc(Anc.ANC_TRANS, CurrentDeviceManager.getAncState().level)
                    } else {
                        updateAnc(AncState(Anc.ANC_TRANS, CurrentDeviceManager.getAncState().level))
                    }
                    mHandler.let { h ->
                        h.removeCallbacks(updateAncRunnable)
                        h.postDelayed(updateAncRunnable, 1500)
                    }
                }

                override fun onAncMethodClick() {
                    // The dialog is created once, with the level current at that time. Later opens
                    // only update its selection before showing it again.
                    mAncDialog?.let { ancDialog ->
                        ancDialog.updateAncLevel(CurrentDeviceManager.getAncState().level)
                    } ?: run {
                        mAncDialog = AncBottomDialog(
                            requireContext(),
                            CurrentDeviceManager.getAncState().level
                        )
                            .setListener(object : AncBottomDialog.OnListener {
                                override fun onCancel(dialog: BaseDialog) {
                                    dialog.dismiss()
                                }

                                // Sends ANC on at the chosen level. A level outside the four
                                // listed sends nothing, and the dialog is dismissed in every case.
                                override fun onConfirm(dialog: BaseDialog, ancLevel: AncLevel) {
                                    when (ancLevel) {
                                        AncLevel.ANC_DEEP -> setAnc(Anc.ANC_ON, AncLevel.ANC_DEEP)
                                        AncLevel.ANC_MEDIUM -> setAnc(Anc.ANC_ON, AncLevel.ANC_MEDIUM)
                                        AncLevel.ANC_LIGHT -> setAnc(Anc.ANC_ON, AncLevel.ANC_LIGHT)
                                        AncLevel.ANC_AUTO -> setAnc(Anc.ANC_ON, AncLevel.ANC_AUTO)
                                        else -> {}
                                    }
                                    dialog.dismiss()
                                }
                            })
                    }
                    mAncDialog?.show()
                }
            })
        }

    private val adjustmentCard: AdjustmentCard
        get() = mDatabind.cardAdjustment.apply {
            setListener(object : AdjustmentCard.OnAdjustmentClickListener {
                override fun onEqualizerClick() {
                    // click is the ProxyClick set in initView. The safe call skips the tap if the
                    // binding variable is not set yet.
                    mDatabind.click?.goEqualizer()
                }

                override fun onGameModeClick() {
                    mDatabind.click?.goGameMode()
                }
            })
        }

    private val menuCard: MenuCard
        get() = mDatabind.cardMenu.apply {
            setMenuClickListener(object : MenuCard.OnMenuClickListener {
                override fun onSpaceSoundClick() {
                    mDatabind.click?.goSpace()
                }

                override fun onWearDetection() {
                    mDatabind.click?.goWearCheck()
                }

                override fun onDeviceDualClick() {
                    mDatabind.click?.goEarbudsDual()
                }

                override fun onFindClick() {
                    mDatabind.click?.goFind()
                }

                override fun onHQDecodeClick() {
                    mDatabind.click?.goHQDecode()
                }

                override fun onUpgradeClick() {
                    mDatabind.click?.goEarbudsVersion()
                }
            })
        }
    override fun onAutoConnectable(devices: List<BluetoothDevice>) {
        super.onAutoConnectable(devices)
    }

    override fun onDeviceListUpdate(devices: List<BluetoothDevice>) {
        super.onDeviceListUpdate(devices)
    }

    override fun onDiscoveryFail(errorCode: Int) {
        super.onDiscoveryFail(errorCode)
    }

    override fun onHeadsetConnected(headset: BluetoothDevice) {
        super.onHeadsetConnected(headset)
    }

    override fun onHeadsetDisconnected(headset: BluetoothDevice) {
        super.onHeadsetDisconnected(headset)
    }

    companion object {
        fun newInstance(): EarbudsFragment {
            return EarbudsFragment()
        }
    }

    /**
     * On restore with no current device, the saved id decides between closing the screen and
     * scheduling a reload.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click =ProxyClick()
        savedInstanceState?.also { state ->
            if (CurrentDeviceManager.getUgDevice() == null) {
                val id = state.getLong(
                    Constants.DEVICE_ID,
                    -1
                )
                // -1 is what onSaveInstanceState writes when there was no device, so nothing can
                // be reloaded and the host activity is closed.
                if (id == -1L) {
                    lifecycleActivity?.finish()
                } else {
                    // Initializes the manager and loads the device list here, before initData asks
                    // the view model to reload the saved id.
                    ConnectManager.getInstance(requireContext().applicationContext).initialize()
                    deviceManagerViewModel.getDeviceList()
                    mNeedReload = true
                    mReloadId = id
                }
            }
        }

        initTitle()
        initCard()
    }

    private fun initTitle() {
        mDatabind.toolbar.toolbar.initClose(
            CurrentDeviceManager.getName(),
            true
        ) {
            //点击返回
            lifecycleActivity?.finish()
        }
    }

    /**
     * Shows or hides each card and row from the ConfigUtils feature flags.
     */
    private fun initCard() {
        // touch the card so its click listener gets attached to this view's card
        ancCard

        val adjustmentCard = adjustmentCard
        // Both features off hides the whole card. If only one is off, its row and the gap between
        // the two rows are hidden.
        if (!ConfigUtils.eqEnable && !ConfigUtils.gameModeEnable) {
            adjustmentCard.gone()
        } else {
            if (!ConfigUtils.eqEnable) {
                adjustmentCard.clEqualizer.gone()
                adjustmentCard.gap.gone()
            }
            if (!ConfigUtils.gameModeEnable) {
                adjustmentCard.clGameMode.gone()
                adjustmentCard.gap.gone()
            }
        }

        val menuCard = menuCard
        // The menu card is hidden only when all four flags are off. The space sound and wear
        // detection rows are not tied to any flag here.
        if (!ConfigUtils.dualEnable && !ConfigUtils.findEnable && !ConfigUtils.hqEnable && !ConfigUtils.upgradeEnable) {
            menuCard.gone()
        } else {
            if (!ConfigUtils.dualEnable) menuCard.clDeviceDual.gone()
            if (!ConfigUtils.findEnable) menuCard.clFindEarbuds.gone()
            if (!ConfigUtils.hqEnable) menuCard.clHqDecode.gone()
            if (!ConfigUtils.upgradeEnable) menuCard.clHardwareUpgrade.gone()
        }
    }




    private fun disconnectDevice() {
        CurrentDeviceManager.disconnect()
        requireActivity().onBackPressed()
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are added again for a new view.
     */
    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeUgDeviceState(viewLifecycleOwner, ::onUgDeviceChange)
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeBatteryState(viewLifecycleOwner, ::onBatteryChange)
        CurrentDeviceManager.observeAncState(viewLifecycleOwner, ::onAncChange)
        CurrentDeviceManager.observeEqState(viewLifecycleOwner, ::onEqualizerChange)
        CurrentDeviceManager.observeGameModeState(viewLifecycleOwner, ::onGameModeChange)
        CurrentDeviceManager.observeVersionState(viewLifecycleOwner, ::onVersionChange)
        mViewModel.deviceState.observe(viewLifecycleOwner, ::onReload)
        mViewModel.versionState.observe(viewLifecycleOwner,::onVersion)
    }

    override fun initData() {
        super.initData()
        // Runs after initView. The flag is cleared so that a later initData call does not reload a
        // second time.
        if (mNeedReload) {
            mViewModel.reloadDevice(mReloadId)
            mNeedReload = false
        }

        // the ANC card is hidden for these models
        if(CurrentDeviceManager.devName != "DRATANEX HiTune H5"
            && CurrentDeviceManager.devName != "DRATANEX HiTune S5"
            && CurrentDeviceManager.devName != "DRATANEX HiTune P3"
            && CurrentDeviceManager.devName != "DRATANEX HiTune Max2"
            && CurrentDeviceManager.devName != "DRATANEX Studio Max2"){
            mDatabind.cardAnc.visibility = View.VISIBLE
        }else{
            mDatabind.cardAnc.visibility = View.GONE
        }
    }

    /**
     * Stores the reloaded device as current first and only then asks the battery card to perform
     * its reconnect, so the reconnect works on a known device.
     */
    fun onReload(ugDevice: UgDevice) {
        CurrentDeviceManager.setUgDevice(ugDevice)
        mDatabind.cardBatteryAndTip.performReconnect()
    }
    private fun onUgDeviceChange(ugDevice: UgDevice?) {
        mlog("onUgDeviceChange 2:" + ugDevice?.name)
        // A null device yields an empty title.
        mDatabind.toolbar.toolbar.updateTitle(ugDevice?.name ?: "")
    }
    /**
     * Every online change refreshes all four cards. Going offline without a manual operation
     * closes the noise-control dialog and schedules an automatic retry 500 ms later. retry() acts
     * only the first time.
     */
    private fun onOnlineChange(isOnline: Boolean) {
        mlog("EarbudsFragment isOnline $isOnline")
        // This also attaches each card's click listener to this view's cards.
        batteryAndTipsCard.updateUI()
        ancCard.updateUI()
        menuCard.updateUI()
        adjustmentCard.updateUI()
        if (!isOnline) {
            if (!mConnectManager.isManualOperation()) {
                mAncDialog?.dismiss()
                mHandler.postDelayed({
                    retry()
                }, 500)
            }
        }

    }
    private fun onBatteryChange(batteryState: BatteryState) {
        mlog("batteryState $batteryState")
        batteryAndTipsCard.updateBattery(batteryState)
    }

    private fun onAncChange(ancState: AncState) {
        ancCard.updateAnc(ancState)
    }

    private fun updateAncAfterSwitch() {
        mlog("updateAncAfterSwitch")
        ancCard.updateAnc(CurrentDeviceManager.getAncState())
    }

    private fun onEqualizerChange(equalizerState: EqualizerState) {
        adjustmentCard.updateEqText(equalizerState)
    }

    private fun onGameModeChange(gameModeState: SwitchState) {
        adjustmentCard.updateGameModeText(gameModeState)
    }

    /**
     * First refreshes the menu text from any cached remote result. It then sends the local version
     * for a remote check, wrapped in a JSON object with the single key "2", for example
     * {"2":"<version>"}.
     */
    private fun onVersionChange(versionState: VersionState) {
        updateDataVersionContent()
        val map = mutableMapOf<String, String>()
        map["2"] = CurrentDeviceManager.getVersionState().getVersion()
        val jsonString = Gson().toJson(map)
        mViewModel.getEarbudsVersion(requireContext(),CurrentDeviceManager.getAddress(),"0",jsonString)
    }
    /**
     * The argument is not read. updateDataVersionContent reads the same result from
     * versionState.value.
     */
    fun onVersion(uiState: ResponseUiState<List<FirmwareListResponse>>) {
        mRemoteVersionGet = true
        updateDataVersionContent()

    }
    /**
     * Text rules: an empty local version or no remote result changes nothing. A successful check
     * whose first entry has upgrade set shows the highlighted new-version text and the upgrade
     * dialog. Any other success, including an empty list, appends the latest-version text to the
     * version. A failed check shows the bare version.
     */
    private fun updateDataVersionContent() {
        val currentVersion = CurrentDeviceManager.getVersionState().getVersion()
        val remoteCheckState = mViewModel.versionState.value
        if (currentVersion.isEmpty()) {
            return
        }
        if (remoteCheckState != null) {
            if (remoteCheckState.isSuccess) {
                val data = remoteCheckState.data
                if (!data.isNullOrEmpty() && data[0].upgrade) {
                    menuCard.updateVersionText(
                        requireContext().getString(com.wl.resource.R.string.app_find_new_version, currentVersion),
                        true
                    )
                    showNewVersionDialog()
                } else {
                    menuCard.updateVersionText(
                        currentVersion + requireContext().getString(com.wl.resource.R.string.current_verion_is_latest)
                    )
                }
            } else {
                menuCard.updateVersionText(currentVersion)
            }
        }
    }
    private fun showNewVersionDialog(){
        // The flag is set before the dialog is built. As long as appViewModel keeps it set, the
        // prompt appears at most once, even though every version update calls this method.
        if (appViewModel.mIgnoreUpgrade) {
            return
        }
        appViewModel.mIgnoreUpgrade = true

        // Non-null here because the only caller checks that the result exists and that the list is
        // non-empty.
        val versionState = mViewModel.versionState.value!!
        val earbudsVersion = versionState.data?.get(0)
        if (null == mUpgradeDialog) {
            val df = DecimalFormat("###0.0")
            // Converts bytes to megabytes with one decimal. Example: 5242880 / 1048576 = 5.0,
            // giving "5.0M". 1572864 gives "1.5M".
            val fileSize = df.format(earbudsVersion?.firmwareSize?.toDouble()!! / (1024 * 1024)) + "M"
            mUpgradeDialog = CommonNoticeDialog.Builder(requireContext())
                .setContent(getString(com.wl.resource.R.string.new_version_request, fileSize))
                .setCancelText(getString(com.wl.resource.R.string.ignore))
                .setConfirmText(getString(com.wl.resource.R.string.upgrade))
                .setActionListener(object : CommonNoticeDialog.ActionListener {

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }

                    // Opens the upgrade screen with the first firmware entry, captured when the
                    // dialog was built.
                    override fun onConfirm(dialog: BaseDialog?) {
                        super.onConfirm(dialog)
                        safeNav {
                            nav().navigate(R.id.action_home_to_earbudsUpgrade,
                                Bundle().apply {
                                    putParcelable(Constants.EARBUDS_VERSION, earbudsVersion)
                            })
                        }
                        dialog?.dismiss()
                    }
                })
        }

        // The reused dialog is shown only if it is not already on screen.
        mUpgradeDialog!!.apply {
            if (!isShowing) {
                show()
            }
        }
    }
    override fun onDeviceFound(device: BluetoothDevice) {
        super.onDeviceFound(device)
        // Only the device being reconnected is bonded. Other discovered devices are ignored.
        if (mReconnectDevice?.macAddress == device.address) {
            BTManager.getInstance().createBond(device)
        }
    }

    override fun onDeviceBond(device: BluetoothDevice) {
        super.onDeviceBond(device)
        if (mReconnectDevice?.macAddress != device.address) return
        // After bonding, the same device is handed to the classic connection.
        ClassicManager.connect(device)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        super.onDeviceConnected(device)
        // Matches against CurrentDeviceManager's address rather than mReconnectDevice. Any
        // connection of the current device therefore updates it and clears the connecting state,
        // even if this fragment did not start the connection.
        if (CurrentDeviceManager.getAddress() != device.address) return
        CurrentDeviceManager.setDevice(device)
        resetConnectStatus()
    }

    override fun onPairRefused(device: BluetoothDevice) {
        super.onPairRefused(device)
        if (mReconnectDevice?.macAddress != device.address) return
        // Once the single retry is spent, a refusal is reported and the connecting state is
        // cleared. The retry() call below then does nothing. Before that, retry() uses up the one
        // attempt.
        if (!mNeedRetry) {
            showMsg(getString(com.wl.resource.R.string.connect_fail))
            resetConnectStatus()
        }
        retry()
    }
    private fun retry() {
        if (mNeedRetry) {
            if (mConnectManager.checkBluetooth(requireActivity())) {
                CurrentDeviceManager.getUgDevice()?.let {
                    mReconnectDevice = it
                    mConnectManager.connectUgDevice(it)
                    mDatabind.cardBatteryAndTip.isConnect(true)
                }
            }
            // Cleared even when the Bluetooth check fails or there is no current device, so the
            // attempt counts as used either way.
            mNeedRetry = false
        }
    }
    /**
     * True from onDiscoveryStart until a matching onDiscoveryFinished. onConnectFail uses it to
     * decide whether to report the device as not found.
     */
    private var mIsDiscovery = false

    private fun resetConnectStatus() {
        batteryAndTipsCard.isConnect(false)
        mReconnectDevice = null
    }

    override fun onDiscoveryStart() {
        super.onDiscoveryStart()
        mIsDiscovery = true
    }

    override fun onDiscoveryFinished(devices: List<BluetoothDevice>) {
        val ugDevice = mReconnectDevice ?: return
        if (!mIsDiscovery) return
        // If the device being reconnected is absent from the scan results, the connecting state is
        // cleared and a not-found message is shown.
        devices.find {
            it.address == ugDevice.macAddress
        } ?: run {
            resetConnectStatus()
            showMsg(getString(com.wl.resource.R.string.scan_device_not_found))
        }
        mIsDiscovery = false
    }

    override fun onConnectFail(address: String, status: Int) {
        mReconnectDevice ?: return
        if (CurrentDeviceManager.getAddress() != address) {
            return
        }
        // Status 1 shows not-found only while a discovery is running. Status 2 or 4 shows a
        // connection failure only after the retry is spent. Any other status shows no message.
        when (status) {
            1 ->
                if (mIsDiscovery) {
                    showMsg(getString(com.wl.resource.R.string.scan_device_not_found))
                }
            2,
            4 ->
                if (!mNeedRetry) {
                    showMsg(getString(com.wl.resource.R.string.connect_fail))
                }
        }
        // The connecting state is cleared only if the current device is still offline.
        if (!CurrentDeviceManager.isOnline()) {
            resetConnectStatus()
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while the fragment is started. Callbacks that arrive while
        // it is stopped are not seen here.
        mConnectManager.addConnectListener(this)
    }

    override fun onStop() {
        super.onStop()
        mConnectManager.removeConnectListener(this)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes -1 when there is no current device. initView treats -1 as unrecoverable and
        // closes the activity.
        val id = CurrentDeviceManager.getUgDevice()?.id ?: -1L
        outState.putLong(Constants.DEVICE_ID, id)
    }

    override fun onDestroyView() {
        // Drops the pending noise-control refresh and retry, because both touch the view binding,
        // which is about to go away.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the manager's manual-operation flag, which onOnlineChange checks before it starts
        // an automatic retry.
        mConnectManager.setManualOperation(false)
    }
    private var lastOnlineChangeTime: Long = 0
    /**
     * Navigation targets bound to the layout through mDatabind.click. Each call is wrapped in
     * safeNav.
     */
    inner class ProxyClick {

        fun goEqualizer() {
            safeNav {
                // One specific device name selects the first equalizer destination. Every other
                // name goes to the second one.
                when (CurrentDeviceManager.devName) {
                    "DRATANEX HiTune T6" -> {
                        nav().navigate(R.id.action_home_to_equlizer)
                    }
                    else -> {
                        nav().navigate(R.id.action_home_to_equlizer2)
                    }
                    }
            }
        }



        fun goSpace() {
            safeNav {
                nav().navigate(R.id.action_home_to_earbudsSpace)
            }
        }

        fun goWearCheck() {
            safeNav {
                nav().navigate(R.id.action_home_to_earbudsWearCheck)
            }
        }

        fun goGameMode() {
            safeNav {
                nav().navigate(R.id.action_home_to_gameMode)
            }
        }

        fun goEarbudsDual() {
            safeNav {
                nav().navigate(R.id.action_home_to_earbudsDual)
            }
        }

        fun goFind() {
            safeNav {
                nav().navigate(R.id.action_home_to_findEarbuds)
            }
        }

        fun goHQDecode() {
            safeNav {
                nav().navigate(R.id.action_home_to_hqDecode)
            }
        }

        fun goEarbudsVersion() {
            val currentVersion = CurrentDeviceManager.getVersionState().getVersion()
            // Does nothing until the device has reported a version, so a tap before that has no
            // effect.
            if (currentVersion.isEmpty()) {
                return
            }
            val remoteCheckState = mViewModel.versionState.value
            // Navigation is blocked only when the remote check succeeded and reports no upgrade (an
            // empty list included). With no result or a failed check, the version screen still opens.
            if(remoteCheckState != null && remoteCheckState.isSuccess && remoteCheckState.data?.firstOrNull()?.upgrade != true){
                showMsg(getString(com.wl.resource.R.string.hint_current_verion_is_latest))
                return
            }
            safeNav {
                nav().navigate(R.id.action_home_to_earbudsVersion)
            }
        }
    }

}
