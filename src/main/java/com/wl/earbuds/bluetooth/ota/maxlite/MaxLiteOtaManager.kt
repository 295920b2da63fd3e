/*
 * Adapts MaxLiteOtaImpl to IOtaManager. Connection, upgrade-state, start and cancel calls are
 * forwarded to the implementation. Its MaxLiteOtaCallback events are posted on the main thread to
 * the OtaCallBack listener, and both failure and timeout reach the listener as onFail.
 */
package com.wl.earbuds.bluetooth.ota.maxlite

import android.bluetooth.BluetoothDevice
import com.wl.earbuds.bluetooth.ota.IOtaManager
import com.wl.earbuds.bluetooth.ota.OtaCallBack
import com.wl.earbuds.bluetooth.task.TaskManager
import com.wl.earbuds.data.model.entity.OtaBean

class MaxLiteOtaManager(val listener: OtaCallBack, private val taskManager: TaskManager) :
    IOtaManager {

    /**
     * Created on first use and given maxLiteOtaCallback at that moment, which also creates the
     * lazy callback.
     */
    private val maxLiteOtaImpl: MaxLiteOtaImpl by lazy {
        MaxLiteOtaImpl().apply {
            otaCallback = maxLiteOtaCallback
        }
    }

    private val maxLiteOtaCallback: MaxLiteOtaCallback by lazy {
        object : MaxLiteOtaCallback {
            override fun onStartUpgrade() {
                taskManager.runOnMain {
                    listener.onStartUpgrade()
                }
            }

            override fun onUpdateProgress(progress: Int) {
                taskManager.runOnMain {
                    listener.updateProgress(progress)
                }
            }

            override fun onUpgradeFail() {
                taskManager.runOnMain {
                    listener.onFail()
                }
            }


            override fun onUpgradeTimeout() {
                taskManager.runOnMain {
                    listener.onFail()
                }
            }


            override fun onUpgradeSuccess() {
                taskManager.runOnMain {
                    listener.onSuccess()
                }
            }
        }
    }

    override fun onConnected() {
        maxLiteOtaImpl.onConnected()
    }

    override fun onDisconnected() {
        maxLiteOtaImpl.onDisconnected()
    }

    override fun isUpgrading(): Boolean {
        return maxLiteOtaImpl.isUpgrading()
    }

    /**
     * Response bytes passed in here are not used.
     */
    override fun parseOtaResponse(data: ByteArray) {
    }

    /**
     * Without a connection, the listener gets onFail on the main thread and the implementation is
     * not called. Otherwise the bluetoothDevice argument is not used, and listener.connectedDevice
     * is passed instead.
     */
    override fun startOta(otaBean: OtaBean, bluetoothDevice: BluetoothDevice?) {
        if (!listener.isConnected) {
            taskManager.runOnMain {
                listener.onFail()
            }
            return
        }
        maxLiteOtaImpl.startOta(otaBean, listener.connectedDevice)
    }

    override fun cancelOtaUpgrade() {
        maxLiteOtaImpl.cancelOtaUpgrade()
    }

}
