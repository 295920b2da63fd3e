/*
 * Contract for a firmware-upgrade engine: start or cancel an upgrade, feed it device replies and
 * tell it about connection changes.
 */
package com.wl.earbuds.bluetooth.ota

import android.bluetooth.BluetoothDevice
import android.content.Context

import com.wl.earbuds.data.model.entity.OtaBean

interface IOtaManager {
    fun initFirst(context: Context) {}

    fun startOta(otaData: OtaBean, device: BluetoothDevice? = null)
    fun parseOtaResponse(data: ByteArray)
    fun cancelOtaUpgrade()
    fun isUpgrading(): Boolean
    fun onConnected()
    fun onDisconnected()
}
