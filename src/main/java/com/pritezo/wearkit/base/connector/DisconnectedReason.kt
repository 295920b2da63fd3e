package com.pritezo.wearkit.base.connector

sealed class DisconnectedReason {

    object InitState : DisconnectedReason()

    /**
     * The [BaseConnector.state] will be [ConnectorState.Disconnected] with this after call [BaseConnector.close].
     */
    object ActiveClose : DisconnectedReason()

    /**
     * The [BaseConnector.state] will be [ConnectorState.Disconnected] with this after call [BaseConnector.disconnect].
     */
    data class ActiveDisconnect(
        val allowAutoReconnect: Boolean,
        val customType: Int
    ) : DisconnectedReason()

    object BtDisabled : DisconnectedReason()

    /**
     * The [BaseConnector.state] will be [ConnectorState.Disconnected] with this after a connection interrupted.
     */
    data class Interrupted(val cause: InterruptedConnectionException) : DisconnectedReason()

    /**
     * The [BaseConnector.state] will be [ConnectorState.Disconnected] with this after connection error.
     */
    data class ErrorUnknown(val cause: Throwable) : DisconnectedReason()

    /**
     * The [BaseConnector.state] will be [ConnectorState.Disconnected] with this when [BaseConnector.setAutoReconnectMode]
     * is [AutoReconnectMode.DISABLED] after connection interrupted.
     */
    object AutoReconnectDisabled : DisconnectedReason()

    /**
     * Only ActiveDisconnect can forbid auto reconnect. Every other reason returns true, including
     * InitState, ActiveClose, BtDisabled and AutoReconnectDisabled. Example:
     * ActiveDisconnect(false, 0) gives false, and ActiveDisconnect(true, 0) gives true.
     */
    fun isAllowAutoReconnect(): Boolean {
        return when (this) {
            is ActiveDisconnect -> {
                allowAutoReconnect
            }
            else -> {
                true
            }
        }
    }
}
