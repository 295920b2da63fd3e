/*
 * Keeps app settings and the values from the last OTA upgrade as properties stored in MMKV. Each
 * read or write goes through the kv getter, which opens the store with ID "settings".
 */
package com.wl.earbuds.app.settings

import com.dylanc.mmkv.MMKVOwner
import com.dylanc.mmkv.mmkvBool
import com.dylanc.mmkv.mmkvInt
import com.dylanc.mmkv.mmkvString
import com.tencent.mmkv.MMKV

object SettingsUtils : MMKVOwner {

    var isAgree: Boolean by mmkvBool(false)
    var isGuideFinish: Boolean by mmkvBool(true)
    var language: String by mmkvString("zh_CN")

    // OTA 升级最大发送长度
    var lastMaxLiteTransferSize: Int by mmkvInt(0)
    // 上次升级随机码
    var lastRandomCode: String by mmkvString("")
    // 上次升级 md5
    var lastFileMd5: String by mmkvString("")
    //关闭扫描的时候提醒
    var scanIgnore:Boolean by mmkvBool(false)
    //关闭定位的时候提醒
    var locationIgnore:Boolean by mmkvBool(false)

    override val kv: MMKV
        get() = MMKV.mmkvWithID("settings")

}
