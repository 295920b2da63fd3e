/*
 * Pulls a log from the device over BLE. startLogTransfer finds the service, subscribes to the
 * notify characteristic and writes a sync command. onDataReceived then reads the length from the
 * first reply header and gathers the later packets. Progress and final states go out on
 * resultObservable. emitResult also fires finishObservable, which ends the notification stream and
 * clears connector.isOtaRunning. Errors are logged and swallowed, so the returned Completable
 * never errors.
 */
package com.pritezo.fitcloud.sdk.v2.ota

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDeviceServices
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.connection.FcConnection
import com.pritezo.fitcloud.sdk.v2.utils.ByteUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class LogManager(private val connector: FcConnectorImpl) {

    private var rxBleConnection: RxBleConnection? = null
    /**
     * A value of 0 means no sync header has been parsed yet, so packets are ignored until one
     * arrives.
     */
    private var expectedLength = 0

    private val finishSubject = PublishSubject.create<Unit>()
    val finishObservable: Observable<Unit>
        get() = finishSubject

    /**
     * This is a BehaviorSubject, so late subscribers still get the latest progress or final state.
     */
    private var resultSubject: BehaviorSubject<FcResultData> = BehaviorSubject.create()
    val resultObservable: Observable<FcResultData>
        get() = resultSubject

    /**
     * Holds the log payload in arrival order, without the 12-byte header.
     */
    val receivedChunks: ArrayList<ByteArray> = ArrayList()
    /**
     * With no connection this completes at once and does nothing. Otherwise it completes once
     * finishObservable ends the notification stream, or after any error in the chain.
     */
    fun startLogTransfer(): Completable {
        return connector.connectionManager.connection?.let { connection ->
            connection.rxBleConnection.also {
                rxBleConnection = it
            }.discoverServices()
                .flatMap { ServiceSelector.selectService(it) }
                .map { CharacteristicSelector.selectCharacteristic(it) }
                .flatMapObservable { NotificationSubscriber(connection,this).subscribeNotifications(it) }
                .flatMapCompletable {
                    // State is reset only after notifications are set up and just before the
                    // command goes out, so the reply is parsed against fresh state.
                    reset()
                    // This flag is cleared again by doFinally in NotificationSubscriber.
                    connector.isOtaRunning = true
                    writeCommand(buildRamSyncCommand())
                }
                .doOnError { e -> ErrorLogger.logError(e) }
                .onErrorComplete()
        } ?: Completable.error(BleDisconnectedException()).onErrorComplete()
    }

    private object ServiceSelector {
        fun selectService(services: RxBleDeviceServices) = services.getService(serviceUuid)
    }

    private object CharacteristicSelector {
        /**
         * The write characteristic must exist, but only the notify one is returned. A missing one
         * throws, and the error is logged and swallowed by startLogTransfer.
         */
        fun selectCharacteristic(service: BluetoothGattService) =
            service.getCharacteristic(writeCharacteristicUuid)?.let { service.getCharacteristic(notifyCharacteristicUuid)
                ?: throw BleCharacteristicNotFoundException(notifyCharacteristicUuid) }
                ?: throw BleCharacteristicNotFoundException(writeCharacteristicUuid)
    }

    private class NotificationSubscriber(private val connection: FcConnection, private val manager: LogManager) {
        /**
         * doFinally runs on completion, error or disposal. takeUntil completes the stream when
         * finishObservable emits.
         */
        fun subscribeNotifications(characteristic: BluetoothGattCharacteristic) = connection.rxBleConnection
            .setupNotification(characteristic, NotificationSetupMode.DEFAULT)
            .map { TimeoutSubscriber(manager).subscribeWithTimeout(it) }
            .doFinally { releaseConnector(manager) }
            .takeUntil(manager.finishObservable)

        private fun releaseConnector(manager: LogManager) {
            manager.connector.isOtaRunning = false
        }

        private class TimeoutSubscriber(private val manager: LogManager) {
            fun subscribeWithTimeout(observable: Observable<ByteArray>): Disposable {
                // This also fails if the first packet takes longer than 10 seconds after setup.
                return observable.timeout(10, TimeUnit.SECONDS)
                    .subscribe(
                        DataConsumer(manager)::onData,
                        ErrorConsumer(manager)::handleError
                    )
            }

            private class DataConsumer(private val manager: LogManager) {
                fun onData(data: ByteArray) = manager.onDataReceived(data)
            }

            private class ErrorConsumer(private val manager: LogManager) {
                /**
                 * Both branches go through emitResult, so an error also ends the transfer.
                 */
                fun handleError(error: Throwable) {
                    Timber.tag(TAG).w(error)
                    if (error is TimeoutException) {
                        manager.emitResult(FcResultData(ackType = FcACKTypeInfo.OTA_ACK_TIMEOUT_ERROR))
                    } else {
                        manager.emitResult(FcResultData(ackType = FcACKTypeInfo.OTA_UNKNOWN))
                    }
                }
            }
        }
    }

    private object ErrorLogger {
        fun logError(error: Throwable) {
            Timber.tag(TAG).w(error)
        }
    }

    private object ReplyErrorLogger {
        fun logReplyError(error: Throwable) {
            Timber.tag(TAG).w(error, "failed to sendReplyInfo")
        }
    }


    /**
     * The command is the sync value as bytes from intToByteLittle, then 6 zero bytes, the short 1
     * from shortToByteLittle, and the byte 3.
     */
    fun buildRamSyncCommand(): ByteArray {
        return ByteUtils.bytesMerger(
            ByteUtils.bytesMerger(
                ByteUtils.bytesMerger(
                    ByteUtils.intToByteLittle(LogCommand.LOG_CMD_RAM_SYNC_CMD.value),
                    ByteArray(6)
                ),
                ByteUtils.shortToByteLittle(1)
            ), byteArrayOf(3)
        )
    }

    private fun onDataReceived(data: ByteArray) {
        // An empty notification is taken as the end and reported as success.
        if (data.isEmpty()) {
            emitResult(FcResultData(FcACKTypeInfo.OTA_UPGRADE_SUCCESS))
        } else {
            if (expectedLength == 0) {
                // The byte is masked with 255 so values above 127 compare as unsigned.
                if ((data[0].toInt() and 255) == LogCommand.LOG_CMD_RAM_SYNC_CMD.value) {
                    if (expectedLength == 0) {
                        expectedLength = LogParser.parser.parseLength(data)
                    }
                    // An announced length of 0 means there is nothing to read, so the transfer
                    // ends at once.
                    if (expectedLength == 0) {
                        emitResult(FcResultData(FcACKTypeInfo.OTA_UPGRADE_SUCCESS))
                        return
                    }
                    // Data following the 12-byte sync header is already part of the log
                    if (data.size > 12) {
                        val readbytes = ByteArray(data.size - 12)
                        System.arraycopy(data, 12, readbytes, 0, data.size - 12)
                        receivedChunks.add(readbytes)
                    }
                } else return

            } else {
                // Once the header is parsed, every packet is added whole.
                receivedChunks.add(data)
            }

            // The total is recomputed by summing every chunk on each packet.
            var totalReceivedLength = 0
            for (chunk in receivedChunks) {
                totalReceivedLength += chunk.size
            }
            // Dividing as Double avoids integer truncation. For example, 500 of 2000 bytes gives
            // 0.25 × 100 = 25.
            val progress = ((totalReceivedLength.toDouble() / expectedLength.toDouble()) * 100).toInt()
            // Success needs the total to equal expectedLength exactly.
            if (totalReceivedLength == expectedLength) {
                emitResult(FcResultData(FcACKTypeInfo.OTA_UPGRADE_SUCCESS, 100))
            } else {
                // This calls onNext directly rather than emitResult, so finishObservable stays
                // silent and notifications keep flowing.
                resultSubject.onNext(FcResultData(FcACKTypeInfo.OTA_UPGRADE_ING, progress))
            }

        }
    }

    private fun writeCommand(command: ByteArray): Completable {
        // A failed write is logged and turned into completion, so startLogTransfer carries on
        // waiting for notifications.
        return rxBleConnection!!.writeCharacteristic(writeCharacteristicUuid, command)
            .ignoreElement()
            .doOnError { e -> ReplyErrorLogger.logReplyError(e) }
            .onErrorComplete()
    }

    private fun emitResult(result: FcResultData) {
        // The result is emitted before finish, so subscribers see the final state before the
        // stream ends.
        resultSubject.onNext(result)
        finishSubject.onNext(Unit)
    }

    /**
     * This is public and also called by startLogTransfer, and it lets the next sync header be
     * accepted.
     */
    fun reset() {
        receivedChunks.clear()
        expectedLength = 0
    }


    companion object {
        private const val TAG = "Fc#LogManager"
        private val serviceUuid: UUID = UUID.fromString("00009966-3c17-d293-8e48-14fe2e4da212")
        private val writeCharacteristicUuid: UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb")
        private val notifyCharacteristicUuid: UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")
    }
}
