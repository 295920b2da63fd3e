/*
 * Hosts the home screen and links its lifecycle to the shared appViewModel and the Bluetooth
 * layer. On destroy, it releases all Bluetooth connections and resets mIgnoreUpgrade, but only
 * when recreateFlag is unset and KtxActivityManger reports this as the last activity.
 */
package com.wl.earbuds.ui.home

import android.content.Intent
import android.os.Bundle
import cn.wandersnail.bluetooth.BTManager
import com.gyf.immersionbar.ImmersionBar
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.databinding.ActivityHomeBinding
import com.wl.earbuds.utils.ext.mlog
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.lifecycle.KtxActivityManger

class HomeActivity : BaseActivity<BaseViewModel, ActivityHomeBinding>() {

    private val mConnectManager: ConnectManager by lazy { ConnectManager() }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When a new intent reaches this running activity, openDeviceState is set, and
        // HomeFragment observes that value to select the device tab.
        appViewModel.openDeviceState.value = true
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .fitsSystemWindows(true)   //使用该属性,必须指定状态栏颜色
            .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
            .init()
    }

    override fun createObserver() {
        super.createObserver()
    }

    override fun onDestroy() {
        mlog("HomeActivity onDestroy")
        if (!recreateFlag && KtxActivityManger.isLast()) {
            BTManager.getInstance().releaseAllConnections()
            appViewModel.mIgnoreUpgrade = false
        }
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

}
