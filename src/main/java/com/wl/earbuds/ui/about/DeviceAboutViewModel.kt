package com.wl.earbuds.ui.about

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.state.ResponseUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.StringObservableField

class DeviceAboutViewModel : BaseViewModel() {
    val languageStr = StringObservableField("")
    val versionStr = StringObservableField("")
    /**
     * Observers added after a value is set do not receive it, so the fragment observes before
     * requesting.
     */
    val appVersionState = UnPeekLiveData<ResponseUiState<AppVersionResponse>>()


    fun getAppVersion() {

    }

}
