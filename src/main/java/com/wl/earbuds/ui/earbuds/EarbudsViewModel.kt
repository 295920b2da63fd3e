package com.wl.earbuds.ui.earbuds

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.db.UgDatabaseUtil
import com.wl.db.model.UgDevice
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.network.apiService
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class EarbudsViewModel : BaseViewModel() {

    val deviceState = UnPeekLiveData<UgDevice>()
    val versionState = UnPeekLiveData<ResponseUiState<List<FirmwareListResponse>>>()

    /**
     * Loads the stored device of this id (after a re-creation) into deviceState; an id with no
     * stored device posts nothing.
     */
    fun reloadDevice(id: Long) {
        viewModelScope.launch {
            UgDatabaseUtil.ugDeviceDao?.getUgDeviceById(id)?.let { deviceState.value = it }
        }
    }

    /**
     * Asks the server for the firmware recommended for this device; the token comes from the
     * "config" preferences, as for the activation.
     */
    fun getEarbudsVersion(context: Context, mac: String, hardwareVersion: String, firmwareVersionInfo: String) {
        val token = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", null)
        request(
            { apiService.getEarbudsVersion(token!!, mac, hardwareVersion, firmwareVersionInfo) },
            { versionState.value = ResponseUiState(isSuccess = true, data = it) },
            { versionState.value = ResponseUiState(isSuccess = false, exception = it) }
        )
    }
}
