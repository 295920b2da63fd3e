/*
 * Hooks an upgrade engine uses to send packets, check or drop the link, and report progress and
 * outcome.
 */
package com.wl.earbuds.bluetooth.ota

import android.bluetooth.BluetoothDevice

interface OtaCallBack {
    fun sendOtaPacket(packet: ByteArray)
    val isConnected: Boolean
    fun onStartUpgrade()
    fun onSuccess()
    fun onFail()
    fun updateProgress(progress: Int)
    fun disconnectDevice()
    val connectedDevice: BluetoothDevice
}
