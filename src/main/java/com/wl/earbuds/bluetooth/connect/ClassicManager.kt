package com.wl.earbuds.bluetooth.connect

import android.bluetooth.BluetoothDevice
import cn.wandersnail.bluetooth.BTManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The earbuds' DeviceManagers by address, each with its classic (RFCOMM) connection.
 */
object ClassicManager {
    private val deviceManagers = ConcurrentHashMap<String, DeviceManager>()

    /**
     * Opens the SPP link to the device, making its DeviceManager and connection the first time. A
     * link already up or on its way is left as it is.
     */
    fun connect(device: BluetoothDevice) {
        val manager = deviceManagers.getOrPut(device.address) { DeviceManager(device) }
        if (manager.isOnline()) {
            return
        }
        val btManager = BTManager.getInstance()
        manager.connection = btManager.getConnection(device)
            ?: btManager.createConnection(device, DeviceManager.SPP_UUID, null)
        manager.connect()
    }

    fun getDeviceManagerByAddress(address: String): DeviceManager? = deviceManagers[address]

    /** Forgets the device's manager; it no longer hears its connection's events. */
    fun removeDeviceManager(address: String) {
        deviceManagers.remove(address)?.release()
    }
}
