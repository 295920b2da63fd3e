/*
 * Downloads the watch's log data and saves it to a file named by the current date. execute builds
 * an Observable that, on each subscription, listens to the LogManager result subject and then
 * starts the log transfer, mapping each result to FcLogResultData. On success or timeout the
 * received chunks are written on a new thread, and the file path is emitted from the main thread
 * with progress 100. An empty successful transfer ends with LOG_UPGRADE_EMPTY.
 */
package com.pritezo.fitcloud.sdk.v2.features

import android.os.Handler
import android.os.Looper
import com.pritezo.fitcloud.sdk.exception.FcDfuException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.v2.ota.FcACKTypeInfo
import com.pritezo.fitcloud.sdk.v2.ota.FcResultData
import com.pritezo.fitcloud.sdk.v2.ota.LogManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

internal class LogFileFeature(private val connector: FcConnectorImpl) : FcLogFeature {

    private val logTag = "FcLogFeature"
    private val upgrader = LogManager(connector)

    override fun execute(filePath: String): Observable<FcLogResultData> {
        return Observable.create { emitter ->
            observeUpgrade(filePath, emitter)
        }
    }

    /**
     * 获取设备的日志数据，并且写入到本地文件系统
     */
    private fun observeUpgrade(filePath: String, emitter: ObservableEmitter<FcLogResultData>) {
        // Tied to the emitter so that disposing the caller's subscription stops listening; it is
        // made before the transfer starts so results published afterwards are seen.
        emitter.setDisposable(upgrader.resultSubject.subscribe { onUpgradeResult(it, filePath, emitter) })
        // Transfer errors are logged and swallowed here, so they never terminate the returned
        // Observable themselves.
        upgrader.startLogTransfer()
            .doOnError(LogError())
            .onErrorComplete()
            .subscribe()
    }

    private fun onUpgradeResult(
        result: FcResultData,
        filePath: String,
        emitter: ObservableEmitter<FcLogResultData>
    ) {
        when (result.ackType) {
            FcACKTypeInfo.OTA_UPGRADE_NONE -> {
            }
            FcACKTypeInfo.OTA_UPGRADE_ING -> {
                emitter.onNext(FcLogResultData(FcLogACKType.LOG_UPGRADE_ING, result.progress))
            }
            FcACKTypeInfo.OTA_UPGRADE_SUCCESS -> {
                val list = upgrader.receivedChunks
                if (list.isEmpty()) {
                    emitter.onNext(FcLogResultData(FcLogACKType.LOG_UPGRADE_EMPTY, 0))
                    emitter.onComplete()
                } else {
                    writeLogsAsync(FcLogACKType.LOG_UPGRADE_SUCCESS, filePath, list, emitter)
                }
            }
            // A timeout still saves whatever chunks arrived, tagged LOG_TIMEOUT_ERROR, so partial
            // logs are kept.
            FcACKTypeInfo.OTA_ACK_TIMEOUT_ERROR -> {
                val list = upgrader.receivedChunks
                writeLogsAsync(FcLogACKType.LOG_TIMEOUT_ERROR, filePath, list, emitter)
            }
            else -> {
                // Any other ack type ends the stream with an FcDfuException built from the ack
                // value and name; tryOnError does nothing if the emitter is already disposed.
                emitter.tryOnError(FcDfuException.otaError(result.ackType.value, result.ackType.name))
            }
        }
    }

    private inner class LogError : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.tag(logTag).e(it)
        }
    }

    /**
     * Only the timeout branch can reach this with an empty list, because the success branch
     * handles an empty list itself.
     */
    private fun writeLogsAsync(
        type: FcLogACKType,
        path: String,
        list: ArrayList<ByteArray>,
        emitter: ObservableEmitter<FcLogResultData>
    ) {
        // With no chunks, no thread starts; the type is emitted with progress 0 and no file.
        if (list.isNotEmpty()) {
            Thread(Runnable { writeLogFile(path, list, emitter, type) }).start()
        } else {
            emitter.onNext(FcLogResultData(type, 0))
            emitter.onComplete()
        }
    }

    private fun writeLogFile(
        path: String,
        list: ArrayList<ByteArray>,
        emitter: ObservableEmitter<FcLogResultData>,
        type: FcLogACKType
    ) {
        try {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis())
            // The path becomes "<path>/yyyy-MM-dd.log" for today's date, and FileOutputStream
            // truncates an existing file, so a second transfer on the same day replaces the
            // earlier one.
            val logPath = path + "/" + "$date.log"
            val fos = FileOutputStream(logPath)
            val bos = BufferedOutputStream(fos)
            for (byteArray in list) {
                bos.write(byteArray)
            }
            // Closing the buffered stream flushes its last bytes; the chunks were written in list
            // order.
            bos.close()
            fos.close()
            val handle = Handler(Looper.getMainLooper())
            // Posting to the main looper makes the final onNext and onComplete run on the main
            // thread instead of the writer thread.
            handle.post(Runnable { emitLogResult(emitter, type, logPath) })
        } catch (e: IOException) {
            // An IOException is printed and passed to the emitter as its error.
            e.printStackTrace()
            emitter.tryOnError(e)
        }
    }

    private fun emitLogResult(
        emitter: ObservableEmitter<FcLogResultData>,
        type: FcLogACKType,
        logPath: String
    ) {
        emitter.onNext(FcLogResultData(type, 100, logPath))
        emitter.onComplete()
    }

}
