/*
 * Reads the active network's NetworkCapabilities fresh on each call and answers two questions:
 * whether it has internet capability, and whether it runs over Wi-Fi. When the capabilities come
 * back null, as with no active network, the `== true` turns both answers into false.
 */
package com.wl.earbuds.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The phone's network, before a download.
 */
object RxNetTool {

    fun isNetworkAvailable(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun isWifiConnected(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }
}
