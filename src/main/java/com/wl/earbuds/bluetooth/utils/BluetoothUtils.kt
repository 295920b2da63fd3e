/*
 * Answers whether the app may open Bluetooth connections. Below Android 12 the answer is always
 * true. From Android 12 on, it depends on the runtime grant.
 */
package com.wl.earbuds.bluetooth.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object BluetoothUtils {

    /** From Android 12 on, connecting needs the BLUETOOTH_CONNECT permission granted. */
    fun areConnectPermissionsGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
}
