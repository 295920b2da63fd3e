/*
 * Runs the firmware upgrade screen. It shows the chosen firmware's version, size and notes, and on
 * a tap checks the connected device, downloads the file and hands it to OTA. A tap goes through
 * ProxyClick.downloadAndInstall and the device checks, which for some devices include an in-box
 * query answered in onInBox. It then reaches downloadAndUpdate, which starts the view model's
 * download. onDownloadState sees success and calls startOta, and onUpgrade shows OTA progress and
 * the result. The isUpgrading and isUpgradeSuccess flags are shared across these callbacks and
 * decide whether back presses and disconnects may leave the screen.
 */
package com.wl.earbuds.ui.upgrade

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.wanlang.base.BaseDialog
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.checkInBox
import com.wl.earbuds.bluetooth.earbuds.startOta
import com.wl.earbuds.bluetooth.ota.UpgradeState
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.model.entity.OtaBean
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.databinding.FragmentEarbudsUpgradeBinding
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import com.wl.earbuds.ui.dialog.OnlyConfirmDialog
import com.wl.earbuds.utils.Constants
import com.wl.earbuds.utils.RxNetTool
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.showMsg
import com.wl.resource.R
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav
import zlc.season.downloadx.State
import java.text.DecimalFormat

/**
 * 耳机固件升级
 */
class EarbudsUpgradeFragment :
    BaseFragment<EarbudsUpgradeViewModel, FragmentEarbudsUpgradeBinding>() {
    /**
     * Set only by UpgradeState.Success and never cleared; once true, a later disconnect no longer
     * sends the user home from onOnlineChange.
     */
    private var isUpgradeSuccess = false
    /**
     * True from the first download progress or OTA Start until a failure, a stop or success; while
     * it is true and the device is online, back shows a notice instead of leaving.
     */
    private var isUpgrading = false
    /**
     * Firmware entry taken from the arguments; it supplies the target version, size, notes and
     * MD5, and it is the request passed to the view model's download.
     */
    private var mEarbudsVersionBean: FirmwareListResponse? = null

    /**
     * Reads the firmware entry as soon as arguments are attached, so initContent can use it later
     * in initView.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        mEarbudsVersionBean = args?.get(Constants.EARBUDS_VERSION) as FirmwareListResponse
    }

    /**
     * Binds the click proxy and view model into the layout, fills the texts, then registers a back
     * handler tied to the view lifecycle.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick()
        mDatabind.viewModel = mViewModel
        initTitle()
        initContent()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Leaving is blocked only while a download or OTA runs and the device is still
                    // online; in every other case back navigates up.
                    if (CurrentDeviceManager.isOnline() && isUpgrading) {
                        showUpgradeNoticeDialog()
                    } else {
                        nav().navigateUp()
                    }
                }
            }
        )
        // The product image is picked by exact device-name match; a name not listed keeps the
        // layout's default image, and two names share one picture.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune T6" ||
            CurrentDeviceManager.devName == "DRATANEX HiTune T6s"
        ) {
            mDatabind.ivProduct.setImageResource(R.mipmap.img_product_inbox)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune H5") {
            mDatabind.ivProduct.setImageResource(R.mipmap.h5_ota)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune H6 Pro") {
            mDatabind.ivProduct.setImageResource(R.mipmap.h6pro_ota)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune T3 Pro") {
            mDatabind.ivProduct.setImageResource(R.mipmap.t3pro_ota)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune P3") {
            mDatabind.ivProduct.setImageResource(R.mipmap.p3_ota)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max5)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c") {
            mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max5c)
        }else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max2") {
            mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max2)
        }else if (CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
            mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max2)
        }
    }

    private fun initTitle() {
        mDatabind.toolbar.toolbar.initClose(getString(R.string.hardwire_upgrade)) {
            // Close goes through the activity's back handling, so the callback registered in
            // initView decides whether the screen may close.
            lifecycleActivity?.onBackPressed()
        }
    }

    private fun initContent() {
        // Without a firmware entry nothing can be shown, so the screen leaves inside safeNav and
        // skips all text setup.
        if (mEarbudsVersionBean == null) {
            safeNav {
                nav().navigateUp()
            }
            return
        }
        mViewModel.versionStr.set(mEarbudsVersionBean?.targetVersion)
        mViewModel.dateStr.set(getString(R.string.version_date, ""))
        // Bytes are divided by 1024*1024 and formatted to one decimal with at least one integer
        // digit. For example, 3,670,016 bytes becomes 3.5 and is shown as "3.5M".
        val decimalFormat = DecimalFormat("###0.0")
        val sizeStr = "${decimalFormat.format(mEarbudsVersionBean?.firmwareSize!!.toDouble() / (1024 * 1024))}M"
        mViewModel.sizeStr.set(getString(R.string.file_size, sizeStr))
        mlog("earbudsBean.upgradeContent: ${mEarbudsVersionBean}.upgradeContent")
        mViewModel.descStr.set(mEarbudsVersionBean?.upgradeContent)
        mDatabind.tvCautionsContent.text = mViewModel.getCautionsContent(requireContext())
    }

    /**
     * All observers use the view lifecycle owner, so they stop when the view is destroyed.
     */
    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeUpgradeState(viewLifecycleOwner, ::onUpgrade)
        CurrentDeviceManager.observeInBoxState(viewLifecycleOwner, ::onInBox)
        mViewModel.downloadState.observe(viewLifecycleOwner, ::onDownloadState)
    }

    private fun onOnlineChange(isOnline: Boolean) {
        mlog("onOnlineChange: $isOnline")
        // A disconnect sends the user home only when no download or OTA is running and no upgrade
        // has succeeded.
        if (!isOnline && !isUpgrading && !isUpgradeSuccess) {
            safeNav {
                nav().navigate(com.wl.earbuds.R.id.action_earbudsUpgrade_to_home)
            }
        }
    }

    private fun onUpgrade(upgradeState: UpgradeState) {
        when (upgradeState) {
            is UpgradeState.None -> {

            }
            is UpgradeState.Fail -> {
                // Clearing the flag lets back and disconnect behave normally again while the retry
                // dialog is offered.
                isUpgrading = false
                showFailDialog()
                mViewModel.statusStr.set(getString(R.string.upgrade_fail))
            }
            is UpgradeState.Upgrading -> {
                mViewModel.statusStr.set(getString(R.string.upgrade_progress, upgradeState.progress))
            }
            is UpgradeState.Start -> {
                // The button is disabled at OTA start so no further tap reaches downloadAndInstall
                // during the transfer.
                isUpgrading = true
                mDatabind.btnUpgradeStatus.apply {
                    text = getString(R.string.upgrading)
                    isEnabled = false
                }
            }
            is UpgradeState.Success -> {
                // Success clears isUpgrading and sets isUpgradeSuccess before the dialog, so a
                // disconnect caused by the device finishing no longer redirects.
                isUpgrading = false
                isUpgradeSuccess = true
                showSuccessDialog()
                mViewModel.statusStr.set(getString(R.string.upgrade_success))
            }
        }
    }

    /**
     * isCheckBox marks that an in-box query was sent and lastCheckTime holds when it was sent;
     * lastCheckTime also throttles taps in downloadAndInstall.
     */
    private var isCheckBox = false
    private var lastCheckTime: Long = 0
    private fun onInBox(inBoxState: SwitchState) {
        val nowTime = System.currentTimeMillis()
        // Only the first in-box reply within 1000 ms of the query is acted on, and clearing the
        // flag ignores later updates. For example, a reply at 800 ms starts the download, while
        // one at 1200 ms is ignored until the next tap sends a new query.
        if (isCheckBox && (nowTime - lastCheckTime) <= 1000) {
            isCheckBox = false
            // An in-box result moves on to the network checks and download; otherwise a hint asks
            // the user to put the earbuds back.
            if (inBoxState.boolean) {
                downloadAndUpdate()
            } else {
                showMsg(getString(R.string.upgrade_hint_2))
            }
        }
    }

    /**
     * OTA starts only on true; the only shown caller passes true from State.Succeed.
     */
    private fun onDownloaded(isDownloaded: Boolean) {
        if (isDownloaded) {
            startOta()
        }
    }

    /**
     * Builds an OtaBean from the view model's downloaded file path and the firmware MD5. The
     * one-argument call below resolves to the imported startOta, not this no-argument method. The
     * retry in showFailDialog reuses this, so it sends the same file without downloading it again.
     */
    private fun startOta() {
        val filePath = mViewModel.getFilePath()
        mlog("filePath: $filePath")
        startOta(
            OtaBean(
                filePath,
                mEarbudsVersionBean!!.firmwareMd5
            )
        )
    }

    /**
     * Maps download states to the status text and button label. While a download runs the button
     * reads cancel, because a tap then cancels the download in downloadAndInstall.
     */
    fun onDownloadState(downloadState: State) {
        when (downloadState) {
            is State.None -> {

            }
            is State.Downloading -> {
                isUpgrading = true
                // The percentage is truncated by toInt; for example, 42.9 shows as 42.
                mViewModel.statusStr.set(
                    getString(
                        R.string.download_progress, downloadState.progress.percent().toInt()
                    )
                )
                mDatabind.btnUpgradeStatus.text = getString(R.string.cancel)
            }
            is State.Failed -> {
                // Failure and stop both restore the original button label, so the next tap starts
                // over from the device checks.
                isUpgrading = false
                mViewModel.statusStr.set(getString(R.string.download_fail))
                mDatabind.btnUpgradeStatus.text = getString(R.string.one_click_update)
            }
            is State.Stopped -> {
                isUpgrading = false
                mDatabind.btnUpgradeStatus.text = getString(R.string.one_click_update)
            }
            is State.Succeed -> {
                // isUpgrading stays true here and carries on into OTA until onUpgrade reports
                // Start, Fail or Success.
                mlog("download State.Succeed")
                onDownloaded(true)
            }
            is State.Waiting -> {

            }
        }
    }

    /**
     * The two branches differ only in the hint text chosen for four device names. The dialog
     * cannot be dismissed by back or an outside touch, so the user must either retry OTA with the
     * same file or leave the screen.
     */
    private fun showFailDialog() {
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" ||
            CurrentDeviceManager.devName == "DRATANEX HiTune Max2" ||
            CurrentDeviceManager.devName == "DRATANEX Studio Max2" ||
            CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            CommonNoticeDialog.Builder(requireContext()).setTitle(getString(R.string.upgrade_fail))
                .setContent(getString(R.string.upgrade_fail_hint2)).setCancelable(false)
                .setCanceledOnTouchOutside(false).setConfirmText(getString(R.string.retry))
                .setActionListener(object : CommonNoticeDialog.ActionListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        super.onConfirm(dialog)
                        dialog?.dismiss()
                        startOta()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                        safeNav {
                            nav().navigateUp()
                        }
                    }
                }).show()
        } else {
            CommonNoticeDialog.Builder(requireContext()).setTitle(getString(R.string.upgrade_fail))
                .setContent(getString(R.string.upgrade_fail_hint)).setCancelable(false)
                .setCanceledOnTouchOutside(false).setConfirmText(getString(R.string.retry))
                .setActionListener(object : CommonNoticeDialog.ActionListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        super.onConfirm(dialog)
                        dialog?.dismiss()
                        startOta()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                        safeNav {
                            nav().navigateUp()
                        }
                    }
                }).show()
        }

    }

    /**
     * The branches differ only in the hint text; confirming always navigates home, and the dialog
     * cannot be dismissed otherwise.
     */
    private fun showSuccessDialog() {
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" ||
            CurrentDeviceManager.devName == "DRATANEX HiTune Max2" ||
            CurrentDeviceManager.devName == "DRATANEX Studio Max2" ||
            CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            OnlyConfirmDialog.Builder(requireContext())
                .setTitle(getString(R.string.upgrade_success))
                .setContent(getString(R.string.upgrade_success_hint2))
                .setConfirm(getString(R.string.confirm)).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setActionListener(object : OnlyConfirmDialog.ActionListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        super.onConfirm(dialog)
                        dialog?.dismiss()
                        safeNav {
                            nav().navigate(com.wl.earbuds.R.id.action_earbudsUpgrade_to_home)
                        }
                    }
                }).show()
        } else {
            OnlyConfirmDialog.Builder(requireContext())
                .setTitle(getString(R.string.upgrade_success))
                .setContent(getString(R.string.upgrade_success_hint))
                .setConfirm(getString(R.string.confirm)).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setActionListener(object : OnlyConfirmDialog.ActionListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        super.onConfirm(dialog)
                        dialog?.dismiss()
                        safeNav {
                            nav().navigate(com.wl.earbuds.R.id.action_earbudsUpgrade_to_home)
                        }
                    }

                }).show()
        }

    }


    /**
     * Confirming only dismisses the notice, so the user stays on the screen while the upgrade
     * continues.
     */
    private fun showUpgradeNoticeDialog() {
        OnlyConfirmDialog.Builder(requireContext()).setTitle(getString(R.string.operate_hint_title))
            .setContent(getString(R.string.upgrade_exit_hint))
            .setActionListener(object : OnlyConfirmDialog.ActionListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }


    /**
     * Bound to the layout as click; the upgrade button calls downloadAndInstall.
     */
    inner class ProxyClick {
        fun downloadAndInstall() {
            // Once the view model reports hasDownload true, tapping does nothing.
            if (!mViewModel.hasDownload.value!!) {
                // A running download is cancelled before any device check.
                if (mViewModel.isDownloading()) {
                    mViewModel.cancelDownload()
                    return
                }
                if (!CurrentDeviceManager.isOnline()) {
                    showMsg(getString(R.string.upgrade_hint))
                    return
                }
                // For these four names only left-earbud availability is checked, and the download
                // starts without an in-box query. Other devices need both earbuds and the box
                // reported on, must pass isUpgradeAvailable, and then go through the in-box query.
                if(CurrentDeviceManager.devName== "DRATANEX HiTune Max5c" ||
                    CurrentDeviceManager.devName== "DRATANEX HiTune Max5" ||
                    CurrentDeviceManager.devName == "DRATANEX HiTune Max2"||
                    CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
                    if (!CurrentDeviceManager.batteryState.isLeftAvailable()){
                        showMsg(getString(R.string.upgrade_hint_3))
                        return
                    }
                    downloadAndUpdate()
                }else {
                    if (CurrentDeviceManager.batteryState.isRightOn() && CurrentDeviceManager.batteryState.isLeftOn() && CurrentDeviceManager.batteryState.isBoxOn()) {
                        mlog("" + CurrentDeviceManager.batteryState.boxCap + CurrentDeviceManager.batteryState.isBoxOn())
                        if (!CurrentDeviceManager.batteryState.isUpgradeAvailable()) {
                            showMsg(getString(R.string.upgrade_hint_1))
                            return
                        }
                        val nowTime = System.currentTimeMillis()
                        // Taps within 1000 ms of the last query are ignored; for example, a second
                        // tap 600 ms after the first sends no second query.
                        if (nowTime - lastCheckTime < 1000) {
                            return
                        }
                        // 先确认耳机在仓内，结果在 onInBox 中处理
                        checkInBox()
                        // Arms onInBox and stamps the time that both the reply window and the tap
                        // throttle measure from.
                        isCheckBox = true
                        lastCheckTime = System.currentTimeMillis()
                    } else {
                        showMsg(getString(R.string.upgrade_hint_2))
                    }
                }
            }
        }

    }


    /**
     * Requires a network. Off Wi-Fi, the user must confirm before the mobile download starts, and
     * cancelling only closes the dialog.
     */
    private fun downloadAndUpdate() {
        if (!RxNetTool.isNetworkAvailable(requireContext())) {
            showMsg(getString(R.string.network_error))
            return
        }
        if (!RxNetTool.isWifiConnected(requireContext())) {
            CommonNoticeDialog.Builder(requireContext())
                .setTitle(getString(R.string.mobile_download_title))
                .setContent(getString(R.string.mobile_download_hint))
                .setActionListener(object : CommonNoticeDialog.ActionListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        super.onConfirm(dialog)
                        mViewModel.startDownload(mEarbudsVersionBean!!)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }
                }).show()
        } else {
            mViewModel.startDownload(mEarbudsVersionBean!!)
        }
    }


    /**
     * Creates the fragment without arguments; unless arguments are set before initView,
     * mEarbudsVersionBean stays null and initContent leaves the screen.
     */
    companion object {
        fun newInstance(): EarbudsUpgradeFragment {
            return EarbudsUpgradeFragment()
        }
    }
}
