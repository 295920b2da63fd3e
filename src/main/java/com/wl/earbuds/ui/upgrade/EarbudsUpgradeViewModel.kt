/*
 * Downloads a firmware file for the earbuds and builds the caution text shown before an upgrade.
 * startDownload resumes the existing task when canStart allows it, or else builds a new task from
 * the firmware URL. Each new task's state flow is collected in viewModelScope, copied to
 * downloadState, and sets hasDownload on Succeed. cancelDownload stops the task, and getFilePath
 * gives callers the file path.
 */
package com.wl.earbuds.ui.upgrade

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.earbuds.R
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.utils.ext.mlog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.StringObservableField
import zlc.season.downloadx.State
import zlc.season.downloadx.core.DownloadTask
import zlc.season.downloadx.download

class EarbudsUpgradeViewModel : BaseViewModel() {

    var downloadTask: DownloadTask? = null

    val statusStr = StringObservableField("")
    val versionStr = StringObservableField("")
    val dateStr = StringObservableField("")
    val sizeStr = StringObservableField("")
    val descStr = StringObservableField("")
    var hasDownload = UnPeekLiveData<Boolean>(false)
    var downloadState: UnPeekLiveData<State> = UnPeekLiveData<State>()

    fun isDownloading(): Boolean {
        return if (downloadTask != null) downloadTask!!.isStarted else false
    }

    fun startDownload(versionBean: FirmwareListResponse) {
        mlog(this, "startDownload")
        // A task that can start is resumed in place and the method returns. Otherwise it is
        // replaced below by a new task with its own state collector.
        if (downloadTask != null) {
            if (downloadTask!!.canStart()) {
                downloadTask!!.start()
                mlog(this, "startDownload canStart")
                return
            } else {
                mlog(this, "startDownload != null")
            }
        }
        downloadTask =
            download(viewModelScope, versionBean.firmwareUrl)
                .apply {
                    state().onEach {
                        downloadState.value = it
                        // Only Succeed is acted on here, but every state, progress and failure
                        // included, has already reached downloadState.
                        when (it) {
                            is State.Succeed -> {
                                mlog(this, "state: Succeed")
                                hasDownload.value = true
                            }
                        }
                    }.launchIn(viewModelScope)
                    start()
                }
    }

    //取消
    fun cancelDownload() {
        downloadTask?.stop()
    }

    fun getFilePath(): String {
        // Gives an empty string when no task has been created yet.
        return downloadTask?.file()?.path ?: ""
    }

    fun getCautionsContent(context: Context): String {
        var strBuilder = StringBuilder()
        var cautions4 = context.getString(R.string.upgrade_cautions_4)
        // The four listed device names get the max5 version of the first caution, and every other
        // name, unset included, gets the default.
        var cautions1 = if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" ||
            CurrentDeviceManager.devName == "DRATANEX HiTune Max5" ||
            CurrentDeviceManager.devName == "DRATANEX Studio Max2" ||
            CurrentDeviceManager.devName == "DRATANEX HiTune Max2"
        ) {
            context.getString(R.string.upgrade_cautions_1_for_max5)
        } else {
            context.getString(R.string.upgrade_cautions_1)
        }
        // The first caution comes before caution 4, joined with no separator.
        strBuilder.append(cautions1)
        strBuilder.append(cautions4)
        return strBuilder.toString()
    }
}
