package com.pritezo.wearkit.base.download

import android.os.Build

import io.reactivex.rxjava3.core.ObservableEmitter

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import timber.log.Timber

/**
 * Fetches the download with the platform's HttpURLConnection and passes the response body to the
 * shared readAndWrite.
 */
class URLConnectionDownloader(fileDir: File, connectTimeout: Long) :
    FileDownloader(fileDir, connectTimeout) {

    init {
        Timber.i("Init URLConnectionDownloader")
    }

    private fun disconnectQuietly(connection: HttpURLConnection?) {
        try {
            connection?.disconnect()
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    override fun execute(
        emitter: ObservableEmitter<ProgressResult<File>>,
        file: File, url: String, md5: String?
    ) {
        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = connectTimeout.toInt()
            // Disposing the subscription disconnects the connection, which ends a read that is
            // blocked on the stream.
            emitter.setCancellable {
                disconnectQuietly(conn)
            }
            // Asking for an unencoded body keeps the bytes read in line with the reported content
            // length used for progress.
            conn.setRequestProperty("Accept-Encoding", "identity")
            conn.inputStream.use { input ->
                readAndWrite(
                    emitter, input, file,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The Long getter exists only from API 24 and handles bodies larger than
                        // Int range. Either getter returns -1 when the length is unknown.
                        conn.contentLengthLong
                    } else {
                        conn.contentLength.toLong()
                    }
                )
            }
        } catch (e: Exception) {
            // Any failure, including HTTP errors thrown by getInputStream, reaches the subscriber
            // as a FileDownloadException.
            emitter.tryOnError(FileDownloadException(cause = e))
        } finally {
            disconnectQuietly(conn)
        }
    }
}
