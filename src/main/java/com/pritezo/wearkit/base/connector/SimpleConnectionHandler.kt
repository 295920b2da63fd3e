package com.pritezo.wearkit.base.connector

/**
 * A simple interface for BLE connection data handler.
 * [SimpleConnectionHandler] as a data handler pass in to [BleBaseConnection.Factory].
 * Then [SimpleBleConnection] do send data and receive data through [SimpleConnectionHandler].
 */
interface SimpleConnectionHandler {

    /**
     * The maximum data length which could be sent in one batch.
     * But you can send data large than [writeMaxBatchSize], internal will split your data.
     */
    val writeMaxBatchSize: Int
        get() = Int.MAX_VALUE

    /**
     * Listener is null after the connection is released. batchSize is the chunk size actually
     * used, never above writeMaxBatchSize.
     */
    fun setWriteListener(listener: WriteListener?, batchSize: Int)

    fun interface WriteListener {
        /**
         * This operation is blocked.
         * Prohibited calls in [android.app.Service.onCreate]
         */
        fun onWriteData(data: ByteArray)
    }


    /**
     * Called once per notification received on the main notify characteristic.
     */
    fun onReadData(data: ByteArray)

}
