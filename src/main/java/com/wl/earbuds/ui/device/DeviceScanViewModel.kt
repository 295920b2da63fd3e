/*
 * Sends a device activation request to the server, passing the token saved in the private "config"
 * preferences along with the device MAC and pk.
 */
package com.wl.earbuds.ui.device

import android.content.Context
import com.wl.earbuds.network.apiService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * 设备配对的ViewModel层。
 */
class DeviceScanViewModel  : BaseViewModel() {
    fun activateDevice(context: Context, mac: String, pk: String) {
        val sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE)
        // The token is read again on every call, so a newly saved token is picked up next time.
        val token = sharedPreferences.getString("token", null)
        // 调用服务器，激活设备。
        request(
            { apiService.activateDevice(token!!, mac, pk) },
            {
            },
            {
            }
        )
    }


}
