/*
 * Shows the settings screen for the currently selected earbuds: the device name, the voice prompt
 * language and the firmware version, plus actions for disconnect, rename, forget, factory reset,
 * OTA, the help page and app info. It takes a snapshot from CurrentDeviceManager in initData, then
 * observes its device, online, battery and voice streams and the view model's version and use-help
 * results, and writes each into observable fields on the view model that the layout binds to.
 * updateStatus is the one place that fades or restores the action rows. The ProxyClick handlers
 * repeat the same online and battery checks themselves. Forget and factory reset both tear down
 * the connection, delete the stored device and then leave the screen.
 */
package com.wl.earbuds.ui.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.wanlang.base.BaseDialog
import com.wl.db.model.UgDevice
import com.wl.earbuds.R
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.ClassicManager
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.model.entity.UseHelpResponse
import com.wl.earbuds.data.model.entity.VoiceState
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.databinding.FragmentAboutBinding
import com.wl.earbuds.ui.device.DeviceListActivity
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import com.wl.earbuds.ui.dialog.RenameDialog
import com.wl.earbuds.ui.language.LanguageActivity
import com.wl.earbuds.ui.web.ProtocolWebFragment
import com.wl.earbuds.utils.Constants
import com.wl.earbuds.utils.setAnimateAlpha
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.postDelay
import com.wl.earbuds.utils.ext.showMsg
import com.wl.earbuds.utils.ext.updateTitle
import me.hgj.jetpackmvvm.ext.lifecycle.KtxActivityManger
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

class AboutFragment : BaseFragment<AboutViewModel, FragmentAboutBinding>() {

    /**
     * Kept so that updateStatus can dismiss an open factory-reset dialog once the reset conditions
     * stop holding.
     */
    private var mRecoveryDialog: BaseDialog? = null
    /**
     * Starts empty and is filled asynchronously by onUseHelp; goUse and goUserProtocol do nothing
     * useful until it has a value.
     */
    var mPath: String? = ""
    /**
     * The binding variables are set first, so the layout's bound views and click handlers have a
     * view model and a ProxyClick before any other setup runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.apply {
            viewModel = mViewModel
            click = ProxyClick()
        }
        initTitle()
        // initOffline calls requireView(), which throws if no view exists yet, so it must run only
        // after the view is created.
        initOffline()
        mlog("AboutFragment initView")
    }

    private fun initTitle() {
        val toolbar = mDatabind.toolbar
        toolbar.toolbar.initClose(CurrentDeviceManager.getName(), true) {
            activity?.finish()
        }
    }

    /**
     * Reads the "isOffline" flag from the private "config" preferences, defaulting to false.
     * Offline mode hides both the use-help row and the OTA row with their borders. The model named
     * in the second check hides only the OTA row, even when online.
     */
    private fun initOffline() {
        val isOffline =
            requireContext().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(
                "isOffline",
                false
            )
        if (isOffline) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_use).visibility = View.GONE
            requireView().findViewById<View>(R.id.cl_use_border).visibility = View.GONE
        }
        if (isOffline || CurrentDeviceManager.devName == "DRATANEX HiTune S5") {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ota).visibility = View.GONE
            requireView().findViewById<View>(R.id.cl_ota_border).visibility = View.GONE
        }
    }


    /**
     * The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. The
     * version request body maps key "2" to the current firmware version; for example, version
     * "1.0.3" becomes {"2":"1.0.3"}. onResume sends the same requests, so they all run twice when
     * the screen first appears.
     */
    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeUgDeviceState(viewLifecycleOwner, ::onUgDeviceChange)
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeBatteryState(viewLifecycleOwner, ::onBatteryChange)
        CurrentDeviceManager.observeVoiceState(viewLifecycleOwner, ::onVoiceChange)
        mViewModel.versionState.observe(viewLifecycleOwner, ::onVersion)
        mViewModel.useHelpState.observe(viewLifecycleOwner, ::onUseHelp)
        val jsonObject = mutableMapOf("2" to CurrentDeviceManager.getVersionState().version)
        val jsonStr = Gson().toJson(jsonObject)
        mViewModel.getEarbudsVersion(
            requireContext(),
            CurrentDeviceManager.getAddress(), "0", jsonStr
        )
        mViewModel.updateRemoteProductID(requireContext())
        mViewModel.getUseHelp(requireContext())
    }

    /**
     * Maps the voice enum by name: CHINESE and ENGLISH get their own strings, and every other
     * value falls back to the ring string. initData repeats this mapping, so both places must
     * change together. If the fragment is detached, activity is null and the field is set to null.
     */
    private fun onVoiceChange(voiceState: VoiceState) {
        if (voiceState.voice.name == "CHINESE") mViewModel.languageStr.set(
            activity?.getString(
                com.wl.resource.R.string.voice_chinese
            )
        )
        else if (voiceState.voice.name == "ENGLISH") mViewModel.languageStr.set(
            activity?.getString(
                com.wl.resource.R.string.voice_english
            )
        )
        else mViewModel.languageStr.set(activity?.getString(com.wl.resource.R.string.voice_ring))

    }

    /**
     * 监听当前选中设备信息变化
     */
    private fun onUgDeviceChange(ugDevice: UgDevice?) {
        // A null device, for example after the current device is cleared, blanks both the toolbar
        // title and the bound name instead of failing.
        mDatabind.toolbar.toolbar.updateTitle(ugDevice?.name ?: "")
        mViewModel.deviceName.set(ugDevice?.name ?: "")
    }

    /**
     * Built on first use from the application context, so the manager does not hold this
     * fragment's context. The first access still needs the fragment to be attached, because of
     * requireContext().
     */
    private val mConnectManager by lazy {
        ConnectManager.getInstance(requireContext().applicationContext)
    }

    /**
     * Seeds the name, language and version from the current snapshot so the screen shows values
     * before any observer fires.
     */
    override fun initData() {
        super.initData()
        mViewModel.deviceName.set(CurrentDeviceManager.getName())
        if (CurrentDeviceManager.getVoiceState().voice.name == "CHINESE") mViewModel.languageStr.set(
            activity?.getString(
                com.wl.resource.R.string.voice_chinese
            )
        )
        else if (CurrentDeviceManager.getVoiceState().voice.name == "ENGLISH") mViewModel.languageStr.set(
            activity?.getString(com.wl.resource.R.string.voice_english)
        )
        else mViewModel.languageStr.set(activity?.getString(com.wl.resource.R.string.voice_ring))
        val version = CurrentDeviceManager.getVersionState().version
        mViewModel.versionStr.set(version)
    }

    /**
     * On every resume the firmware version and product ID are requested again. Use help is fetched
     * again only while no path is known, and that includes a null path left by a failed request.
     */
    override fun onResume() {
        super.onResume()
        val version = CurrentDeviceManager.getVersionState().version
        val jsonObject = mutableMapOf("2" to version)
        val jsonStr = Gson().toJson(jsonObject)
        mViewModel.getEarbudsVersion(
            requireContext(),
            CurrentDeviceManager.getAddress(), "0", jsonStr
        )
        mViewModel.updateRemoteProductID(requireContext())

        if (mPath.isNullOrEmpty()) mViewModel.getUseHelp(requireContext())
    }

    private fun onOnlineChange(isOnline: Boolean) {
        mlog("isOnline: $isOnline")
        updateStatus()
    }

    /**
     * Reads the live state from CurrentDeviceManager instead of the callback argument, so the
     * online and battery observers can share this method.
     */
    private fun updateStatus() {
        val isOnline = CurrentDeviceManager.isOnline()
        val batteryState = CurrentDeviceManager.batteryState
        // Example: online with the left bud on and the right bud off gives false, so earbud models
        // cannot be reset in that state.
        val isBothOn = isOnline && batteryState.isLeftOn && batteryState.isRightOn

        // Headphone models only need to be online; earbuds need both sides on
        val canRecover = if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" || CurrentDeviceManager.devName == "DRATANEX HiTune Max5" || CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") isOnline else isBothOn
        // When a reset is not allowed, any open reset dialog is dismissed and the row is faded to
        // 0.4 alpha.
        if (canRecover) {
            mDatabind.clRecovery.setAnimateAlpha(1f, true)
        } else {
            mRecoveryDialog?.dismiss()
            mDatabind.clRecovery.setAnimateAlpha(0.4f)
        }

        // The language row, the OTA row and the disconnect text depend only on the online state,
        // not on battery.
        if (isOnline) {
            mDatabind.clSelectLanguage.setAnimateAlpha(1f, true)
            mDatabind.clOta.setAnimateAlpha(1f, true)
            mDatabind.tvDisconnect.visibility = View.VISIBLE
        } else {
            mDatabind.clSelectLanguage.setAnimateAlpha(0.4f)
            mDatabind.clOta.setAnimateAlpha(0.4f)
            mDatabind.tvDisconnect.visibility = View.GONE
        }
    }


    /**
     * Any battery change re-evaluates all row states, because the reset rule depends on whether
     * each bud is on.
     */
    private fun onBatteryChange(batteryState: BatteryState) {
        updateStatus()
    }

    /**
     * The response content is ignored; the shown version is always re-read from the device's
     * version state.
     */
    private fun onVersion(uiState: ResponseUiState<List<FirmwareListResponse>>) {
        val version = CurrentDeviceManager.getVersionState().version
        mViewModel.versionStr.set(version)
    }

    /**
     * A response without data sets mPath to null, and that makes the next onResume request use
     * help again.
     */
    private fun onUseHelp(uiState: ResponseUiState<UseHelpResponse>) {
        mPath = uiState.data?.path
    }

    /**
     * Holds the click handlers that the layout reaches through the bound click variable. It is an
     * inner class so the handlers can use the fragment's view model, context and navigation.
     */
    inner class ProxyClick {
        /**
         * 断开连接
         */
        fun disConnect() {
            // The manual-operation flag is set on the manager before the disconnect request.
            // CurrentDeviceManager is then told to drop the connection as well.
            if (!CurrentDeviceManager.isOnline()) return

            mConnectManager.setManualOperation(true)
            mConnectManager.disconnectDevice(CurrentDeviceManager.getAddress())
            CurrentDeviceManager.disconnect()
        }

        /**
         * 跳转设置耳机名称
         */
        fun goEarbudsName() {
            if (!CurrentDeviceManager.isOnline()) return
            showRenameDialog()
        }

        /**
         * 跳转耳机语言选项
         */
        fun goEarbudsVoice() {
            if (!CurrentDeviceManager.isOnline()) return
            safeNav {
                nav().navigate(R.id.action_home_to_earbudsVoice)
            }
        }

        fun goOta() {
            if (!CurrentDeviceManager.isOnline()) return
            // An empty version string blocks the OTA screen even while the device is online.
            if (CurrentDeviceManager.getVersionState().version.isEmpty()) return
            safeNav {
                nav().navigate(R.id.action_home_to_earbudsVersion)
            }
        }

        /**
         * 忘记设备
         */
        fun del() {
            // Does nothing when no device is stored. Otherwise the order is: drop the link, clear
            // the connection state, delete the database record, remove the classic manager keyed
            // by MAC address, and clear the current device and selection. If this is the last
            // activity it is finished; otherwise back is pressed.
            val ugDevice = CurrentDeviceManager.getUgDevice()
            ugDevice?.let {
                mConnectManager.disconnectDevice(CurrentDeviceManager.getAddress())
                CurrentDeviceManager.disconnect()
                appViewModel.deleteUgDevice(it)
                ClassicManager.removeDeviceManager(it.macAddress)
                CurrentDeviceManager.setUgDevice(null)
                CurrentDeviceManager.setDevice(null)

                if (KtxActivityManger.isLast()) activity?.finish()
                else requireActivity().onBackPressed()
            }

        }

        /**
         * With a path, opens the in-app web screen with protocol type 3 and the path as its URL.
         * Without one, it shows the error message of the last use-help state if that state holds
         * an exception; otherwise the tap does nothing.
         */
        fun goUse() {
            if (!TextUtils.isEmpty(mPath))
                safeNav {
                    nav().navigate(
                        R.id.action_home_to_protocolWeb, bundleOf(
                            Constants.PROTOCOL_TYPE to 3,
                            ProtocolWebFragment.EXTRAS_URL to mPath
                        )
                    )
                }
            else {
                val uiState = mViewModel.useHelpState.value
                uiState?.apply {
                    if (exception != null)
                        Toast.makeText(context, exception!!.errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        }

        fun goUserProtocol() {
            // Opens mPath in an external viewer and passes this app's package as the browser
            // application ID. If no app can handle the intent, the exception is caught and nothing
            // is shown.
            if (!TextUtils.isEmpty(mPath)) safeNav {
                val u = Uri.parse(mPath)
                val intent = Intent(Intent.ACTION_VIEW, u)
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, requireContext().packageName)
                try {
                    requireContext().startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                }
            }
        }

        fun goPrivacyPolice() {
            safeNav(PrivacyPolicyNav(this@AboutFragment))
        }

        /**
         * Applies the same rule as canRecover in updateStatus. The four listed headphone models
         * only need to be online; any other model also needs both buds on. Example: a HiTune Max2
         * with its right side off still gets the dialog, while an unlisted model in that state
         * returns here.
         */
        fun recovery() {
            if (!CurrentDeviceManager.isOnline()) return
            val batteryState = CurrentDeviceManager.batteryState
            if (CurrentDeviceManager.devName != "DRATANEX HiTune Max5c" &&
                CurrentDeviceManager.devName != "DRATANEX HiTune Max5" &&
                CurrentDeviceManager.devName != "DRATANEX HiTune Max2" &&
                CurrentDeviceManager.devName != "DRATANEX Studio Max2" &&
                (!batteryState.isRightOn || !batteryState.isLeftOn)
            ) {
                return
            }
            val title = getString(com.wl.resource.R.string.dialog_title_recovery)
            val content = getString(com.wl.resource.R.string.recovery_hint)
            // The dialog is stored in mRecoveryDialog so that updateStatus can close it if the
            // device goes offline or a bud turns off while it is open.
            mRecoveryDialog = CommonNoticeDialog.Builder(requireContext())
                .setTitle(title)
                .setContent(content)
                .setActionListener(RecoveryActionListener(this@AboutFragment))
                .create()
            mRecoveryDialog?.show()
        }

        fun goLanguage() {
            startActivity(Intent(requireContext(), LanguageActivity::class.java))
        }

        /**
         * Shows the "latest version" message only when the last app-version state succeeded and
         * its versionCode is at most 26. No state, a failure or a higher code goes to the version
         * screen. For example, 26 shows the message and 27 navigates.
         */
        fun goAppVersion() {
            val appVersionState = mViewModel.appVersionState.value
            if (appVersionState != null && appVersionState.isSuccess && 26 >= appVersionState.data!!.versionCode) {
                val content = getString(com.wl.resource.R.string.hint_current_verion_is_latest)
                showMsg(this@AboutFragment, content)
            } else safeNav(AppVersionNav(this@AboutFragment))

        }
    }

    /**
     * 出厂设置实现
     */
    fun realRecovery() {
        // Waits 500 ms, then removes the device in the same order as del. It assumes a device is
        // stored, because of the forced unwrap. When this is the last activity, DeviceListActivity
        // is started before finishing, so a screen remains open after the reset.
        postDelay(500) {
            val ugDevice = CurrentDeviceManager.getUgDevice()
            ConnectManager.getInstance(requireContext())
                .disconnectDevice(CurrentDeviceManager.getAddress())
            CurrentDeviceManager.disconnect()
            appViewModel.deleteUgDevice(ugDevice!!)
            ClassicManager.removeDeviceManager(ugDevice.macAddress)
            CurrentDeviceManager.setUgDevice(null)
            CurrentDeviceManager.setDevice(null)

            if (KtxActivityManger.isLast()) {
                startActivity(Intent(requireContext(), DeviceListActivity::class.java))
                activity?.finish()
            } else requireActivity().onBackPressed()
        }
    }

    /**
     * Prefills the dialog with the current name. On confirm the input is trimmed: an empty result
     * or one with a single character shows a message and keeps the dialog open. For example, "  A
     * " trims to "A" and is rejected, while "AB" is saved through updateName and the dialog is
     * dismissed.
     */
    private fun showRenameDialog() {
        RenameDialog.Builder(requireContext())
            .setTitle(getString(com.wl.resource.R.string.rename))
            .setCancelText(getString(com.wl.resource.R.string.cancel))
            .setConfirmText(getString(com.wl.resource.R.string.ok))
            .setContent(CurrentDeviceManager.getName())
            .setActionListener(object : RenameDialog.ActionListener {

                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    dialog?.dismiss()
                }

                override fun onConfirm(name: String, dialog: BaseDialog?) {
                    super.onConfirm(name, dialog)
                    val newName = name.trim()
                    if (newName.isEmpty()) {
                        showMsg(this@AboutFragment, getString(com.wl.resource.R.string.name_is_empty))
                        return
                    } else if (newName.length < 2) {
                        showMsg(this@AboutFragment, getString(com.wl.resource.R.string.name_length_valid))
                        return
                    }
                    mViewModel.updateName(newName)
                    dialog?.dismiss()
                }
            }).show()
    }

    companion object {

        /**
         * Returns a new fragment without arguments; everything it shows comes from
         * CurrentDeviceManager.
         */
        fun newInstance() = AboutFragment()
    }
}
