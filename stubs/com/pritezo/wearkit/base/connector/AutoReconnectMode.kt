// Replacement of the watch SDK's reconnect modes (called members only): BALANCED reconnects after a
// dropped link, soon while the app is in the foreground and less often in the background.
package com.pritezo.wearkit.base.connector

enum class AutoReconnectMode(val foregroundDelayMillis: Long, val backgroundDelayMillis: Long) {
    BALANCED(1000, 3000)
}
