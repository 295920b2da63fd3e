/*
 * Runs firmware over-the-air updates through a lazily created FcDfuManager and reports them to
 * React Native. initFlowDfuStateProgress collects the manager's state stream on the main thread
 * and emits "OTAProgress" and "OTAResult" events. startOtaUpdateEvent turns a file into a Uri and
 * calls startDfu, which replaces any running update job. The outcome is also sent to a conflated
 * channel. dfuJob is the shared state that isDfuIng reads.
 */
package com.melbevex.utils

import android.net.Uri
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.granwin.apkit.utils.LogUtil
import com.melbevex.MainApplication
import com.melbevex.getFcSDK
import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await

object FcOTAManager {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the most recent update coroutine and is replaced on every start.
     */
    private var dfuJob: Job? = null

    // 单例 视情况在app下执行onCleared函数
    private val dfuManager: FcDfuManager by lazy { MainApplication.instance.getFcSDK().connector.newDfuManager(true) }

    private fun flowDfuStateProgress(): Flow<FcDfuManager.StateProgress> {
        return dfuManager.observerStateProgress().asFlow()
    }

    /**
     * Each call starts another collector, so calling it twice sends every event twice. With a null
     * emitter, only logging happens.
     */
    fun initFlowDfuStateProgress(emitter: DeviceEventManagerModule.RCTDeviceEventEmitter?){
        scope.launch(Dispatchers.Main) {
            flowDfuStateProgress().collect { stateProgress ->
                if(stateProgress.progress>0){
                    LogUtil.d("OTA 进度 ${stateProgress.progress}")
                    emitter?.emit("OTAProgress", stateProgress.progress)
                }
                when (stateProgress.state) {
                    FcDfuManager.DfuState.DFU_SUCCESS -> {
                        LogUtil.d("OTA 成功")
                        emitter?.emit("OTAResult", true)
                    }
                    FcDfuManager.DfuState.DFU_FAIL -> {
                        LogUtil.d("OTA 失败")
                        emitter?.emit("OTAResult", false)
                    }
                    else -> {}
                }
            }
        }
    }
    /**
     * Keeps only the latest event, so send never suspends and an unread OnSuccess is overwritten
     * by a later event.
     */
    private val _flowDfuEvent = Channel<DfuEvent>(Channel.CONFLATED)
    private val flowDfuEvent: Flow<DfuEvent> = _flowDfuEvent.receiveAsFlow()

    sealed class DfuEvent {
        object OnSuccess : DfuEvent()
        class OnFail(val error: Throwable) : DfuEvent()
    }

    private fun startDfu(type: FcDfuManager.DfuType, uri: Uri, resId: Byte) {
        // Cancelling makes the old job's await throw CancellationException, which the check below
        // keeps from being reported as OnFail.
        dfuJob?.cancel()
        dfuJob = scope.launch(Dispatchers.Main) {
            try {
                dfuManager.start(type, uri, resId).await()
                // The channel is conflated, so send does not wait for a receiver and the job ends
                // here, with isDfuIng false.
                _flowDfuEvent.send(DfuEvent.OnSuccess)
            } catch (e: Exception) {
                e.printStackTrace()
                if (e !is CancellationException) {
                    _flowDfuEvent.send(DfuEvent.OnFail(e))
                }
            }
        }
    }

    fun isDfuIng(): Boolean {
        // Returns false when no update was ever started or the last one has finished.
        return dfuJob?.isActive == true
    }
    fun onCleared() {
        dfuManager.release()
    }

    /** 开始OTA升级 */
    fun startOtaUpdateEvent(fileBin: File) {
        val type = FcDfuManager.DfuType.FIRMWARE
        val uri = Uri.fromFile(fileBin)
        // Firmware updates pass a resource id of 0.
        val resId = 0.toByte()
        startDfu(type, uri, resId)
    }
}
