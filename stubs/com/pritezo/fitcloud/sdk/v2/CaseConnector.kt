// Replacement of the watch SDK's connector and its features (called members only): links to a
// stand-in case in range (standin.CaseDevice through standin.InRange), moves through the connector
// states, retries and reconnects after a drop as told, and carries requests and files to the case.
package com.pritezo.fitcloud.sdk.v2

import android.content.Context
import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures
import com.pritezo.wearkit.base.ProcessLifecycleManager
import com.pritezo.wearkit.base.connector.AutoReconnectMode
import com.pritezo.wearkit.base.connector.ConnectorState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.TimeUnit
import standin.CaseDevice
import standin.InRange

class CaseConnector internal constructor(
    private val context: Context,
    private val lifecycle: ProcessLifecycleManager,
    private val features: FcBuiltInFeatures,
    private val strict: Boolean
) {
    private class LinkRequest(
        val address: String, val userId: String, val leName: Boolean, val sppName: Boolean,
        val maxRetry: Int, val longitude: Float, val latitude: Float
    )

    private val states = BehaviorSubject.createDefault(ConnectorState.DISCONNECTED)
    private val errors = PublishSubject.create<ConnectFailure>()
    private val messages = PublishSubject.create<CaseMessage>()
    private var request: LinkRequest? = null
    /** Counts the attempts started and stopped: a scheduled attempt runs only if it is still the last. */
    private var generation = 0
    private var reconnecting = false
    private var device: CaseDevice? = null
    private var info: CaseInfo? = null
    private var autoCreateBleBond = false
    private var autoReconnectMode: AutoReconnectMode? = null

    private val link = object : CaseDevice.Link {
        override fun onMessage(type: Int) = messages.onNext(CaseMessage(type))
        override fun onLost() = lost()
    }

    val connectorState: ConnectorState
        get() = states.value!!

    fun observerConnectorState(): Observable<ConnectorState> = states.hide()

    fun observerConnectorError(): Observable<ConnectFailure> = errors.hide()

    fun messageFeature(): CaseMessages = CaseMessages(messages.hide())

    fun configFeature(): CaseConfig = CaseConfig(this)

    fun settingsFeature(): CaseSettings = CaseSettings(this)

    /** withProgress: report the transfer's progress packet by packet, not only its states. */
    fun newDfuManager(withProgress: Boolean): FcDfuManager = FcDfuManager(context, this, withProgress)

    @Synchronized
    fun setAutoCreateBleBond(create: Boolean) {
        autoCreateBleBond = create
    }

    @Synchronized
    fun setAutoReconnectMode(mode: AutoReconnectMode) {
        autoReconnectMode = mode
    }

    /** Links to the case at address, trying maxRetry more times if it fails. */
    @Synchronized
    fun connect(
        address: String, userId: String, isRequestLeName: Boolean, isRequestSppName: Boolean,
        maxRetry: Int, longitude: Float, latitude: Float
    ) {
        close()
        request = LinkRequest(address, userId, isRequestLeName, isRequestSppName, maxRetry, longitude, latitude)
        attempt(0, 0)
    }

    @Synchronized
    fun disconnect() {
        close()
    }

    /** Links again to the last case connect() asked for, if any. */
    @Synchronized
    fun reconnect() {
        if (request != null) {
            close()
            attempt(0, 0)
        }
    }

    private fun close() {
        generation++
        reconnecting = false
        device?.disconnect(link)
        device = null
        info = null
        if (connectorState != ConnectorState.DISCONNECTED) {
            states.onNext(ConnectorState.DISCONNECTED)
        }
    }

    private fun attempt(retry: Int, delayMillis: Long) {
        val current = ++generation
        Schedulers.single().scheduleDirect({ open(current, retry) }, delayMillis, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    private fun open(current: Int, retry: Int) {
        val request = request
        if (current != generation || request == null) {
            return
        }
        try {
            states.onNext(ConnectorState.PRE_CONNECTING)
            val found = InRange.caseAt(request.address) ?: throw IOException("${request.address} is not in range")
            states.onNext(ConnectorState.CONNECTING)
            found.connect(link)
            device = found
            if (autoCreateBleBond) {
                found.bond()
            }
            states.onNext(ConnectorState.PRE_CONNECTED)
            found.bind(request.userId, features.displayUnitHeightFeet, request.longitude, request.latitude)
            info = CaseInfo(
                found.app(), found.project(),
                if (request.leName) found.name() else null, if (request.sppName) found.name() else null
            )
            reconnecting = false
            states.onNext(ConnectorState.CONNECTED)
        } catch (e: IOException) {
            device?.disconnect(link)
            device = null
            val again = reconnecting || retry < request.maxRetry
            errors.onNext(ConnectFailure(e, retry, again))
            states.onNext(ConnectorState.DISCONNECTED)
            if (again) {
                attempt(retry + 1, if (reconnecting) reconnectDelay() else RETRY_DELAY_MILLIS)
            }
        }
    }

    /** The case dropped the link (it restarted): reconnect as the mode says. */
    @Synchronized
    private fun lost() {
        device = null
        info = null
        states.onNext(ConnectorState.DISCONNECTED)
        if (request != null && autoReconnectMode != null) {
            reconnecting = true
            attempt(0, reconnectDelay())
        }
    }

    private fun reconnectDelay(): Long = autoReconnectMode!!.let {
        if (lifecycle.isForeground()) it.foregroundDelayMillis else it.backgroundDelayMillis
    }

    @Synchronized
    internal fun linked(): CaseDevice = device ?: throw IOException("not connected")

    @Synchronized
    internal fun info(): CaseInfo = info ?: throw IllegalStateException("not connected")

    /** A request to the linked case, answered on an IO thread. */
    internal fun <T : Any> request(call: (CaseDevice) -> T): Single<T> {
        if (strict && connectorState != ConnectorState.CONNECTED) {
            throw IllegalStateException("not connected")
        }
        return Single.fromCallable { call(linked()) }.subscribeOn(Schedulers.io())
    }

    private companion object {
        const val RETRY_DELAY_MILLIS = 1000L
    }
}

class ConnectFailure(val throwable: Throwable, val retryNumber: Int, val retryContinue: Boolean)

class CaseMessages internal constructor(private val messages: Observable<CaseMessage>) {
    /** What the case tells on its own (its type: 93 the dial changed). */
    fun observerMessage(): Observable<CaseMessage> = messages
}

class CaseMessage(val type: Int)

class CaseConfig internal constructor(private val connector: CaseConnector) {
    /** What the case told at connect; only while connected. */
    val deviceInfo: CaseInfo
        get() = connector.info()
}

data class CaseInfo(val app: String, val project: String, val leName: String?, val sppName: String?)

class CaseSettings internal constructor(private val connector: CaseConnector) {
    fun requestBattery(): Single<CaseBattery> = connector.request { CaseBattery(it.battery()) }

    /** Red, green and blue. */
    fun requestLyricColor(): Single<IntArray> = connector.request { it.lyricColor() }

    fun setLyricColor(r: Int, g: Int, b: Int): Completable = connector.request { it.setLyricColor(r, g, b) }.ignoreElement()

    fun requestDialPushInfo(): Single<CaseDialInfo> = connector.request { CaseDialInfo(it.dialNum()) }
}

data class CaseBattery(val percentage: Int)

data class CaseDialInfo(val currentDialNum: Int)
