package com.wl.earbuds.ui.earbuds

import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.db.UgDatabaseUtil
import com.wl.db.model.UgDevice
import com.wl.earbuds.ui.upgrade.EarbudsVersionViewModel
import kotlinx.coroutines.launch

/** The dashboard's state; the firmware check is EarbudsVersionViewModel's. */
class EarbudsViewModel : EarbudsVersionViewModel() {

    val deviceState = UnPeekLiveData<UgDevice>()

    /**
     * Loads the stored device of this id (after a re-creation) into deviceState; an id with no
     * stored device posts nothing.
     */
    fun reloadDevice(id: Long) {
        viewModelScope.launch {
            UgDatabaseUtil.ugDeviceDao?.getUgDeviceById(id)?.let { deviceState.value = it }
        }
    }
}
