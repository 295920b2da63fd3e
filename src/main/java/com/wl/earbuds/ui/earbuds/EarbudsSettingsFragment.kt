/*
 * The settings screen for the current earbuds: the toolbar shows the device name and follows later
 * name updates, and the screen closes itself when the device is found offline. The offline check
 * runs on every onResume and, only while the screen is resumed (isTop), on each online-state
 * change. A change that arrives while paused is therefore picked up by the next onResume. Layout
 * clicks go through ProxyClick, which always opens the name screen but opens the voice screen only
 * when the device is online.
 */
package com.wl.earbuds.ui.earbuds

import android.os.Bundle

import com.wl.db.model.UgDevice
import com.wl.earbuds.R
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.databinding.FragmentEarbudsSettingsBinding
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.updateTitle

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

/**
 * 耳机设置页
 */
class EarbudsSettingsFragment :
    BaseFragment<BaseViewModel, FragmentEarbudsSettingsBinding>() {

    companion object {
        fun newInstance(): EarbudsSettingsFragment =
            EarbudsSettingsFragment()
    }

    /**
     * True between onResume and onPause. It gates onOnlineChange so that navigation is only tried
     * while this screen is in front.
     */
    private var isTop = false
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick()
        initTitle()
    }

    private fun initTitle() {
        // Assumes a current device exists, since a null from getUgDevice throws here when the view
        // is built.
        mDatabind.toolbar.toolbar.initClose(CurrentDeviceManager.getUgDevice()!!.name) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeUgDeviceState(viewLifecycleOwner, ::onNameChange)
    }

    private fun onOnlineChange(isOnline: Boolean) {
        mlog(this, isOnline.toString())
        if (isTop) {
            checkOnlineStatus()
        }
    }

    override fun onResume() {
        super.onResume()
        isTop = true
        checkOnlineStatus()
    }

    override fun onPause() {
        super.onPause()
        mlog(this, "onPause")
        isTop = false
    }

    private fun checkOnlineStatus() {
        if (!CurrentDeviceManager.isOnline()) {
            //当前使用的耳机不在线，返回
            safeNav {
                nav().navigateUp()
            }
        }
    }

    private fun onNameChange(ugDevice: UgDevice?) {
        // A null device clears the title instead of keeping the old name.
        mDatabind.toolbar.toolbar.updateTitle(ugDevice?.name ?: "")
    }

    inner class ProxyClick {

        fun goEarbudsName() {
            safeNav {
                nav().navigate(R.id.action_earbudsSettings_to_earbudsName)
            }
        }

        fun goEarbudsVoice() {
            // A tap while offline does nothing and shows no message.
            if (!CurrentDeviceManager.isOnline()) {
                return
            }
            safeNav {
                nav().navigate(R.id.action_earbudsSettings_to_earbudsVoice)
            }
        }
    }
}
