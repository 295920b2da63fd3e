/*
 * Module startup hook: onCreate initializes MMKV storage, toasts, the Bluetooth libraries and the
 * database. It then builds an application-wide ViewModelStore and publishes an AppViewModel and a
 * DeviceManagerViewModel through companion fields. Because this class owns that store itself, both
 * view models live as long as the process rather than any screen.
 */
package com.wl.earbuds.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.poster.ThreadMode
import com.hjq.toast.ToastUtils
import com.tencent.mmkv.MMKV
import com.wl.db.UgDatabaseUtil
import com.wl.earbuds.viewmodel.AppViewModel
import com.wl.earbuds.viewmodel.DeviceManagerViewModel
import me.hgj.jetpackmvvm.base.IModuleAppLifecycles
import me.hgj.jetpackmvvm.base.appContext
import per.zhou.bluespp.BluetoothSpp

class EarbudsAppLifecycles : IModuleAppLifecycles, ViewModelStoreOwner {
    companion object {
        // 提供一个全局变量
        lateinit var appViewModelInstance: AppViewModel
        /**
         * Both fields are set only in onCreate. Reading either before it runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var deviceManagerViewModelInstance: DeviceManagerViewModel
    }

    override fun onCreate(application: Application) {
        //MMKV初始化
        MMKV.initialize(appContext, "${application.filesDir.absolutePath}/mmkv")
        //ToastUtils
        ToastUtils.init(application)
        //蓝牙初始化
        initBtManager(application)
        BluetoothSpp.getInstance().initSpp(application)
        // 工具初始化
        UgDatabaseUtil.initDataBase(appContext)
        // 全局 ViewModel.
        mAppViewModelStore = ViewModelStore()
        // The store must already be assigned here, because ViewModelProvider reads viewModelStore,
        // which returns the lateinit mAppViewModelStore.
        appViewModelInstance = getAppViewModelProvider().get(AppViewModel::class.java)
        // Each call builds a new provider over the same store and factory, so asking again for the
        // same class returns the stored instance rather than a new one.
        deviceManagerViewModelInstance = getAppViewModelProvider().get(DeviceManagerViewModel::class.java)
    }

    /**
     * 蓝牙初始化
     * */
    private fun initBtManager(application: Application) {
        BTManager.Builder()
            //注册事件时不必强制添加@Observe注解
            .setObserveAnnotationRequired(false)
            //非@Observe注解方法默认在后台线程回调
            .setMethodDefaultThreadMode(ThreadMode.BACKGROUND)
            .build().initialize(application)
        //调试模式
        BTManager.isDebugMode = false
    }

    // 以下代码即为共享数据
    override val viewModelStore: ViewModelStore get() {
        return mAppViewModelStore
    }

    /**
     * Assigned in onCreate. Until then, accessing viewModelStore throws.
     */
    private lateinit var mAppViewModelStore: ViewModelStore
    private var mFactory: ViewModelProvider.Factory? = null

    override fun attachBaseContext(base: Context) {

    }

    override fun onTerminal(application: Application) {

    }

    // 创建ApplicationViewModel
    private fun getAppViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, getAppFactory())
    }

    // 获取ApplicationFactory
    private fun getAppFactory(): ViewModelProvider.Factory {
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(appContext)
        }
        // This cast cannot fail, since the branch above fills mFactory. The
        // AndroidViewModelFactory is therefore fetched once and reused on later calls.
        return mFactory as ViewModelProvider.Factory
    }
}
