// Replacement of the watch SDK's file transfer (called members only): reads a firmware or dial file
// and sends it to the linked case in packets, reporting its states and progress.
package com.pritezo.fitcloud.sdk.v2.dfu

import android.content.Context
import android.net.Uri
import com.pritezo.fitcloud.sdk.v2.CaseConnector
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import standin.CaseDevice

class FcDfuManager internal constructor(
    private val context: Context,
    private val connector: CaseConnector,
    private val withProgress: Boolean
) {
    enum class DfuType { FIRMWARE, DIAL }

    enum class DfuState { PREPARE, DFU_ING, DFU_SUCCESS, DFU_FAIL }

    /** progress: percent of the file sent, while DFU_ING. */
    class StateProgress(val state: DfuState, val progress: Int)

    private val states = PublishSubject.create<StateProgress>()
    private val running = AtomicBoolean()
    @Volatile
    private var released = false

    fun observerStateProgress(): Observable<StateProgress> = states.hide()

    /** Sends the file at uri when subscribed; resId: the case's slot for it (the stand-in has one). */
    fun start(type: DfuType, uri: Uri, resId: Byte): Completable = Completable.fromAction {
        check(!released) { "released" }
        check(running.compareAndSet(false, true)) { "a transfer is running" }
        try {
            send(type, uri)
            states.onNext(StateProgress(DfuState.DFU_SUCCESS, 0))
        } catch (e: Exception) {
            states.onNext(StateProgress(DfuState.DFU_FAIL, 0))
            throw e
        } finally {
            running.set(false)
        }
    }.subscribeOn(Schedulers.io())

    private fun send(type: DfuType, uri: Uri) {
        states.onNext(StateProgress(DfuState.PREPARE, 0))
        val data = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("cannot read $uri")
        val case = connector.linked()
        case.beginFile(if (type == DfuType.FIRMWARE) CaseDevice.FIRMWARE else CaseDevice.DIAL, data.size)
        var sent = 0
        while (sent < data.size) {
            if (released) throw IOException("released")
            val length = minOf(PACKET, data.size - sent)
            case.writePacket(data, sent, length)
            sent += length
            if (withProgress) {
                states.onNext(StateProgress(DfuState.DFU_ING, sent * 100 / data.size))
            }
        }
        case.endFile()
    }

    /** Stops a running transfer; the manager takes no more. */
    fun release() {
        released = true
    }

    private companion object {
        const val PACKET = 244
    }
}
