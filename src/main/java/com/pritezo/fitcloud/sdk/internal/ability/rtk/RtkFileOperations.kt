/*
 * Defines listing, adding and deleting device files, reading free space, and release(), which ends
 * the implementation's resources. FACTORY always builds RtkFileAbility, so a failing client setup
 * shows up as unsupported errors rather than a constructor exception.
 */
package com.pritezo.fitcloud.sdk.internal.ability.rtk

import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.model.file.FcDirSpace
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File

interface RtkFileOperations {

    fun requestFiles(): Single<List<String>>

    fun addFile2(file: File): Observable<Int>

    fun deleteFile(name: String): Completable

    fun requestDirSpace(): Single<FcDirSpace>

    fun release()

    companion object {
        fun FACTORY(connector: FcConnectorImpl): RtkFileOperations = RtkFileAbility(connector)
    }
}
