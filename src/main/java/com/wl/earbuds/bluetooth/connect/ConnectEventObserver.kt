/*
 * Takes connection state changes from the wandersnail Bluetooth library on the main thread and
 * passes them on to ConnectManager. Connected and paired states go out to every registered
 * ConnectListener, and disconnected goes to checkConnectFail. An event is dropped when a
 * MainActivity is saved as the current screen, or when ConnectManager does not accept the device.
 */
package com.wl.earbuds.bluetooth.connect

import android.bluetooth.BluetoothDevice
import android.content.Context
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import com.wl.earbuds.utils.ext.mlog

internal class ConnectEventObserver(private val connectManager: ConnectManager) : EventObserver {
  @RunOn(ThreadMode.MAIN)
  override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
    val sp = connectManager.context.getSharedPreferences ("config", Context.MODE_PRIVATE)
    val activity = sp.getString("currentActivity",null)
    // The same saved-activity gate as AutoConnectListener; a missing "currentActivity" (no screen
    // yet, as on the first run) lets the event through.
    if (activity?.contains("MainActivity") == true){
      return
    }
    mlog(
      this, "ConnectManager onConnectionStateChanged ${device.address}  $state"
    )
    // This check comes before the super call, so rejected devices never reach the default handler
    // either.
    if (!connectManager.isAvailableDevice(device)) {
      mlog(this, "not available Device")
      return
    }
    super.onConnectionStateChanged(device, state)
    // Any other state, such as connecting, is left alone here with no action taken.
    when (state) {
      Connection.STATE_CONNECTED -> {
        val it = connectManager.mConnectListeners.iterator()
        while (it.hasNext()) {
          val listener = it.next()
          listener.onDeviceConnected(device)
        }
      }

      Connection.STATE_DISCONNECTED -> {
        connectManager.checkConnectFail(device, 4)
      }

      Connection.STATE_PAIRED -> {
        val it = connectManager.mConnectListeners.iterator()
        while (it.hasNext()) {
          val listener = it.next()
          listener.onDeviceBond(device)
        }
      }
    }
  }
}
