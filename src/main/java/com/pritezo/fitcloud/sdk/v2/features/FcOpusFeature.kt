/*
 * Streams opus data from the connected device over BLE. startOpusTransfer finds a custom GATT
 * service, enables notifications on its notify characteristic, writes a one-byte start command and
 * reports status through resultSubject. Each notification is split into length-prefixed packets
 * whose payloads go on opusQueue. A stop call or five seconds without data writes the stop command
 * and emits finishSignal, which ends the notification stream and completes startOpusTransfer.
 * Failures are logged and swallowed; those on the setup chain or the notification stream are also
 * reported as STATUS_ERROR.
 */
package com.pritezo.fitcloud.sdk.v2.features

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDeviceServices
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.internal.connection.FcConnection
import com.pritezo.wearkit.base.connector.BaseConnector
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class FcOpusFeature(
    private val connector: BaseConnector<FcConnection>,
) {
    companion object {
        private const val TAG = "Fc#OpusFeature"

        /**
         * A packet starts with HEADER_BYTE_1, HEADER_BYTE_2, COMMAND_START; the two commands are
         * also the single bytes written to the write characteristic.
         */
        private const val HEADER_BYTE_1: Byte = 0x55
        private const val HEADER_BYTE_2: Byte = 0xAA.toByte()
        private const val COMMAND_START: Byte = 0x01
        private const val COMMAND_STOP: Byte = 0x02

        private val SERVICE_UUID: UUID = UUID.fromString("0000aa55-3c17-d293-8e48-14fe2e4da212")
        private val WRITE_CHARACTERISTIC_UUID: UUID =
            UUID.fromString("0000ab02-0000-1000-8000-00805f9b34fb")
        private val NOTIFY_CHARACTERISTIC_UUID: UUID =
            UUID.fromString("0000aa02-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Set by startOpusTransfer whenever a connection exists. Without it writeCommand fails with
     * BleDisconnectedException, which is logged, so stopping before any start sends nothing.
     */
    private var bleConnection: RxBleConnection? = null

    /**
     * A PublishSubject, so only current subscribers see a finish; both notification subscriptions
     * use it in takeUntil to end.
     */
    private val finishSignal = PublishSubject.create<Unit>()
    /**
     * Replays the latest status; once stopOpusTransfer completes it, later statuses on this
     * instance are dropped.
     */
    private val resultSubject = BehaviorSubject.create<FcResultData>()
    /**
     * Unbounded, so put never blocks; it holds payloads only, without headers, in arrival order.
     */
    val opusQueue = LinkedBlockingQueue<ByteArray>()

    fun observerFinish(): Observable<Unit> = finishSignal

    /**
     * Completes only after finishSignal fires, not when the start command is written; without a
     * connection it completes at once and emits no status.
     */
    fun startOpusTransfer(): Completable {
        val connection = connector.connection
        return if (connection != null) {
            connection.rxBleConnection.run {
                bleConnection = this
                // A missing service or characteristic errors here and ends as STATUS_ERROR through
                // the handlers below.
                discoverServices()
                    .flatMap(ServiceFinder)
                    .map(CharacteristicFinder)
                    .flatMapObservable(NotificationSetup(connection, this@FcOpusFeature))
                    .flatMapCompletable {
                        writeCommand(COMMAND_START).doOnComplete {
                            resultSubject.onNext(
                                FcResultData(
                                    null,
                                    FcResultData.STATUS_START
                                )
                            )
                        }
                    }
                    .doOnError(TransferErrorLogger)
                    .doOnError { resultSubject.onNext(FcResultData(null, FcResultData.STATUS_ERROR, it)) }
                    .onErrorComplete()
            }
        } else {
            Completable.error(BleDisconnectedException()).onErrorComplete()
        }
    }

    /**
     * Logs and swallows any failure, including no connection, so callers may just call
     * subscribe().
     */
    private fun writeCommand(command: Byte): Completable {
        return (bleConnection?.writeCharacteristic(WRITE_CHARACTERISTIC_UUID, byteArrayOf(command))?.ignoreElement()
            ?: Completable.error(BleDisconnectedException()))
            .doOnError(ReplyErrorLogger)
            .onErrorComplete()
    }

    fun observerResult(): Observable<FcResultData> {
        return resultSubject
    }

    /**
     * The stop write starts first, then observers see completion, then finishSignal tears down the
     * notification subscriptions.
     */
    fun stopOpusTransfer() {
        writeCommand(COMMAND_STOP).subscribe()
        resultSubject.onComplete()
        finishSignal.onNext(Unit)
    }

    private fun handleData(data: ByteArray) {
        // Five bytes is the header plus the length field; shorter notifications are dropped.
        if (data.size >= 5) {
            parsePackets(data)
        }
    }

    /**
     * Each packet: 0x55 0xAA 0x01, a 2-byte big-endian payload length, then the payload.
     */
    private fun parsePackets(data: ByteArray) {
        // Example: 55 AA 01 00 03 p1 p2 p3 gives length 3, queues p1 p2 p3 and moves i to 8. A bad
        // header byte or a payload past the end stops parsing, and the rest is discarded rather
        // than kept for the next notification.
        var i = 0
        // More than five bytes must remain, so a zero-length packet ending exactly at the end is
        // not queued.
        while (i < data.size - 5) {
            if (data[i] != HEADER_BYTE_1) {
                break
            }
            if (data[i + 1] != HEADER_BYTE_2) {
                break
            }
            if (data[i + 2] != COMMAND_START) {
                break
            }
            // Masking keeps bytes unsigned; 0x01 0x02 gives 258.
            val length = (data[i + 3].toInt() and 0xFF shl 8) or
                (data[i + 4].toInt() and 0xFF)
            if (data.size < i + 5 + length) {
                break
            }
            val packetData = data.copyOfRange(i + 5, i + 5 + length)
            opusQueue.put(packetData)
            i += length + 5
        }
    }

    private object ServiceFinder : Function<RxBleDeviceServices, SingleSource<out BluetoothGattService>> {
        override fun apply(services: RxBleDeviceServices): SingleSource<out BluetoothGattService> {
            return services.getService(SERVICE_UUID)
        }
    }

    /**
     * The write characteristic is only checked for; the notify one is returned for setup.
     */
    private object CharacteristicFinder : Function<BluetoothGattService, BluetoothGattCharacteristic> {
        override fun apply(service: BluetoothGattService): BluetoothGattCharacteristic {
            service.getCharacteristic(WRITE_CHARACTERISTIC_UUID)
                ?: throw BleCharacteristicNotFoundException(WRITE_CHARACTERISTIC_UUID)

            return service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID)
                ?: throw BleCharacteristicNotFoundException(NOTIFY_CHARACTERISTIC_UUID)
        }
    }

    private class NotificationSetup(
        private val connection: FcConnection,
        private val feature: FcOpusFeature,
    ) : Function<BluetoothGattCharacteristic, ObservableSource<out Disposable>> {

        override fun apply(characteristic: BluetoothGattCharacteristic): ObservableSource<out Disposable> {
            characteristic.writeType =
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            // Each emitted stream is subscribed at once by TimeoutSubscriber; the Disposable it
            // yields is what startOpusTransfer writes the start command for.
            return connection.rxBleConnection.setupNotification(
                characteristic,
                NotificationSetupMode.COMPAT
            )
                .map(TimeoutSubscriber(feature))
                .takeUntil(feature.finishSignal)
        }

        /**
         * The five-second timeout runs from this subscription, so it also covers the wait for the
         * first packet after the start command.
         */
        private class TimeoutSubscriber(
            private val feature: FcOpusFeature,
        ) : Function<Observable<ByteArray>, Disposable> {

            override fun apply(observable: Observable<ByteArray>): Disposable {
                return observable.timeout(5, TimeUnit.SECONDS)
                    .takeUntil(feature.finishSignal)
                    .subscribe(
                        DataForwarder(feature),
                        TimeoutErrorHandler(feature),
                    )
            }

            private class DataForwarder(
                private val feature: FcOpusFeature,
            ) : Consumer<ByteArray> {

                override fun accept(data: ByteArray) {
                    feature.handleData(data)
                }
            }

            private class TimeoutErrorHandler(
                private val feature: FcOpusFeature,
            ) : Consumer<Throwable> {

                override fun accept(error: Throwable) {
                    Timber.tag(TAG).w(error)
                    // A timeout is the normal end: stop is written, STATUS_END is reported and
                    // finishSignal is sent, while resultSubject stays open, unlike
                    // stopOpusTransfer.
                    if (error is TimeoutException) {
                        feature.writeCommand(COMMAND_STOP).subscribe()
                        feature.resultSubject.onNext(
                            FcResultData(
                                null,
                                FcResultData.STATUS_END
                            )
                        )
                        feature.finishSignal.onNext(Unit)
                    } else {
                        // Other errors report STATUS_ERROR without emitting finishSignal.
                        feature.resultSubject.onNext(
                            FcResultData(
                                null,
                                FcResultData.STATUS_ERROR,
                                error
                            )
                        )
                    }
                }
            }
        }
    }

    private object ReplyErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.tag(TAG).w(it, "failed to sendReplyInfo")
        }
    }

    private object TransferErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.tag(TAG).w(it)
        }
    }
}
