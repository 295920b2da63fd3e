/*
 * Holds the About screen's bindable text fields and the latest app-version result. getAppVersion
 * runs apiService.getAppVersion through request. It wraps either the response or the exception in
 * a ResponseUiState and sets it on appVersionState, which the fragment observes and also reads
 * directly when handling clicks.
 */
package com.wl.earbuds.ui.about

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.network.apiService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.StringObservableField
import me.hgj.jetpackmvvm.ext.request

class DeviceAboutViewModel : BaseViewModel() {
    val languageStr = StringObservableField("")
    val versionStr = StringObservableField("")
    /**
     * Set only by getAppVersion. isSuccess tells whether data or exception holds the result.
     */
    val appVersionState = UnPeekLiveData<ResponseUiState<AppVersionResponse>>()


    fun getAppVersion() {
        request(
            { apiService.getAppVersion() },
            { appVersionState.value = ResponseUiState(isSuccess = true, data = it) },
            { appVersionState.value = ResponseUiState(isSuccess = false, exception = it) }
        )
    }

}
