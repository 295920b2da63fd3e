// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): the system Bluetooth service.
package me.hgj.jetpackmvvm.ext.util

import android.bluetooth.BluetoothManager
import android.content.Context

val Context.bluetoothManager: BluetoothManager?
    @JvmName("bluetoothManager") get() = getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

fun Context.getBluetoothManager(): BluetoothManager? = bluetoothManager
