/*
 * Runs an over-the-air upgrade over a BLE connection. OtaManager finds the upgrade service, sets
 * the write characteristic to write-without-response, and turns on notifications on the notify
 * characteristic. It then hands that notification stream to an OtaWriter, which sends a start
 * command and answers each device acknowledgement with the next packet: header, then payload
 * chunks, then an end command. Progress and outcomes go to the shared companion `resultSubject`,
 * not through the returned Completable. The writer's `finishSignal` ends the notification stream
 * when the device acknowledges end or abort, or when `release` is called.
 */
package com.pritezo.fitcloud.sdk.v2.ota

import android.bluetooth.BluetoothGattCharacteristic
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.connection.FcConnection
import com.pritezo.fitcloud.sdk.util.CRCUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import timber.log.Timber

class OtaManager constructor(
    private val connector: FcConnectorImpl,
) {

    companion object {
        private const val TAG = "Fc#OtaManager==="
        private val SERVICE_UUID = UUID.fromString("00009966-3c17-d293-8e48-14fe2e4da212")
        private val WRITE_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb")
        private val NOTIFY_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")

        /**
         * Shared by every writer, which reads this companion property at each emission, so after
         * `resetResultSubject` swaps it, later events go only to the new subject.
         */
        var resultSubject: BehaviorSubject<FcResultData> = BehaviorSubject.create()
    }

    private var connection: FcConnection? = null
    private var rxConnection: RxBleConnection? = null
    /**
     * Replaced by each `prepare` call that finds a connection, so every `upgrade` gets a writer
     * whose `started` flag is still false.
     */
    private var writer: OtaWriter? = null

    /**
     * When the connection or its RxBleConnection is null, `writer` keeps whatever value it had
     * before, and `upgrade` then fails on the null check.
     */
    fun prepare() {
        connection = connector.connectionManager.getConnection()
        rxConnection = connection?.rxBleConnection
        Timber.tag(TAG).i("mtuMaxBatchSize = ${connection?.mtuMaxBatchSize}")
        rxConnection ?: return
        connection?.let {
            writer = OtaWriter(rxConnection!!, it.mtuMaxBatchSize)
        }
    }

    /**
     * Only signals the current writer; takeUntil in `upgrade` ends the notification stream, and
     * the manager keeps its connection fields.
     */
    fun release() {
        Timber.tag(TAG).w("release")
        writer?.finishSignal?.onNext(Unit)
    }

    /**
     * The Completable fails with BleDisconnectedException when no connection is present. Otherwise
     * it completes when the writer's ack subscription ends, whether the transfer succeeded or not,
     * so callers read the outcome from `resultSubject`.
     */
    fun upgrade(
        otaFile: OtaFile,
    ): Completable {
        prepare()
        connection ?: run {
            Timber.tag(TAG).w("connection is null")
            return Completable.error(BleDisconnectedException())
        }
        rxConnection ?: run {
            Timber.tag(TAG).w("rxBleConnection is null")
            return Completable.error(BleDisconnectedException())
        }
        // Writes made later by OtaWriter go by WRITE_UUID through the connection. The write type
        // set here must already be on the characteristic before the transfer starts.
        return connection!!.rxBleConnection
            ?.discoverServices()
            ?.flatMap { it.getService(SERVICE_UUID) }
            ?.map {
                // Throws inside map, so a missing characteristic fails the chain with
                // BleCharacteristicNotFoundException before notifications are set up.
                it.getCharacteristic(WRITE_UUID)?.apply {
                    writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                } ?: throw BleCharacteristicNotFoundException(WRITE_UUID)
                // Only the notify characteristic flows on; the write characteristic was needed
                // here just to check it and set its write type.
                it.getCharacteristic(NOTIFY_UUID) ?: throw BleCharacteristicNotFoundException(NOTIFY_UUID)
            }
            ?.flatMapObservable { characteristic ->
                rxConnection?.setupNotification(characteristic, NotificationSetupMode.DEFAULT)
                    ?.map {
                        // Stores the inner notification Observable for the writer, which must
                        // happen before `startUpgrade` subscribes to it in `subscribeAck`. The map
                        // runs before flatMapCompletable, so the field is set in time.
                        writer?.notifyObservable = it
                    }?.takeUntil(writer?.finishSignal ?: Observable.empty())
                    ?: Observable.error(BleDisconnectedException())
            }
            ?.flatMapCompletable {
                writer?.startUpgrade(otaFile) ?: Completable.error(BleDisconnectedException())
            }?.doOnError { Timber.tag(TAG).w(it) }
            ?: Completable.error(BleDisconnectedException())
    }

    /**
     * Subscribers to the old subject receive nothing more. Call this before `upgrade` so the new
     * subject carries that run's events.
     */
    fun resetResultSubject(): Observable<FcResultData> {
        val resultSubject = BehaviorSubject.create<FcResultData>()
        OtaManager.resultSubject = resultSubject
        return resultSubject
    }


    /**
     * Keeps all transfer state for one upgrade. Each incoming notification is handled on the
     * notification thread, mutates the offset and packet buffers, and triggers the next write.
     */
    class OtaWriter constructor(
        private val rxConnection: RxBleConnection,
        private val maxBatchSize: Int
    ) {
        /**
         * Lateinit: reading it before `upgrade` has assigned it throws
         * UninitializedPropertyAccessException, which `subscribeAck` turns into an emitter error.
         */
        lateinit var notifyObservable: Observable<ByteArray>
        val finishSignal = PublishSubject.create<Unit>()
        private var otaFile: OtaFile? = null
        private var ready = false
        private var totalSize = 0
        private var blockCount = 0
        private var packageMtu = 0
        private var chunkSize = 0
        /**
         * Set from the start ack as packageMtu rounded down to a multiple of ten. It stays 0 until
         * then, so the start command is always written in one piece.
         */
        private var batchSize = 0

        /**
         * Absolute position in the file, header bytes included, so the payload index is `offset -
         * header.size`. It points at the first byte not yet sent.
         */
        private var offset = 0
        private var header = ByteArray(0)
        private var payload = ByteArray(0)
        /**
         * Must mirror the packet passed to `writeQueued` when that packet is larger than
         * `batchSize`, because the split path reads this list, not its argument.
         */
        private val pendingBytes = mutableListOf<Byte>()
        /**
         * Kept so a resend request can repeat the packet. It is emptied once the end command is
         * sent.
         */
        private var lastPacket = ByteArray(0)
        val progressData = FcResultData(FcACKTypeInfo.OTA_UPGRADE_ING)
        /**
         * A second call on the same writer completes at once without sending anything.
         */
        private var started = false

        fun startUpgrade(otaFile: OtaFile): Completable {
            if (started) {
                return Completable.complete()
            }
            started = true
            this.otaFile = otaFile
            // Throws NullPointerException synchronously when the file has no data, before any
            // Completable is built.
            otaFile.data!!.apply {
                header = LogParser.parseFileHeader(this)
                totalSize = LogParser.parseFileTotalSize(this)
                blockCount = LogParser.parseFileBlockCount(this)
                payload = LogParser.parseFilePayload(this)
            }
            // The Completable sends nothing until subscribed, and then runs its setup on the io
            // scheduler.
            return Completable.create(::subscribeAck).subscribeOn(Schedulers.io())
        }

        /**
         * Any error is sent to the emitter, but doFinally completes the emitter when the ack
         * stream ends for any reason. After one signal the other is ignored, so failures are
         * reported mainly through `resultSubject`.
         */
        private fun subscribeAck(emitter: CompletableEmitter) {
            try {
                // Each ack restarts the 10-second window; a device silent for longer ends the
                // stream with TimeoutException.
                val disposable = notifyObservable.timeout(
                    10,
                    TimeUnit.SECONDS
                ).doFinally {
                    Timber.tag(TAG).i("disposable doFinally")
                    emitter.onComplete()
                }.subscribe({
                    handleAck(it)
                }, {
                    Timber.tag(TAG).w(it)
                    resultSubject.onNext(
                        when (it) {
                            is TimeoutException -> {
                                FcResultData(FcACKTypeInfo.OTA_ACK_TIMEOUT_ERROR)
                            }
                            else -> {
                                FcResultData(FcACKTypeInfo.OTA_UNKNOWN)
                            }
                        }
                    )
                })
                // Disposing the upgrade Completable stops listening for acks. Writes already
                // subscribed are not cancelled.
                emitter.setCancellable { disposable.dispose() }

                try {
                    // Sent only after the ack subscription exists, so the device's start ack
                    // cannot arrive unobserved.
                    writeQueued(OtaPacketBuilder.buildStartCommand())
                } catch (throwable: Exception) {
                    emitter.tryOnError(throwable)
                }
            } catch (throwable: Exception) {
                emitter.tryOnError(throwable)
            }
        }

        /**
         * With batchSize 180 and a 400-byte packet mirrored in `pendingBytes`, the loop writes
         * slices 0–180, 180–360 and 360–400, then clears the list. Each write is fire-and-forget
         * and subscribed in order.
         */
        private fun writeQueued(bytes: ByteArray) {
            // Small packets and commands take the direct path. This includes any packet sent
            // before the start ack sets `batchSize`.
            if (batchSize > 0 && bytes.size > batchSize) {
                var i = 0
                while (i < pendingBytes.size) {
                    if (pendingBytes.size - i > batchSize) {
                        val realBodyPiece = pendingBytes.subList(i, i + batchSize)
                        writeData(realBodyPiece.toByteArray()).subscribe()
                        i += batchSize
                    } else {
                        val realBodyPiece = pendingBytes.subList(i, pendingBytes.size)
                        i = pendingBytes.size
                        writeData(realBodyPiece.toByteArray()).subscribe()
                        pendingBytes.clear()
                    }
                }
            } else {
                writeData(bytes).subscribe()
                pendingBytes.clear()
            }
        }

        private fun writeData(bytes: ByteArray): Completable {
            // Writes up to `maxBatchSize` bytes in one write. Larger arrays go through a long
            // write split by the library, for example 500 bytes at a batch size of 244. Either
            // way, failures are only logged and swallowed.
            return if (bytes.size <= maxBatchSize) {
                rxConnection.writeCharacteristic(WRITE_UUID, bytes)
                    .ignoreElement()
                    .doOnError { Timber.tag(TAG).w(it, "writeData") }
                    .onErrorComplete()
            } else {
                val builder = rxConnection.createNewLongWriteBuilder()
                builder.setBytes(bytes).setCharacteristicUuid(WRITE_UUID)
                builder
                    .setMaxBatchSize(maxBatchSize)
                    .build()
                    .ignoreElements()
                    .doOnError { Timber.tag(TAG).w(it, "writeData") }
                    .onErrorComplete()
            }
        }

        /**
         * The first byte selects the ack type, and byte 12 holds a status code for most types.
         * Unknown ack types are ignored. Each throw here ends the ack subscription after posting
         * its result.
         */
        private fun handleAck(bytes: ByteArray) {
            if (bytes.isEmpty()) {
                val info = FcACKTypeInfo.OTA_ACK_OTHER_ERROR
                resultSubject.onNext(FcResultData(info))
                throw FcOtaAckException(info)
            }

            Timber.tag(TAG).i("response=${bytes[0].toInt() and 0xFF}")
            when (bytes[0].toInt() and 0xFF) {
                LogCommand.OTA_CMD_START_ACK.value -> {
                    if (LogParser.parseAckStatus(bytes) == 1) {
                        // Byte 12 is read without a length check, so a start ack shorter than 13
                        // bytes throws IndexOutOfBounds.
                        val info = FcACKTypeInfo.fromInt(bytes[12])
                        resultSubject.onNext(FcResultData(info))
                        throw FcOtaAckException(info)
                    }
                    val ackTotalSize = LogParser.parseAckTotalSize(bytes)
                    val ackBlockCount = LogParser.parseAckBlockCount(bytes)
                    val ackOffset = LogParser.parseAckOffset(bytes)
                    packageMtu = LogParser.parseAckPackageMtu(bytes)
                    Timber.tag(TAG).i("packageMtu=$packageMtu")
                    // For example, a packageMtu of 247 gives batchSize 240, and a packageMtu of 9
                    // gives 0, which the next check rejects.
                    batchSize = packageMtu - packageMtu % 10
                    chunkSize = LogParser.parseAckChunkSize(bytes)
                    if (batchSize <= 0 || chunkSize <= 0) {
                        val info = FcACKTypeInfo.OTA_ACK_OTHER_ERROR
                        resultSubject.onNext(FcResultData(info))
                        throw FcOtaAckException(info)
                    }
                    // Resumes only when the device reports a nonzero offset and its size and block
                    // count match this file. Otherwise the transfer restarts from the header.
                    if (ackTotalSize != 0 && ackBlockCount != 0 && ackOffset != 0 && ackTotalSize == totalSize && ackBlockCount == blockCount) {
                        offset = ackOffset
                        // Progress truncates: an offset of 1088 out of 3000 gives 36.
                        updateProgress((offset.toDouble() / totalSize * 100).toInt())
                        if (offset + chunkSize < totalSize) {
                            // split the ota file to small package and send
                            val realBodyPiece =
                                payload.toList()
                                    .subList(offset - header.size, offset + chunkSize - header.size)
                            // Here the offset does not reach the end, so a full chunk is taken.
                            // For example, header 64, chunk 1024 and offset 1088 give payload
                            // indices 1024–2048.
                            val crc16real = CRCUtils.bdCrc16(realBodyPiece.toByteArray(), realBodyPiece.toByteArray().size)
                            val verifyInt: Short = crc16real.toShort()
                            val realBody = realBodyPiece.toByteArray()
                            val packetLength: Short = realBody.size.toShort()
                            val otaPiece = OtaPacketBuilder.buildDataPacket(offset, verifyInt, packetLength, realBody)
                            lastPacket = otaPiece
                            pendingBytes.addAll(otaPiece.toList())
                            offset += chunkSize
                            writeQueued(lastPacket)
                        } else {
                            // Sends the rest of the payload. Offset advances by the actual body
                            // length, not by chunkSize, so it lands on the payload's end.
                            val realBodyPiece = payload.toList().subList(offset - header.size, payload.size)
                            val crc16real = CRCUtils.bdCrc16(realBodyPiece.toByteArray(), realBodyPiece.toByteArray().size)
                            val verifyInt: Short = crc16real.toShort()
                            val realBody = realBodyPiece.toByteArray()
                            val packetLength: Short = realBody.size.toShort()
                            val otaPiece = OtaPacketBuilder.buildDataPacket(offset, verifyInt, packetLength, realBody)
                            lastPacket = otaPiece
                            offset += realBody.size
                            pendingBytes.addAll(otaPiece.toList())
                            writeQueued(lastPacket)
                        }
                    } else {
                        // send file head to the device
                        val crc16real = CRCUtils.bdCrc16(header, header.size)
                        val verifyInt: Short = crc16real.toShort()
                        // The header packet is always addressed at offset 0, and `offset` itself
                        // is left unchanged until the head sync ack.
                        val headPacket = OtaPacketBuilder.buildHeadPacket(0, verifyInt, header.size.toShort(), header)
                        lastPacket = headPacket
                        pendingBytes.addAll(headPacket.toList())
                        writeQueued(lastPacket)
                    }
                }
                // Marks the end of the header phase. On OK, the first chunk is addressed right
                // after the header.
                LogCommand.OTA_CMD_HEAD_SYNC_ACK.value -> {
                    val response = bytes[12]
                    if (response == FcACKTypeInfo.OTA_ACK_OK.value) {
                        // send ota pieced content to the device
                        val realBodyPiece = payload.toList().subList(0, payload.size.coerceAtMost(chunkSize))
                        val crc16real = CRCUtils.bdCrc16(realBodyPiece.toByteArray(), realBodyPiece.toByteArray().size)
                        val verifyInt: Short = crc16real.toShort()
                        val realBody = realBodyPiece.toByteArray()
                        val packetLength: Short = realBody.size.toShort()
                        // For example, a header of 64 and a chunk of 1024 address this packet at
                        // 64 and leave offset at 1088.
                        offset += header.size
                        val otaPiece = OtaPacketBuilder.buildDataPacket(offset, verifyInt, packetLength, realBody)
                        lastPacket = otaPiece
                        pendingBytes.addAll(otaPiece.toList())
                        offset += realBody.size
                        writeQueued(lastPacket)
                    } else if (response == FcACKTypeInfo.OTA_ACK_PACKAGE_RESEND.value) {
                        resendLast()
                    } else {
                        val info = FcACKTypeInfo.fromInt(response)
                        resultSubject.onNext(FcResultData(info))
                        throw FcOtaAckException(info)
                    }
                }
                LogCommand.OTA_CMD_DATA_SYNC_ACK.value -> {
                    Timber.tag(TAG).d("otaFileOffset===%s", offset)
                    val response = bytes[12]
                    if (response == FcACKTypeInfo.OTA_ACK_OK.value) {
                        // Reported before the next packet is built, so it reflects the bytes the
                        // device has just confirmed.
                        updateProgress((offset.toDouble() / totalSize * 100).toInt())
                        // send file content to the device
                        if (offset < totalSize) {
                            if (offset + chunkSize < totalSize) {
                                // split the ota file to small package and send
                                val realBodyPiece = payload.toList().subList(offset - header.size, offset + chunkSize - header.size)
                                val crc16real = CRCUtils.bdCrc16(realBodyPiece.toByteArray(), realBodyPiece.toByteArray().size)
                                val verifyInt: Short = crc16real.toShort()
                                val realBody = realBodyPiece.toByteArray()
                                val packetLength: Short = realBody.size.toShort()
                                val otaPiece = OtaPacketBuilder.buildDataPacket(offset, verifyInt, packetLength, realBody)
                                lastPacket = otaPiece
                                pendingBytes.addAll(otaPiece.toList())
                                offset += chunkSize
                                writeQueued(lastPacket)
                            } else {
                                Timber.tag(TAG).d("lastOTAOffset===%s", offset.toString())
                                val realBodyPiece = payload.toList().subList(offset - header.size, payload.size)
                                val crc16real = CRCUtils.bdCrc16(realBodyPiece.toByteArray(), realBodyPiece.toByteArray().size)
                                val verifyInt: Short = crc16real.toShort()
                                val realBody = realBodyPiece.toByteArray()
                                val packetLength: Short = realBody.size.toShort()
                                val otaPiece = OtaPacketBuilder.buildDataPacket(offset, verifyInt, packetLength, realBody)
                                offset += realBody.size
                                pendingBytes.addAll(otaPiece.toList())
                                lastPacket = otaPiece
                                writeQueued(lastPacket)
                            }
                        } else {
                            // send ota end cmd to the device
                            lastPacket = ByteArray(0)
                            // The end command goes straight to `writeQueued` without
                            // `pendingBytes`; being a command, it is expected to fit the direct
                            // path.
                            val cmd = OtaPacketBuilder.buildEndCommand()
                            writeQueued(cmd)
                        }
                    } else if (response == FcACKTypeInfo.OTA_ACK_PACKAGE_RESEND.value) {
                        resendLast()
                    } else {
                        val info = FcACKTypeInfo.fromInt(response)
                        resultSubject.onNext(FcResultData(info))
                        throw FcOtaAckException(info)
                    }
                }
                // OK and resend both repeat the last packet. Any other status here is ignored
                // without a result.
                LogCommand.OTA_CMD_OTHER_ERROR_ACK.value -> {
                    val response = bytes[12]
                    if (response == FcACKTypeInfo.OTA_ACK_OK.value ||
                        response == FcACKTypeInfo.OTA_ACK_PACKAGE_RESEND.value
                    ) {
                        resendLast()
                    }
                }
                // `finishSignal` ends the notification stream, which ends the ack subscription and
                // so completes the upgrade Completable.
                LogCommand.OTA_CMD_END_ACK.value -> {
                    finishSignal.onNext(Unit)
                    Timber.tag(TAG).w("OTA END")
                    resultSubject.onNext(FcResultData(FcACKTypeInfo.OTA_UPGRADE_SUCCESS))
                }
                LogCommand.OTA_CMD_ABORT_ACK.value -> {
                    finishSignal.onNext(Unit)
                    Timber.tag(TAG).w("OTA CANCEL")
                    resultSubject.onNext(FcResultData(FcACKTypeInfo.OTA_UPGRADE_CANCEL))
                }
            }
        }

        private fun updateProgress(progress: Int) {
            Timber.tag(TAG).d("progress===%s", progress)
            // `progressData` is one mutable object re-emitted each time. Equal values are skipped,
            // so each percentage is emitted once.
            if (progressData.progress == progress) {
                return
            }
            progressData.progress = progress
            resultSubject.onNext(progressData)
        }

        /**
         * Rebuilds `pendingBytes` from `lastPacket` so the split path in `writeQueued` re-sends
         * exactly that packet.
         */
        private fun resendLast() {
            Timber.tag(TAG).d("retry otaFileOffset===%s", offset)
            pendingBytes.clear()
            pendingBytes.addAll(lastPacket.toList())
            writeQueued(lastPacket)
        }
    }
}
