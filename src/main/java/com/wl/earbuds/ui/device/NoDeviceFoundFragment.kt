/*
 * Screen for when a device search finds nothing. Rescan goes to a RescanCallback that the host
 * sets. A finish button closes the whole activity rather than only going back.
 */
package com.wl.earbuds.ui.device

import android.os.Bundle
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.databinding.FragmentNoDeviceFoundBinding
import com.wl.earbuds.utils.ext.initClose
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class NoDeviceFoundFragment :
    BaseFragment<BaseViewModel, FragmentNoDeviceFoundBinding>() {
    companion object {
        fun newInstance() =
            NoDeviceFoundFragment()
    }

    private var mRescanCallback: RescanCallback? = null

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        mDatabind.click = ProxyClick()
    }

    private fun initTitle(){
        mDatabind.apply {
            toolbar.toolbar.initClose(getString(com.wl.resource.R.string.add_device)){
                // The safe call skips the back press when no activity is returned.
                getLifecycleActivity()?.onBackPressed()
            }
        }
    }

    fun setRescanCallback(callback: RescanCallback) {
        mRescanCallback = callback
    }

    //Click事件类
    inner class ProxyClick {
        fun rescan() {
            // With no callback set, tapping rescan does nothing. Unlike the no-Bluetooth screen,
            // no Bluetooth check runs first.
            if (null != mRescanCallback) {
                mRescanCallback!!.onRescan()
            }
        }
        fun finish() {
            getLifecycleActivity()?.finish()
        }
    }


}
