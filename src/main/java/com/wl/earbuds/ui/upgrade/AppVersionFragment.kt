/*
 * Asks the view model for the app version once observers are set up and shows the answer in
 * versionDesc and on the button. One button serves both jobs: while hasNewVersion is true it
 * starts the download, otherwise it checks again. Download states then rewrite the button's text.
 */
package com.wl.earbuds.ui.upgrade

import android.os.Bundle
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.databinding.FragmentAppVersionBinding
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.showMsg
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav
import zlc.season.downloadx.State
import com.wl.resource.R as RR

/**
 * App 版本
 */
class AppVersionFragment : BaseFragment<AppVersionViewModel, FragmentAppVersionBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ProxyClick()
        mDatabind.toolbar.initClose(getString(RR.string.app_version)) {
            safeNav { nav().navigateUp() }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.appVersionState.observe(viewLifecycleOwner, ::onVersion)
        mViewModel.downloadState.observe(viewLifecycleOwner, ::onDownloadState)
        // The request is sent after both observers are attached, so its reply reaches onVersion.
        mViewModel.getAppVersion()
    }

    private fun onVersion(uiState: ResponseUiState<AppVersionResponse>) {
        // A failure only shows the error message; hasNewVersion and the text keep their earlier
        // values.
        if (!uiState.isSuccess) {
            uiState.exception?.let { showMsg(it.errorMsg) }
            return
        }
        // The data is read with !!, so it must not be null on success.
        val response = uiState.data!!
        // The same threshold as DeviceAboutFragment: a versionCode above 26 is newer than this app.
        val hasNewVersion = 26 < response.versionCode
        mViewModel.hasNewVersion.value = hasNewVersion
        if (hasNewVersion) {
            // For example, versionName "2.0" with content "fixes" gives the find_new_version text,
            // then " 2.0", a line break, and "fixes".
            mViewModel.versionDesc.set("${getString(RR.string.find_new_version)} ${response.versionName}\n${response.content}")
            mDatabind.btnCheckAndUpdate.text = getString(RR.string.one_click_update)
        } else {
            mViewModel.versionDesc.set(getString(RR.string.version_is_latest))
        }
    }

    /** The download's states on the button, as the firmware upgrade shows its own. */
    private fun onDownloadState(downloadState: State) {
        // The percentage is truncated, so 42.7 shows 42. States not listed return early and leave
        // the text as it is.
        mDatabind.btnCheckAndUpdate.text = when (downloadState) {
            is State.Downloading -> getString(RR.string.download_progress, downloadState.progress.percent().toInt())
            is State.Succeed -> getString(RR.string.download_finish)
            is State.Failed -> {
                showMsg(getString(RR.string.download_fail))
                // The button goes back to one_click_update; hasNewVersion is still true, so the
                // next tap downloads again.
                getString(RR.string.one_click_update)
            }
            else -> return
        }
    }

    inner class ProxyClick {
        fun clickCheck() {
            if (mViewModel.hasNewVersion.value == true) mViewModel.startDownload() else mViewModel.getAppVersion()
        }
    }
}
