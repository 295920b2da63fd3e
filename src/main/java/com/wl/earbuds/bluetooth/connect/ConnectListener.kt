/*
 * Declares callbacks for Bluetooth discovery, bonding, pairing, connection and headset events,
 * each with an empty default body so implementers override only the events they need.
 */
package com.wl.earbuds.bluetooth.connect

import android.bluetooth.BluetoothDevice

interface ConnectListener {
    fun onDiscoveryStart() {}
    fun onDiscoveryFinished(devices: List<BluetoothDevice>) {}
    fun onDiscoveryFail(status: Int) {}
    fun onDeviceListUpdate(devices: List<BluetoothDevice>) {}
    fun onAutoConnectable(devices: List<BluetoothDevice>) {}
    fun onDeviceFound(device: BluetoothDevice) {}
    fun onDeviceBond(device: BluetoothDevice) {}
    fun onDeviceConnected(device: BluetoothDevice) {}
    fun onPairRefused(device: BluetoothDevice){}
    fun onHeadsetConnected(device: BluetoothDevice) {}
    fun onHeadsetDisconnected(device: BluetoothDevice) {}
    /**
     * Unlike the other device callbacks, a failure is reported by address string rather than by a
     * device object.
     */
    fun onConnectFail(address: String, status: Int) {}
}
