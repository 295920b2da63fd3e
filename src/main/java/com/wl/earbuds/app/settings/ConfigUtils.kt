/*
 * Feature switches saved in the MMKV instance with ID "config". Each property reads and writes its
 * boolean through the mmkvBool delegate and reads as true until a value is stored, so every
 * feature shows until it is switched off.
 */
package com.wl.earbuds.app.settings

import com.dylanc.mmkv.MMKVOwner
import com.dylanc.mmkv.mmkvBool
import com.tencent.mmkv.MMKV

object ConfigUtils : MMKVOwner {
    // 是否显示设置页
    var settingsEnable by mmkvBool(true)

    // 是否显示设备设置菜单
    var deviceSettingsEnable by mmkvBool(true)

    // 是否显示添加设备
    var addDeviceEnable by mmkvBool(true)

    // 是否显示断开连接
    var disconnectEnable by mmkvBool(true)

    // 是否显示删除设备
    var deleteEnable by mmkvBool(true)

    // 是否显示耳机控制
    var manualEnable by mmkvBool(true)

    // 是否显示EQ
    var eqEnable by mmkvBool(true)

    // 是否显示游戏模式
    var gameModeEnable by mmkvBool(true)

    // 是否显示双耳模式
    var dualEnable by mmkvBool(true)

    // 是否显示查找设备
    var findEnable by mmkvBool(true)

    // 是否显示HQ模式
    var hqEnable by mmkvBool(true)

    // 是否显示固件升级
    var upgradeEnable by mmkvBool(true)

    /**
     * This is a getter, so mmkvWithID runs on every property access. It needs MMKV.initialize to
     * have run first, as done during app startup.
     */
    override val kv: MMKV
        get() = MMKV.mmkvWithID("config")
}
