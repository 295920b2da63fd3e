/*
 * Saves a rename in viewModelScope: copies the current device with the new name, inserts it
 * through the DAO when one exists, then makes that copy the current device.
 */
package com.wl.earbuds.ui.earbuds

import androidx.lifecycle.viewModelScope
import com.wl.db.UgDatabaseUtil
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class EarbudsNameViewModel : BaseViewModel() {


    fun updateName(name: String) {
        viewModelScope.launch {
            val device = CurrentDeviceManager.getUgDevice()!!.copy(name = name)
            UgDatabaseUtil.ugDeviceDao?.insertUgDevice(device)

            CurrentDeviceManager.setUgDevice(device)
        }
    }
}
