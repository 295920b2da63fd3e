/*
 * Screen for when Bluetooth is not available during the device search. Its rescan button first has
 * ConnectManager check Bluetooth against the host activity. Only when that check returns true is
 * the RescanCallback notified. The host must call setRescanCallback before the user taps rescan,
 * or the tap does nothing. The toolbar close button sends a back press to the activity.
 */
package com.wl.earbuds.ui.device

import android.os.Bundle
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.databinding.FragmentNoBluetoothBinding
import com.wl.earbuds.utils.ext.initClose
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class NoBluetoothFragment :
    BaseFragment<BaseViewModel, FragmentNoBluetoothBinding>() {
    companion object {
        fun newInstance() =
            NoBluetoothFragment()
    }
    private var mRescanCallback: RescanCallback? = null
    /**
     * Built on the first rescan tap, not when the fragment is created.
     */
    private val mConnectManager: ConnectManager by lazy {
        ConnectManager()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick()
        initTitle()

    }

    private fun initTitle(){
        mDatabind.apply {
            toolbar.toolbar.initClose(getString(com.wl.resource.R.string.title_search_device)){
                requireActivity().onBackPressed()
            }
        }
    }

    fun setRescanCallback(callback: RescanCallback) {
        mRescanCallback = callback
    }

    //Click事件类
    inner class ProxyClick {
        fun rescan() {
            if (mConnectManager.checkBluetooth(requireActivity())) {
                if (null != mRescanCallback) {
                    mRescanCallback!!.onRescan()
                }
            }
        }
    }


}
