/*
 * Screen for the device search state. It only sets up a toolbar whose close action sends a back
 * press to the host activity. It has no click handlers or callbacks of its own.
 */
package com.wl.earbuds.ui.device

import android.os.Bundle
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.databinding.FragmentSeachingDeviceBinding
import com.wl.earbuds.utils.ext.initClose
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class SearchingDeviceFragment :
    BaseFragment<BaseViewModel, FragmentSeachingDeviceBinding>() {
    companion object {
        fun newInstance() =
            SearchingDeviceFragment()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()

    }

    private fun initTitle() {
        mDatabind.apply {
            toolbar.toolbar.initClose(getString(com.wl.resource.R.string.title_search_device)) {
                getLifecycleActivity()?.onBackPressed()
            }
        }
    }
}
