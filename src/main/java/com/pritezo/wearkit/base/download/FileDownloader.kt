/*
 * Downloads a URL to a file in fileDir and reports progress through an RxJava Observable. download
 * wraps the work in DownloadOnSubscribe, and subclasses implement execute to open the source
 * stream. They then hand the stream to readAndWrite, which copies it to a temporary file and
 * renames it when the copy is done. getFileName builds the stored name from the URL.
 */
package com.pritezo.wearkit.base.download

import com.pritezo.wearkit.base.toMD5

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * File downloader
 */
abstract class FileDownloader(val fileDir: File, val connectTimeout: Long = 30 * 1000L) {

    companion object {
        /**
         * Returns the OkHttp-based downloader when the OkHttp class can be loaded, and falls back
         * to HttpURLConnection otherwise.
         */
        fun newInstance(fileDir: File, connectTimeout: Long): FileDownloader {
            return try {
                Class.forName("okhttp3.OkHttpClient")
                OkHttpDownloader(fileDir, connectTimeout)
            } catch (e: Exception) {
                URLConnectionDownloader(fileDir, connectTimeout)
            }
        }
    }

    var fileSuffix: String? = null

    fun download(
        url: String, md5: String?, downloadEveryTime: Boolean
    ): Observable<ProgressResult<File>> {
        return Observable.create(
            DownloadOnSubscribe(
                url,
                md5,
                this,
                downloadEveryTime
            )
        )
    }

    abstract fun execute(
        emitter: ObservableEmitter<ProgressResult<File>>,
        file: File, url: String, md5: String?
    )

    fun getFileName(url: String): String {
        val suffix = fileSuffix ?: let {
            val off = url.lastIndexOf("/").let {
                if (it == -1) 0 else it + 1
            }
            val fName = url.substring(off, url.length)
            val i = fName.lastIndexOf(".")
            if (i != -1) fName.substring(i, fName.length) else ""
        }
        return url.toMD5() + suffix
    }

    @Throws(IOException::class)
    fun readAndWrite(
        emitter: ObservableEmitter<ProgressResult<File>>,
        input: InputStream, file: File, contentLength: Long
    ) {
        // Data goes to a ".tmp" sibling first, so the target file appears only after a complete
        // copy.
        val tempFile = File(file.absolutePath + ".tmp")
        FileOutputStream(tempFile).use { output ->
            val buffer = ByteArray(4096)
            // Starting below any real percentage makes the first chunk always emit a progress
            // event.
            var progress = Int.MIN_VALUE
            var n: Int
            var total: Long = 0
            while (-1 != input.read(buffer).also { n = it }) {
                if (emitter.isDisposed) {
                    return
                }
                total += n.toLong()
                // With contentLength 2000 and 500 bytes read this gives 25. An unknown length of
                // -1 makes it negative, so p stays -1. A length of 0 gives infinity, which
                // converts to Int.MAX_VALUE and is capped at 99.
                var p = (total.toFloat() / contentLength * 100).toInt()
                if (p < 0) {
                    p = -1
                } else if (p >= 100) {
                    p = 99
                }
                if (progress != p) {
                    progress = p
                    emitter.onNext(ProgressResult(p))
                }
                output.write(buffer, 0, n)
            }
            output.flush()

            // The value 100 is sent only here, together with the file, after the rename succeeds.
            if (tempFile.renameTo(file)) {
                emitter.onNext(ProgressResult(100, file))
                emitter.onComplete()
            } else {
                emitter.tryOnError(FileDownloadException(msg = "rename fail"))
            }
        }
    }
}
