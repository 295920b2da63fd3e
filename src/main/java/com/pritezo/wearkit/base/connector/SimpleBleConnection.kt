/*
 * Links a SimpleConnectionHandler to a BLE connection: at construction the handler gets a write
 * listener that sends bytes to the write characteristic, and the notify stream feeds the handler's
 * onReadData. Writes block until done. release undoes both links.
 */
package com.pritezo.wearkit.base.connector

import com.polidea.rxandroidble3.exceptions.BleException
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

/**
 * Special [BleBaseConnection] that uses [SimpleConnectionHandler].
 */
class SimpleBleConnection(
    params: Params,
    private val dataHandler: SimpleConnectionHandler,
) : BleBaseConnection(params) {

    /**
     * Smaller of the handler's limit and the MTU-based size; e.g. the handler default
     * Int.MAX_VALUE with a size of 20 gives 20.
     */
    private val maxBatchSize: Int = dataHandler.writeMaxBatchSize.coerceAtMost(mtuMaxBatchSize)
    private val receiveDisposable: Disposable

    init {
        dataHandler.setWriteListener(object : SimpleConnectionHandler.WriteListener {
            override fun onWriteData(data: ByteArray) {
                writeData(data)
            }
        }, maxBatchSize)

        receiveDisposable = notifyObservable.subscribe(
            { data -> dataHandler.onReadData(data) },
            { throwable -> Timber.w(throwable) },
            ::logNotifyCompleted
        )
    }

    /**
     * Note: This operation is blocked.
     * Prohibited calls in [android.app.Service.onCreate]
     */
    private fun writeData(data: ByteArray) {
        // With maxBatchSize 20, a 20-byte payload goes in one write, while 21 bytes go through a
        // long write split into batches of at most 20.
        if (data.size <= maxBatchSize) {
            rxBleConnection.writeCharacteristic(writeCharacteristic, data).blockingGet()
        } else {
            rxBleConnection.createNewLongWriteBuilder()
                .setBytes(data)
                .setCharacteristic(writeCharacteristic)
                .setMaxBatchSize(maxBatchSize)
                .build()
                .blockingSubscribe()
        }
    }

    override fun release(disconnectedException: BleException) {
        receiveDisposable.dispose()
        // Clears the listener so the handler can no longer write through this released connection.
        dataHandler.setWriteListener(null, maxBatchSize)
    }

    class Factory(private val dataHandler: SimpleConnectionHandler) : BleBaseConnection.Factory<SimpleBleConnection> {
        override fun create(params: Params): SimpleBleConnection {
            return SimpleBleConnection(params, dataHandler)
        }
    }

    companion object {
        private fun logNotifyCompleted() {
            Timber.v("notifyObservable onCompleted")
        }
    }

}
