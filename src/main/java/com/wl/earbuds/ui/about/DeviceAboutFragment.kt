/*
 * Drives the About screen. initView binds the view model and a ProxyClick into the layout, sets a
 * transparent, fitted system bar, and adds a title whose close button finishes the hosting
 * activity. initData fills in the language description and a fixed version string. createObserver
 * subscribes to appVersionState and then fires the version request. onVersion marks an update as
 * available only when a response succeeds with a versionCode above 26. For example, 27 switches
 * the text, colour and dot, while 26 leaves them unchanged. ProxyClick holds the layout's click
 * targets.
 */
package com.wl.earbuds.ui.about

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.wl.earbuds.R
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.databinding.FragmentDeviceAboutBinding
import com.wl.earbuds.ui.language.LanguageActivity
import com.wl.earbuds.utils.LanguageUtils
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.showMsg
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.safeNav
import me.hgj.jetpackmvvm.ext.view.visible
import com.wl.resource.R as RR

/**
 * 设备关于
 */
class DeviceAboutFragment : BaseFragment<DeviceAboutViewModel, FragmentDeviceAboutBinding>() {
    companion object {
        fun newInstance() = DeviceAboutFragment()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ProxyClick()

        initImmersionBar()
        initTitle()

        mlog("AboutFragment initView")
    }


    private fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColor(com.wanlang.base.R.color.transparent)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .init()
    }


    private fun initTitle() = mDatabind.run {
        toolbar.initClose(getString(RR.string.tab_about)) {
            getLifecycleActivity()?.finish()
        }
    }

    override fun createObserver() {
        super.createObserver()
        // The observer is registered before the request is made, so the result reaches onVersion.
        mViewModel.appVersionState.observe(viewLifecycleOwner, ::onVersion)
        mViewModel.getAppVersion()
    }

    override fun initData() {
        super.initData()
        // This sets the initial text of the fields that the layout binds through
        // mDatabind.viewModel.
        mViewModel.languageStr.set(LanguageUtils.getLanguageDesc(requireContext()))
        mViewModel.versionStr.set("1.0.1")
    }


    private fun onVersion(uiState: ResponseUiState<AppVersionResponse>) {
        // A failed request leaves the text and dot exactly as initData set them.
        if (uiState.isSuccess) {
            val response = uiState.data!!
            if (26 < response.versionCode) {
                mViewModel.versionStr.set(getString(RR.string.app_find_new_version, "1.0.1"))
                mDatabind.tvVersion.setTextColor(requireContext().getColor(RR.color.standard_primary))
                mDatabind.upgradePoint.visible()
            }
        }
    }

    inner class ProxyClick {
        fun goUserProtocol() {
            safeNav { nav().navigateAction(R.id.action_deviceAboutFragment_to_userProtocolFragment) }
        }

        fun goPrivacyPolice() {
            safeNav { nav().navigateAction(R.id.action_deviceAboutFragment_to_privacyPolicyFragment) }
        }

        /**
         * The language screen is a separate activity, not a nav-graph destination like the other
         * targets.
         */
        fun goLanguage() {
            startActivity(Intent(requireContext(),LanguageActivity::class.java))
        }

        fun goAppVersion() {
            // The toast only appears when the last result succeeded with versionCode at most 26.
            // When there is no result yet, or the request failed, the tap navigates to the version
            // screen.
            mViewModel.appVersionState.value?.run {
                if (isSuccess && data!!.versionCode <= 26 ) {
                    showMsg(getString(RR.string.hint_current_verion_is_latest))
                    return
                }
            }
            safeNav { nav().navigateAction(R.id.action_deviceAboutFragment_to_appVersionFragment) }
        }
    }
}
