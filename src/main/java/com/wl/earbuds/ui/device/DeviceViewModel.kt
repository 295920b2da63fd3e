/*
 * Removes stored earbud records from the local database and holds an auto-connect flag that starts
 * as true. If the current device is online and among those being removed, it is disconnected
 * first.
 */
package com.wl.earbuds.ui.device

import androidx.lifecycle.viewModelScope
import com.wl.db.UgDatabaseUtil
import com.wl.db.model.UgDevice
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 处理耳机设备相关数据。
 */
class DeviceViewModel  : BaseViewModel() {
    fun getConfig(){
    }

    fun deleteUgDevices(devices: List<UgDevice>) {
        // 如果当前连接的设备正好要被删除，则断开连接
        CurrentDeviceManager.getUgDevice()?.let { currentUgDevice ->
            if (CurrentDeviceManager.isOnline() && devices.contains(currentUgDevice)) {
                CurrentDeviceManager.disconnect()
            }
        }
        // The delete runs in a coroutine tied to the ViewModel's lifetime, after any disconnect. A
        // null dao skips the delete.
        viewModelScope.launch {
            UgDatabaseUtil.ugDeviceDao?.deleteUgDevices(devices)
        }
    }

    var mAutoConnect = true
}
