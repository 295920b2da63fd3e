/*
 * Sets up the home screen's bottom navigation bar and main view pager, mapping the device, operate
 * and about menu items to pages 0, 1 and 2. Each page switch happens without a scroll animation.
 * The fragment also observes the shared openDeviceState and selects the device tab whenever that
 * value is emitted.
 */
package com.wl.earbuds.ui.home

import android.os.Bundle
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.databinding.FragmentHomeBinding
import com.wl.earbuds.utils.ext.clearToast
import com.wl.earbuds.utils.ext.init
import com.wl.earbuds.utils.ext.initMain
import com.wl.resource.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class HomeFragment : BaseFragment<BaseViewModel, FragmentHomeBinding>() {

    companion object {
        fun newInstance() = HomeFragment()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTab()
    }

    override fun createObserver() {
        super.createObserver()
        appViewModel.openDeviceState.observe(viewLifecycleOwner) {
            onOpenDevice(it)
        }
    }

    private fun onOpenDevice(openDevice: Boolean) {
        // The Boolean value is not consulted, so a false emission also selects the device tab.
        mDatabind.mainBottom.selectedItemId = R.id.menu_device
    }

    private fun initTab() {
        mDatabind.mainViewpager.initMain(this)
        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        mDatabind.mainBottom.itemIconTintList = null
        mDatabind.mainBottom.clearToast(
            mutableListOf(
                R.id.menu_device,
                R.id.menu_operate,
                R.id.menu_about
            )
        )
        // Menu ids other than these three leave the pager where it is.
        mDatabind.mainBottom.init { menuId ->
            when (menuId) {
                R.id.menu_device -> {
                    mDatabind.mainViewpager.setCurrentItem(0, false)
                }
                R.id.menu_operate -> {
                    mDatabind.mainViewpager.setCurrentItem(1, false)
                }
                R.id.menu_about -> {
                    mDatabind.mainViewpager.setCurrentItem(2, false)
                }
            }
        }

    }

}
