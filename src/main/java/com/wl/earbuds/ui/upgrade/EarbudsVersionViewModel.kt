/*
 * Fetches the earbuds' firmware list through apiService inside request. On success it sets
 * hasNewVersion from the first entry and posts a success state with the list; on failure it posts
 * a failed state carrying the exception. EarbudsViewModel extends it.
 */
package com.wl.earbuds.ui.upgrade

import android.content.Context
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.network.apiService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.StringObservableField
import me.hgj.jetpackmvvm.ext.request

open class EarbudsVersionViewModel : BaseViewModel() {

    val versionState = UnPeekLiveData<ResponseUiState<List<FirmwareListResponse>>>()

    /**
     * True once the server's first firmware entry offers an upgrade.
     */
    val hasNewVersion = UnPeekLiveData<Boolean>(false)

    val versionDesc = StringObservableField("")

    /**
     * 获取耳机固件列表. The token is the one saved in the "config" preferences.
     */
    fun getEarbudsVersion(context: Context, mac: String, hardwareVersion: String, firmwareVersionInfo: String) {
        // The token is read at each call, so one saved later is picked up on the next check.
        val token = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", null)
        request(
            { apiService.getEarbudsVersion(token!!, mac, hardwareVersion, firmwareVersionInfo) },
            {
                // An empty list gives false, and only the first entry counts: [upgrade=false,
                // upgrade=true] gives false.
                hasNewVersion.value = it.isNotEmpty() && it[0].upgrade
                // hasNewVersion is set first, so observers of versionState already see the updated
                // flag.
                versionState.value = ResponseUiState(true, it)
            },
            {
                versionState.value = ResponseUiState(false, exception = it)
            }
        )
    }
}
