/*
 * Holds the output stream, input stream, device address and executor of one serial link for
 * subclasses to use. Factory turns a Params bundle into a concrete connection.
 */
package com.pritezo.wearkit.base.connector

import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ExecutorService

abstract class SppBaseConnection(params: Params) : BaseConnection {

    class Params(
        internal val outputStream: OutputStream,
        internal val inputStream: InputStream,
        internal val deviceAddress: String,
        internal val executor: ExecutorService
    )

    val outputStream: OutputStream = params.outputStream
    val inputStream: InputStream = params.inputStream
    val deviceAddress: String = params.deviceAddress
    val executor: ExecutorService = params.executor

    interface Factory<T : SppBaseConnection> {
        fun create(params: Params): T
    }
}
