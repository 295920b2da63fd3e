/*
 * Wraps RtkFileClient so that a failure while building it becomes an unsupported feature instead
 * of a crash. In that case the delegate stays null, every operation returns an error with
 * FcUnSupportFeatureException, and release() does nothing.
 */
package com.pritezo.fitcloud.sdk.internal.ability.rtk

import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.model.file.FcDirSpace
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import timber.log.Timber

class RtkFileAbility(connector: FcConnectorImpl) : RtkFileOperations {

    private var delegate: RtkFileOperations? = null

    /**
     * Any Throwable from the client's SDK setup is logged and swallowed, which leaves delegate
     * null.
     */
    init {
        try {
            delegate = RtkFileClient(connector)
        } catch (e: Throwable) {
            Timber.w(e)
        }
    }

    /**
     * The error is emitted when the caller subscribes; nothing is thrown here.
     */
    override fun requestFiles(): Single<List<String>> = delegate?.requestFiles()
        ?: Single.error(FcUnSupportFeatureException())

    override fun addFile2(file: File): Observable<Int> = delegate?.addFile2(file)
        ?: Observable.error(FcUnSupportFeatureException())

    override fun deleteFile(name: String): Completable = delegate?.deleteFile(name)
        ?: Completable.error(FcUnSupportFeatureException())

    override fun requestDirSpace(): Single<FcDirSpace> = delegate?.requestDirSpace()
        ?: Single.error(FcUnSupportFeatureException())

    override fun release() {
        delegate?.release()
    }
}
