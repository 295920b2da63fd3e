/*
 * Receives MaxLite OTA events: start, progress, failure, timeout and success.
 */
package com.wl.earbuds.bluetooth.ota.maxlite

interface MaxLiteOtaCallback {
    fun onStartUpgrade()
    fun onUpdateProgress(progress: Int)
    fun onUpgradeFail()
    fun onUpgradeTimeout()
    fun onUpgradeSuccess()
}
