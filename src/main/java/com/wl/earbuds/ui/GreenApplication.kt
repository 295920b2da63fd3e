/*
 * Forwards attachBaseContext, onCreate and onTerminate to the registered module lifecycle
 * handlers, and offers helpers for switching the API host and opening a device's detail screen.
 * toDevice gives openDetail the live BluetoothDevice when the device's MAC address has a connected
 * link, or null otherwise.
 */
package com.wl.earbuds.ui

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import cn.wandersnail.bluetooth.BTManager
import com.wl.db.model.UgDevice
import com.wl.earbuds.app.EarbudsAppLifecycles
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.network.ApiService
import com.wl.earbuds.ui.home.HomeActivity
import me.hgj.jetpackmvvm.base.IModuleAppLifecycles
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.util.bluetoothManager

open class GreenApplication: Application() {

    /**
     * 保存生命周期的集合
     */
    private val _modules: MutableList<IModuleAppLifecycles> = mutableListOf()


    /**
     * The list is filled in the constructor, so it is ready before the framework calls
     * attachBaseContext.
     */
    init {
        _modules.add(EarbudsAppLifecycles())
    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        for (value in _modules) {
            value.attachBaseContext(base)
        }
    }

    override fun onCreate() {
        super.onCreate()
        for (value in _modules) {
            value.onCreate(this)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        for (value in _modules) {
            value.onTerminal(this)
        }
    }

    fun changeUrl(url:String){
        ApiService.HOST = "${url}/"
        ApiService.REMOTE_HOST = "${url}/"
        ApiService.TEST_HOST = "${url}/"
        ApiService.REMOTE_HOST_GY = "${url}/"
    }
    /**
     * Both CurrentDeviceManager values are set before HomeActivity is started, and background
     * device recording in ConnectManager is switched off after that.
     */
    private fun openDetail(activity:Activity, device: BluetoothDevice? = null, ugDevice: UgDevice) {
        CurrentDeviceManager.setDevice(device)
        CurrentDeviceManager.setUgDevice(ugDevice)
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        ConnectManager.getInstance(appContext).canRecordBgDevice = false
    }
    fun toDevice(activity: Activity, item: UgDevice){
        val connection = BTManager.getInstance().getConnection(item.macAddress)
        if (connection != null && connection.isConnected) {
            val bluetoothDevice: BluetoothDevice? =
                this.bluetoothManager?.adapter?.getRemoteDevice(item.macAddress)
            openDetail(activity, bluetoothDevice,item)
        } else {
            openDetail(activity,null,item)
        }
    }

    /**
     * Returns null when BTManager has no connection for the MAC address, and false when a
     * connection exists but is not connected.
     */
    fun isConnected(item:UgDevice):Boolean?{
        val connection = BTManager.getInstance().getConnection(item.macAddress)
        return connection?.isConnected
    }
}
