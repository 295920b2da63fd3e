/*
 * Fetches the app's version info from apiService and downloads the app package from the URL it
 * returns. getAppVersion puts a success or failure ResponseUiState into appVersionState.
 * startDownload reads fileUrl from that state's data, so it needs a successful fetch first, or the
 * !! dereferences throw. Download progress is copied into downloadState by a flow collected in
 * viewModelScope.
 */
package com.wl.earbuds.ui.upgrade

import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.network.apiService
import com.wl.earbuds.utils.ext.mlog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.StringObservableField
import me.hgj.jetpackmvvm.ext.request
import zlc.season.downloadx.State
import zlc.season.downloadx.core.DownloadTask
import zlc.season.downloadx.download

class AppVersionViewModel : BaseViewModel() {

    val appVersionState =
        UnPeekLiveData<ResponseUiState<AppVersionResponse>>()

    var downloadTask: DownloadTask? = null

    var versionDesc = StringObservableField("")
    var hasNewVersion = UnPeekLiveData<Boolean>(false)
    var downloadState: UnPeekLiveData<State> = UnPeekLiveData<State>()

    fun startDownload() {
        mlog(this, "startDownload")
        // A new task is made only when none exists or the current one has not started, so repeated
        // calls during a running download do not start a second one.
        if (downloadTask == null || !downloadTask!!.isStarted) {
            downloadTask = download(viewModelScope, appVersionState.value!!.data!!.fileUrl).apply {
                state().onEach { downloadState.value = it }.launchIn(viewModelScope)
                start()
            }
        }
    }

    fun getAppVersion() {
        request(
            { apiService.getAppVersion() },
            { appVersionState.value = ResponseUiState(isSuccess = true, data = it) },
            { appVersionState.value = ResponseUiState(isSuccess = false, exception = it) }
        )
    }

}
