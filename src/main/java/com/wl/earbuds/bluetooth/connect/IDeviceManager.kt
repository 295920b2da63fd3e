package com.wl.earbuds.bluetooth.connect

/**
 * A device whose link can be opened and closed.
 */
interface IDeviceManager {
    fun connect()

    fun disconnect()
}
