/*
 * Adapts the JieLi BluetoothOTAManager to this app's link, with OtaCallBack supplying the
 * connected device. Outgoing OTA packets are sent through OtaCallBack.sendOtaPacket, and
 * disconnect requests go through OtaCallBack.
 */
package com.wl.earbuds.bluetooth.ota.h5

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure
import com.wl.earbuds.bluetooth.ota.OtaCallBack

class JLOTAManager(context: Context, private val otaCallBack: OtaCallBack) : BluetoothOTAManager(context) {

    /**
     * Sets up the library without reconnect, device authentication or the JieLi server, with an
     * MTU of 506. It then reports the current device as connected with status 1.
     */
    init {
        val configure = BluetoothOTAConfigure()
        configure.priority = 1
        configure.setUseReconnect(false)
        configure.setUseAuthDevice(false)
        configure.setMtu(506)
        configure.setUseJLServer(false)
        configure(configure)
        onBtDeviceConnection(otaCallBack.connectedDevice, 1)
    }

    override fun sendDataToDevice(
        bluetoothDevice: BluetoothDevice?,
        bytes: ByteArray
    ): Boolean {
        otaCallBack.sendOtaPacket(bytes)
        // Reports success to the library whatever sendOtaPacket did.
        return true
    }

    override fun connectBluetoothDevice(bluetoothDevice: BluetoothDevice?) {

    }

    override fun disconnectBluetoothDevice(bluetoothDevice: BluetoothDevice?) {
        otaCallBack.disconnectDevice()
    }

    override fun getConnectedBluetoothGatt(): Void? {
        return null
    }

    override fun getConnectedDevice(): BluetoothDevice {
        return otaCallBack.connectedDevice
    }

    override fun release() {
        super.release()
    }

    fun setReconnectAddr(addr: String?) {
    }

    fun updateConnectStatus(device: BluetoothDevice, status: Int) {
        // Inverts the status code: an input of 0 is passed on as 1, and any other value as 0.
        onBtDeviceConnection(device, if (status == 0) 1 else 0)
    }

    fun onReceiveData(device: BluetoothDevice?, data: ByteArray?) {
        onReceiveDeviceData(device, data)
    }
}
