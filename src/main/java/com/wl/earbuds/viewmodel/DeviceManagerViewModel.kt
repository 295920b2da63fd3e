/*
 * Keeps the saved-device list from the database DAO in UI state and publishes Bluetooth devices
 * once they are stored. The synchronous address lookup searches only the last published list, so
 * it finds nothing until getDeviceList has delivered data. The callback lookup queries the DAO on
 * the IO dispatcher instead. saveIfNewDevice inserts unknown devices and publishes a SavedDevice
 * marked new or existing.
 */
package com.wl.earbuds.viewmodel

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.db.UgDatabaseUtil
import com.wl.db.model.UgDevice
import com.wl.earbuds.data.model.entity.SavedDevice
import com.wl.earbuds.data.state.DeviceListUiState
import com.wl.earbuds.utils.ext.mlog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class DeviceManagerViewModel : BaseViewModel() {

    val deviceListUiState = MutableLiveData<DeviceListUiState>()
    val ugDeviceLiveData = UnPeekLiveData<SavedDevice>()
    val bgConnectedDeviceState = UnPeekLiveData<BluetoothDevice>()

    /**
     * Guards getDeviceList so the database observer is attached at most once; nothing here resets
     * it.
     */
    var isSyncDeviceList = false

    fun getUgDeviceByAddress(address: String): UgDevice? {
        mlog("address: $address")
        mlog("deviceListUiState.value?.data: ${deviceListUiState.value}")
        // Returns null both before the list has loaded and when no entry has this MAC address; the
        // first match wins.
        return deviceListUiState.value?.data?.find {
            it.macAddress == address
        }
    }

    fun getUgDeviceByAddress(address: String, block: (UgDevice?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 300 ms, runs the DAO query on IO, then switches to Main before calling the
            // block.
            delay(300)
            val ugDevice = UgDatabaseUtil.ugDeviceDao?.getUgDeviceByAddress(address)
            withContext(Dispatchers.Main) {
                block.invoke(ugDevice)
            }
        }
    }

    fun getDeviceList() {
        mlog("isSyncDeviceList: $isSyncDeviceList")
        if (isSyncDeviceList) {
            return
        }
        isSyncDeviceList = true

        // Each emission replaces the whole UI state with a fresh copy of all rows.
        UgDatabaseUtil.ugDeviceDao?.queryAll()?.observeForever { data ->
            val devices = ArrayList<UgDevice>()
            devices.addAll(data)
            deviceListUiState.value = DeviceListUiState(
                devices
            )
        }
    }

    /**
     * 未保存过的设备写入数据库，结果发布到 ugDeviceLiveData；标记 true 为新设备，false 为老设备
     */
    fun saveIfNewDevice(device: BluetoothDevice) {
        viewModelScope.launch {
            val address = device.address
            var isNewDevice = false
            var ugDevice = UgDatabaseUtil.ugDeviceDao?.getUgDeviceByAddress(address)
            if (ugDevice == null) {
                isNewDevice = true
                UgDatabaseUtil.ugDeviceDao?.insertUgDevice(
                    UgDevice(
                        deviceName = device.name,
                        name = device.name,
                        macAddress = address
                    )
                )
                // Reads the row back after inserting, so the published device is the stored one
                // and not the object built above.
                ugDevice = UgDatabaseUtil.ugDeviceDao?.getUgDeviceByAddress(address)
                mlog("alden 插入数据库:$ugDevice")
            }
            mlog("ugdevice: $ugDevice")
            // Set directly because viewModelScope launches on the main dispatcher, where setValue
            // must run.
            ugDeviceLiveData.value = SavedDevice(device, ugDevice!!, isNewDevice)
        }
    }
}
