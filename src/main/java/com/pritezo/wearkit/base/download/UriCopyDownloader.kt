package com.pritezo.wearkit.base.download

import android.content.Context
import android.net.Uri

import io.reactivex.rxjava3.core.ObservableEmitter

import java.io.File

import timber.log.Timber

/**
 * Copies content from a content or file Uri through the ContentResolver, treating the Uri string
 * as the download URL.
 */
class UriCopyDownloader(
    private val context: Context,
    fileDir: File, connectTimeout: Long
) : FileDownloader(fileDir, connectTimeout) {

    init {
        Timber.i("Init UriCopyDownloader")
    }

    override fun execute(
        emitter: ObservableEmitter<ProgressResult<File>>,
        file: File, url: String, md5: String?
    ) {
        try {
            val uri = Uri.parse(url)
            // A null stream throws here and is reported as a FileDownloadException. The length is
            // passed as -1, so progress stays at -1 until the final 100.
            context.contentResolver.openInputStream(uri)!!.use { input ->
                readAndWrite(emitter, input, file, -1)
            }
        } catch (e: Exception) {
            emitter.tryOnError(FileDownloadException(cause = e))
        }
    }
}
