/*
 * Reacts to headset and device events. When a headset connects, it reads "currentActivity" from
 * the "config" preferences and starts a classic connection unless a MainActivity is recorded. When
 * a headset disconnects, it tears down the current device. When a background-recordable device
 * connects, it is published to the device manager view model.
 */
package com.wl.earbuds.bluetooth.connect

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.wl.earbuds.app.deviceManagerViewModel
import com.wl.earbuds.utils.ext.mlog

/**
 * 耳机重新打开之后自动重连
 *
 */
class AutoConnectListener(private val connectManager: ConnectManager) : ConnectListener {
  override fun onDeviceBond(device: BluetoothDevice) {
    super.onDeviceBond(device)
  }

  override fun onHeadsetConnected(device: BluetoothDevice) {
    super.onHeadsetConnected(device)
    mlog(this, "onHeadsetConnected ${device.address}")
    val sp = connectManager.context.getSharedPreferences ("config", Context.MODE_PRIVATE)
    val activity = sp.getString("currentActivity",null)
    mlog(this, "currentActivity $activity")
    // While a MainActivity is recorded, no classic reconnect is started; with none saved yet, it
    // is.
    if (activity?.contains("MainActivity") == true){
      return
    }
    mlog(this, "onHeadsetConnected connect")
    ClassicManager.connect(device)
  }

  override fun onHeadsetDisconnected(device: BluetoothDevice) {
    super.onHeadsetDisconnected(device)
    // Only the tracked current device is disconnected, and only while it is online; disconnects
    // from any other headset are ignored.
    if (device == CurrentDeviceManager.getDevice() && CurrentDeviceManager.isOnline()) {
      CurrentDeviceManager.disconnect()
    }
  }

  override fun onDeviceConnected(device: BluetoothDevice) {
    super.onDeviceConnected(device)
    if (connectManager.canRecordBgDevice) {
      // bg连接后即告知设备管理
      deviceManagerViewModel.bgConnectedDeviceState.value = device
    }

  }
}
