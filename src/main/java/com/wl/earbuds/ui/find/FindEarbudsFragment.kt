/*
 * Screen for making the current device's left or right earbud ring, and for reconnecting that
 * device. Ring state comes from the CurrentDeviceManager observers. Those observers drive the ring
 * buttons and the animations. A button tap sends a setFind command. Turning a ring on first passes
 * through a volume notice dialog. A reconnect tap records the target in mReconnectDevice, and the
 * ConnectListener callbacks then carry it through found, bond and classic connect, matching on MAC
 * address. resetConnectStatus ends the attempt on success, pair refusal, a scan without the
 * device, or a failure while still offline.
 */
package com.wl.earbuds.ui.find

import android.bluetooth.BluetoothDevice
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import cn.wandersnail.bluetooth.BTManager
import com.wanlang.base.BaseDialog
import com.wl.db.model.UgDevice
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.ClassicManager
import com.wl.earbuds.bluetooth.connect.ConnectListener
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.setFind
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.FindState
import com.wl.earbuds.data.model.eumn.Find
import com.wl.earbuds.databinding.FragmentFindEarbudsBinding
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.showMsg
import com.wl.resource.R
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * Listens for connection events only between onViewCreated and onDestroyView, because that is when
 * it is registered with the ConnectManager.
 */
class FindEarbudsFragment : BaseFragment<FindViewModel, FragmentFindEarbudsBinding>(),
    ConnectListener {
    /**
     * Holds the last dialog built by showNotice, so onOnlineChange can dismiss it if the device
     * goes offline while it is open.
     */
    private var mFindDialog: BaseDialog? = null

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val mConnectManager by lazy {
        ConnectManager.getInstance(requireContext().applicationContext)
    }
    /**
     * Non-null only while a reconnect started from this screen is pending. The callbacks compare
     * its macAddress with each device address to ignore other devices. It also blocks repeated
     * reconnect taps.
     */
    private var mReconnectDevice: UgDevice? = null
    /**
     * Set when a scan starts. It is cleared by onDiscoveryFinished only when a reconnect is
     * pending, so that method acts only on a scan whose start this fragment saw.
     */
    private var mIsDiscovery = false


    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ProxyClick()
        initTitle()
        initButton()
    }

    private fun initTitle(){
        mDatabind.toolbar.toolbar.initClose(getString(R.string.find_earbuds)){
            safeNav { nav().navigateUp() }
        }
    }

    /**
     * Makes the ring buttons and animations match a ring already in progress when the screen
     * opens. It then picks earbud images and label pairs by model name.
     */
    private fun initButton(){
        mDatabind.rpvLeft.setCommandText(R.string.earbuds_left_ring)
        mDatabind.rpvRight.setCommandText(R.string.earbuds_right_ring)
        // The left side counts as ringing only for FIND_LEFT_ON, and the right only for
        // FIND_RIGHT_ON. Any other value shows the stopped state.
        val isFindLeft = CurrentDeviceManager.getLeftState().find == Find.FIND_LEFT_ON
        mDatabind.rpvLeft.setPlay(isFindLeft)
        if (isFindLeft) startAnimLeft()
        val isFindRight = CurrentDeviceManager.getRightState().find == Find.FIND_RIGHT_ON
        mDatabind.rpvRight.setPlay(isFindRight)
        if (isFindRight) startAnimRight()
        // For most listed names the left view gets the _r image and the right view the _l image,
        // and the second label pair replaces the first. The last listed name keeps the default
        // images and only swaps the labels.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune H6 Pro"){
            mDatabind.ivEarbudsLeft.setImageResource(com.wl.earbuds.R.mipmap.h6pro_r)
            mDatabind.ivEarbudsRight.setImageResource(com.wl.earbuds.R.mipmap.h6pro_l)
            mDatabind.ivLabelLeft.visibility = View.GONE
            mDatabind.ivLabelRight.visibility = View.GONE
            mDatabind.ivLabelLeft2.visibility = View.VISIBLE
            mDatabind.ivLabelRight2.visibility = View.VISIBLE
        }else if (CurrentDeviceManager.devName == "DRATANEX HiTune T3 Pro"){
            mDatabind.ivEarbudsLeft.setImageResource(com.wl.earbuds.R.mipmap.t3pro_r)
            mDatabind.ivEarbudsRight.setImageResource(com.wl.earbuds.R.mipmap.t3pro_l)
            mDatabind.ivLabelLeft.visibility = View.GONE
            mDatabind.ivLabelRight.visibility = View.GONE
            mDatabind.ivLabelLeft2.visibility = View.VISIBLE
            mDatabind.ivLabelRight2.visibility = View.VISIBLE
        }else if (CurrentDeviceManager.devName == "DRATANEX HiTune P3"){
            mDatabind.ivEarbudsLeft.setImageResource(com.wl.earbuds.R.mipmap.p3_r)
            mDatabind.ivEarbudsRight.setImageResource(com.wl.earbuds.R.mipmap.p3_l)
            mDatabind.ivLabelLeft.visibility = View.GONE
            mDatabind.ivLabelRight.visibility = View.GONE
            mDatabind.ivLabelLeft2.visibility = View.VISIBLE
            mDatabind.ivLabelRight2.visibility = View.VISIBLE
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune H5"){
            mDatabind.ivEarbudsLeft.setImageResource(com.wl.earbuds.R.mipmap.h5_r)
            mDatabind.ivEarbudsRight.setImageResource(com.wl.earbuds.R.mipmap.h5_l)
            mDatabind.ivLabelLeft.visibility = View.GONE
            mDatabind.ivLabelRight.visibility = View.GONE
            mDatabind.ivLabelLeft2.visibility = View.VISIBLE
            mDatabind.ivLabelRight2.visibility = View.VISIBLE
        }else if (CurrentDeviceManager.devName == "DRATANEX HiTune S5"){
            mDatabind.ivEarbudsLeft.setImageResource(com.wl.earbuds.R.mipmap.s5_r)
            mDatabind.ivEarbudsRight.setImageResource(com.wl.earbuds.R.mipmap.s5_l)
            mDatabind.ivLabelLeft.visibility = View.GONE
            mDatabind.ivLabelRight.visibility = View.GONE
            mDatabind.ivLabelLeft2.visibility = View.VISIBLE
            mDatabind.ivLabelRight2.visibility = View.VISIBLE
        }else if (CurrentDeviceManager.devName == "DRATANEX HiTune T6s"){
            mDatabind.ivLabelLeft.visibility = View.GONE
            mDatabind.ivLabelRight.visibility = View.GONE
            mDatabind.ivLabelLeft2.visibility = View.VISIBLE
            mDatabind.ivLabelRight2.visibility = View.VISIBLE
        }else{
            mDatabind.ivLabelLeft.visibility = View.VISIBLE
            mDatabind.ivLabelRight.visibility = View.VISIBLE
            mDatabind.ivLabelLeft2.visibility = View.GONE
            mDatabind.ivLabelRight2.visibility = View.GONE
        }
    }

    /**
     * All four observers are tied to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed.
     */
    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner,::onOnlineChange)
        CurrentDeviceManager.observeBatteryState(viewLifecycleOwner,::onBatteryChange)
        CurrentDeviceManager.observeLeftFindState(viewLifecycleOwner,::onLeftFind)
        CurrentDeviceManager.observeRightFindState(viewLifecycleOwner,::onRightFind)
    }

    /**
     * Online hides the reconnect group, shows the hint and restores the reconnect label. Offline
     * dismisses any open notice dialog and leaves the screen.
     */
    private fun onOnlineChange(isOnline:Boolean){
        mDatabind.groupReconnect.visibility = if (isOnline) View.GONE else View.VISIBLE
        mDatabind.tvFindEarbudsHint.visibility = if (isOnline) View.VISIBLE else View.GONE
        if (isOnline){
            mDatabind.tvReconnect.text = getString(R.string.reconnect)
        }else{
            if (mFindDialog != null && mFindDialog!!.isShowing){
                mFindDialog!!.dismiss()
            }
            safeNav { nav().navigateUp() }
        }
    }

    /**
     * A side is enabled only if the battery state reports it on and the device is online. For
     * example, left on but device offline leaves the left button disabled.
     */
    private fun onBatteryChange(batteryState: BatteryState){
        val isLeftOn = batteryState.isLeftOn && CurrentDeviceManager.isOnline()
        mlog( "isLeftOn： $isLeftOn")
        mDatabind.rpvLeft.setEnabled(isLeftOn)
        val isRightOn = batteryState.isRightOn && CurrentDeviceManager.isOnline()
        mlog( "isRightOn： $isRightOn")
        mDatabind.rpvRight.setEnabled(isRightOn)
    }

    /**
     * Any value other than FIND_LEFT_ON, such as FIND_LEFT_CLOSE, clears the play state and stops
     * the animation.
     */
    private fun onLeftFind(findState: FindState){
        val playing = findState.find == Find.FIND_LEFT_ON
        mDatabind.rpvLeft.setPlay(playing)
        if (playing) {
            startAnimLeft()
        }else{
            stopAnimLeft()
        }
    }

    private fun onRightFind(findState: FindState){
        val playing = findState.find == Find.FIND_RIGHT_ON
        mDatabind.rpvRight.setPlay(playing)
        if (playing) {
            startAnimRight()
        }else{
            stopAnimRight()
        }
    }

    /**
     * Confirm sends the given find command and then dismisses the dialog. Cancel only dismisses
     * it, so no command is sent.
     */
    private fun showNotice(find: Find){
        val context = requireContext()
        mFindDialog = CommonNoticeDialog.Builder(context)
            .setTitle(getString(R.string.volume_notice))
            .setContent(getString(R.string.volume_notice_hint))
            .setConfirmText(getString(R.string.play))
            .setActionListener(object : CommonNoticeDialog.ActionListener{
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    dialog?.dismiss()
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    super.onConfirm(dialog)
                    processFind(find)
                    dialog?.dismiss()
                }

            }).create()
        mFindDialog?.show()
    }

    private fun processFind(find: Find){
        setFind(find)
    }

    /**
     * Bound to the layout as mDatabind.click, and it supplies the tap handlers.
     */
    inner class ProxyClick{
        /**
         * Stopping a ring sends the close command at once. Starting a ring must pass through the
         * notice dialog first.
         */
        fun clickLeft(){
            if (mDatabind.rpvLeft.isPlay()){
                setFind(Find.FIND_LEFT_CLOSE)
            }else{
                showNotice(Find.FIND_LEFT_ON)
            }
        }

        fun clickRight(){
            if (mDatabind.rpvRight.isPlay()){
                setFind(Find.FIND_RIGHT_CLOSE)
            }else{
                showNotice(Find.FIND_RIGHT_ON)
            }
        }

        /**
         * Ignores taps while a reconnect is pending or when checkBluetooth returns false. The !!
         * on getUgDevice throws if there is no current device. The label shows the connecting text
         * until resetConnectStatus restores it.
         */
        fun reconnect(){
            if (mReconnectDevice == null && mConnectManager.checkBluetooth(requireActivity())){
                mReconnectDevice = CurrentDeviceManager.getUgDevice()!!
                mConnectManager.connectUgDevice(mReconnectDevice!!)
                mDatabind.tvReconnect.text = getString(R.string.connecting)
            }
        }
    }

    /**
     * Registered here and removed in onDestroyView, so callbacks cannot touch mDatabind after the
     * view is gone.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mConnectManager.addConnectListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mConnectManager.removeConnectListener(this)
    }

    /**
     * First step of the reconnect chain: a scanned device matching the target MAC is bonded.
     */
    override fun onDeviceFound(device: BluetoothDevice) {
        super.onDeviceFound(device)
        if (mReconnectDevice?.macAddress == device.address){
            BTManager.getInstance().createBond(device)
        }
    }

    /**
     * Second step: once the target is bonded, a classic connection is opened to it.
     */
    override fun onDeviceBond(device: BluetoothDevice) {
        super.onDeviceBond(device)
        if (mReconnectDevice?.macAddress != device.address) return
        ClassicManager.connect(device)
    }

    /**
     * Matches against CurrentDeviceManager's address rather than mReconnectDevice. So a connection
     * not started from this screen also updates the device and resets the reconnect state.
     */
    override fun onDeviceConnected(device: BluetoothDevice) {
        super.onDeviceConnected(device)
        if (CurrentDeviceManager.getAddress() != device.address) return
        CurrentDeviceManager.setDevice(device)
        resetConnectStatus()
    }

    /**
     * Ends a pending reconnect when the target refuses pairing.
     */
    override fun onPairRefused(device: BluetoothDevice) {
        super.onPairRefused(device)
        if (mReconnectDevice?.macAddress != device.address) return
        resetConnectStatus()
    }

    /**
     * Clearing mReconnectDevice re-enables the reconnect button, because reconnect only proceeds
     * when it is null.
     */
    private fun resetConnectStatus(){
        mDatabind.tvReconnect.text = getString(R.string.reconnect)
        mReconnectDevice = null
    }

    override fun onDiscoveryStart() {
        super.onDiscoveryStart()
        mIsDiscovery = true
    }

    /**
     * If the scan includes the target, nothing is reset here and the bond and connect callbacks
     * continue the attempt. If it does not, the attempt ends with a message.
     */
    override fun onDiscoveryFinished(devices: List<BluetoothDevice>) {
        if (mReconnectDevice == null) return
        if (!mIsDiscovery) return
        val foundDevice = devices.find { it.address ==  mReconnectDevice!!.macAddress}
        if (foundDevice == null){
            resetConnectStatus()
            showMsg(getString(R.string.no_device_find))
        }
        mIsDiscovery = false
    }

    /**
     * Acts only for a pending reconnect to the current address. Status 1 also shows the not-found
     * message. The reconnect state is reset only if the device is still offline afterwards.
     */
    override fun onConnectFail(address: String, status: Int) {
        if (mReconnectDevice == null) return
        if (CurrentDeviceManager.getAddress() != address) return
        if (status == 1){
            showMsg(getString(R.string.scan_device_not_found))
        }
        val isOnline = CurrentDeviceManager.isOnline()
        if (!isOnline) {
            resetConnectStatus()
        }
    }

    /**
     * The view background must be an AnimationDrawable or the cast throws. The isRunning check
     * keeps repeated find updates from restarting the animation.
     */
    private fun startAnimLeft(){
        mDatabind.ivLeftAnim.visible()
        mDatabind.ivLabelLeft.setImageResource(R.mipmap.ic_left_green)
        val animationDrawable = mDatabind.ivLeftAnim.background as AnimationDrawable
        if (!animationDrawable.isRunning) animationDrawable.start()
    }

    /**
     * Stops the animation before hiding its view, and shows the gray label.
     */
    private fun stopAnimLeft(){
        mDatabind.ivLabelLeft.setImageResource(R.mipmap.ic_left_gray)
        val animationDrawable = mDatabind.ivLeftAnim.background as AnimationDrawable
        if (animationDrawable.isRunning) animationDrawable.stop()
        mDatabind.ivLeftAnim.gone()
    }
    /**
     * Mirrors startAnimLeft for the right earbud views.
     */
    private fun startAnimRight(){
        mDatabind.ivRightAnim.visible()
        mDatabind.ivLabelRight.setImageResource(R.mipmap.ic_right_green)
        val animationDrawable = mDatabind.ivRightAnim.background as AnimationDrawable
        if (!animationDrawable.isRunning) animationDrawable.start()
    }
    /**
     * Mirrors stopAnimLeft for the right earbud views.
     */
    private fun stopAnimRight(){
        mDatabind.ivLabelRight.setImageResource(R.mipmap.ic_right_gray)
        val animationDrawable = mDatabind.ivRightAnim.background as AnimationDrawable
        if (animationDrawable.isRunning) animationDrawable.stop()
        mDatabind.ivRightAnim.gone()
    }

}
