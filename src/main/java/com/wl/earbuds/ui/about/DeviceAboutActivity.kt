/*
 * Activity host for the device-about screens, bound to ActivityDeviceAboutBinding with a plain
 * BaseViewModel.
 */
package com.wl.earbuds.ui.about

import android.os.Bundle
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.databinding.ActivityDeviceAboutBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 设备关于：DeviceAboutFragment 及其协议、隐私、App 版本页面 (nav_device_about)
 */
class DeviceAboutActivity : BaseActivity<BaseViewModel, ActivityDeviceAboutBinding>() {

    /**
     * Adds no setup of its own.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }
}
