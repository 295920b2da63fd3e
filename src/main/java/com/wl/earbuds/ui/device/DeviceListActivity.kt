/*
 * Screen for the saved earbuds list. initView adds nothing, so the activity_device_list layout
 * supplies all of the content.
 */
package com.wl.earbuds.ui.device

import android.os.Bundle
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.databinding.ActivityDeviceListBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The saved earbuds: hosts DeviceFragment (activity_device_list).
 */
class DeviceListActivity : BaseActivity<BaseViewModel, ActivityDeviceListBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
    }
}
