// Replacement of the watch SDK's connector states (called members only), in the order a link goes
// through them.
package com.pritezo.wearkit.base.connector

enum class ConnectorState {
    DISCONNECTED,
    PRE_CONNECTING,
    CONNECTING,
    PRE_CONNECTED,
    CONNECTED
}
