// Replacement of the watch SDK's process lifecycle base (called members only): the app tells it
// whether it is in the foreground; the connector reconnects sooner in the foreground.
package com.pritezo.wearkit.base

open class ProcessLifecycleManager {
    @Volatile
    private var foreground = false

    fun isForeground(): Boolean = foreground

    protected fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }
}
