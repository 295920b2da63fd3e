/*
 * Drives a firmware upgrade through the JieLi OTA library. It builds a JLOTAManager, registers a
 * connection callback on it, and starts an upgrade by setting the firmware path and passing in an
 * upgrade callback. Bytes from the device reach the library through parseOtaResponse. The
 * library's upgrade events become OtaCallBack start, progress, success and failure calls, each
 * posted to the main thread through TaskManager. The last OtaBean started is kept, so a later
 * connection report with status 1 starts it again.
 */
package com.wl.earbuds.bluetooth.ota.h5

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jieli.jl_bt_ota.interfaces.BtEventCallback
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jieli.jl_bt_ota.util.JL_Log
import com.wl.earbuds.bluetooth.ota.IOtaManager
import com.wl.earbuds.bluetooth.ota.OtaCallBack
import com.wl.earbuds.bluetooth.ota.OtaConstants
import com.wl.earbuds.bluetooth.task.TaskManager
import com.wl.earbuds.data.model.entity.OtaBean
import com.wl.earbuds.utils.ext.mlog

class H5OtaManager(context: Context, val otaCallBack: OtaCallBack, private val taskManager: TaskManager) :
    IOtaManager {
    /**
     * Created in initFirst, which the init block calls; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var realOtaManager: JLOTAManager
    /**
     * Stays null until startOta gets past its connection check, so a connection event before any
     * upgrade starts nothing.
     */
    private var mLastOtaBean: OtaBean? = null
    /**
     * Read once at construction and never reassigned here, so parseOtaResponse always tags
     * incoming data with this device.
     */
    private var mDevice: BluetoothDevice = otaCallBack.connectedDevice
    private var mOtaState = OtaConstants.OTA_IDLE

    // Must be initialized before initFirst registers it
    private val bluetoothCallback: BtEventCallback = object : BtEventCallback() {
        override fun onConnection(device: BluetoothDevice?, status: Int) {
            realOtaManager.deviceInfo
            mlog(this, "bluetoothCallback: onConnection status: $status")
            mLastOtaBean?.let {
                // Status 1 counts as connected and restarts the remembered upgrade with the same
                // OtaBean.
                if (status == 1) {
                    startOta(it)
                }
            }
        }

        override fun onMandatoryUpgrade(device: BluetoothDevice?) {
            mlog(this, "onMandatoryUpgrade")
        }
    }

    init {
        // Turns library logging off before the library manager is created.
        JL_Log.setLog(false)
        initFirst(context)
    }

    private fun updateState(newState: Int) {
        this.mOtaState = newState
    }

    override fun initFirst(context: Context) {
        realOtaManager = JLOTAManager(context,otaCallBack)
        realOtaManager.registerBluetoothCallback(bluetoothCallback)
    }

    /**
     * Fails at once through upgradeFail when OtaCallBack reports no connection. Otherwise it hands
     * the file path to the library, starts it, and records the bean for later restarts.
     */
    override fun startOta(otaBean: OtaBean, bluetoothDevice: BluetoothDevice?) {
        if (!otaCallBack.isConnected) {
            upgradeFail()
            return
        }
        realOtaManager.bluetoothOption.firmwareFilePath = otaBean.filePath
        realOtaManager.startOTA(mOtaCallback)
        mLastOtaBean = otaBean
    }

    override fun parseOtaResponse(data: ByteArray) {
        mlog(this, "parseOtaResponse")
        realOtaManager.onReceiveData(mDevice, data)
    }


    override fun cancelOtaUpgrade() {
        mlog(this, "cancelOtaUpgrade")
        realOtaManager.cancelOTA()
    }

    /* OTA升级回调 */
    private val mOtaCallback: IUpgradeCallback by lazy {
        object : IUpgradeCallback {
            override fun onStartOTA() {
                mlog(this, "onStartOTA")
                onStartUpgrade()
            }

            override fun onProgress(type: Int, progress: Float) {
                // Only type 1 progress is forwarded, and the float is truncated, so 42.9 becomes
                // 42.
                if (type == 1) {
                    updateProgress(progress.toInt())
                }
            }

            /**
             * The library's stop event is reported to the listener as a successful upgrade.
             */
            override fun onStopOTA() {
                mlog(this, "onStopOTA")
                upgradeSuccess()
            }

            override fun onCancelOTA() {
                mlog(this, "onCancelOTA")
                upgradeFail()
            }

            override fun onError(error: BaseError?) {
                mlog(this, error.toString())
                upgradeFail()
            }

            override fun onNeedReconnect(s: String?, b: Boolean) {

            }
        }
    }

    internal fun onStartUpgrade() {
        taskManager.runOnMain {
            otaCallBack.onStartUpgrade()
        }
    }

    internal fun updateProgress(progress: Int) {
        mlog(this, "ota updateProgress $progress")
        taskManager.runOnMain {
            otaCallBack.updateProgress(progress)
        }
    }

    /**
     * Shared failure path for a missing connection, a cancellation and library errors; it sets the
     * exception state before posting onFail.
     */
    internal fun upgradeFail() {
        mlog(this, "ota upgradeFail")
        updateState(OtaConstants.OTA_EXCEPTION)
        taskManager.runOnMain {
            otaCallBack.onFail()
        }
    }

    private fun upgradeTimeout() {
        mlog(this, "ota upgradeTimeout")
        updateState(OtaConstants.OTA_TIMEOUT)
        taskManager.runOnMain {
            otaCallBack.onFail()
        }
    }

    internal fun upgradeSuccess() {
        mlog(this, "ota upgradeSuccess")
        taskManager.runOnMain {
            otaCallBack.onSuccess()
        }

        updateState(OtaConstants.OTA_IDLE)
    }

    override fun onConnected() {
    }

    override fun onDisconnected() {
    }

    override fun isUpgrading(): Boolean {
        return false
    }
}
