/*
 * Reads the system Bluetooth device name from secure settings, returning null if the lookup throws
 * or the setting is absent.
 */
package cn.wandersnail.bluetooth

import android.content.Context
import android.provider.Settings

/**
 * 描述:与蓝牙相关的工具类
 */
object BluetoothUtil {

    /**
     * 获取系统蓝牙名称
     */
    fun getDeviceName(context: Context): String? {
        var name: String? = null
        try {
            name = Settings.Secure.getString(context.contentResolver, "bluetooth_name")
        } catch (ignore: Exception) {
        }
        return name
    }
}
