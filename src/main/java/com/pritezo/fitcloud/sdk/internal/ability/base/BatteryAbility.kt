/*
 * Reports the device's battery status using one of two sources, chosen by whether the device info
 * reports feature 537. In push mode it requests the status once the device is connected and then
 * forwards battery messages. In polling mode it requests the status on a timer while the device is
 * connected. A single request sends packet (2, 27), waits for the (2, 28) reply, and reads the
 * first three key-data bytes. The choice of source is made again each time the device info
 * changes.
 */
package com.pritezo.fitcloud.sdk.internal.ability.base

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.apis.ability.base.FcBatteryAbility
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.internal.singleResponse
import com.pritezo.fitcloud.sdk.v2.features.ConfigFeatureImpl
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.FcBatteryStatus
import com.pritezo.wearkit.base.connector.ConnectorState
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

internal class BatteryAbility(
    private val connector: FcConnectorImpl,
    private val configFeature: ConfigFeatureImpl
) : FcBatteryAbility {

    override fun isSupportObserve(): Boolean {
        // Checks the cached device info, not the live device-info stream that batteryObservable
        // switches on.
        return configFeature.cachedDeviceInfo.isSupportFeature(537)
    }

    override fun observeBattery(): Observable<FcBatteryStatus> {
        return batteryObservable
    }

    /**
     * Initialized at construction, so configFeature must already be usable. startWithItem picks a
     * source from the current info at once. switchMap drops the old source when new info arrives,
     * and share() lets all observers use one upstream subscription.
     */
    private val batteryObservable: Observable<FcBatteryStatus> =
        configFeature.observerDeviceInfo()
            .startWithItem(configFeature.deviceInfo)
            .switchMap { deviceInfo ->
                if (deviceInfo.isSupportFeature(537)) {
                    observeWithMessages()
                } else {
                    observeByPolling()
                }
            }.share()

    private fun observeByPolling(): Observable<FcBatteryStatus> =
        connector.connector
            .observeState()
            .startWithItem(connector.connector.state)
            .filter(ConnectedStatePredicate)
            .switchMap {
                // Each CONNECTED state restarts the timer: the first request goes out after 1 s,
                // then one every 7.5 s. switchMapSingle cancels a request that is still pending
                // when the next tick arrives.
                Observable.interval(1000, 7500, TimeUnit.MILLISECONDS)
                    .switchMapSingle(PollTickMapper(this))
                    .retryWhen(PollErrorRetryHandler)
                    .onErrorComplete()
            }

    private object ConnectedStatePredicate : Predicate<ConnectorState> {
        override fun test(t: ConnectorState): Boolean {
            return t == ConnectorState.CONNECTED
        }
    }

    private class PollTickMapper(private val batteryAbility: BatteryAbility) : Function<Long, SingleSource<FcBatteryStatus>> {
        override fun apply(t: Long): SingleSource<FcBatteryStatus> {
            return batteryAbility.requestBattery()
        }
    }

    private object PollErrorRetryHandler : Function<Observable<Throwable>, ObservableSource<*>> {
        override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
            return errors.flatMap(RetryDelayMapper)
        }
    }

    private object RetryDelayMapper : Function<Throwable, ObservableSource<Long>> {
        override fun apply(throwable: Throwable): ObservableSource<Long> {
            return when (throwable) {
                is BleDisconnectedException -> Observable.error(throwable)
                else -> Observable.timer(7500, TimeUnit.MILLISECONDS)
            }
        }
    }

    /**
     * concat subscribes to messages only after the initial request succeeds, and an error in that
     * request ends this source.
     */
    private fun observeWithMessages(): Observable<FcBatteryStatus> =
        Observable.concat(
            requestBatteryWhenConnected().toObservable(),
            connector.messageFeature().observerMessage()
                .filter(BatteryMessagePredicate)
                .map(BatteryMessageMapper))

    private fun requestBatteryWhenConnected(): Single<FcBatteryStatus> {
        // Emits the current state first, then state changes, and succeeds on the first CONNECTED.
        // The same Single is reused by the retry handler.
        val onceConnected =
            connector.connector
                .observeState()
                .startWith(Single.fromCallable { connector.connector.state })
                .filter(ConnectedStateFilter)
                .firstOrError()

        return onceConnected.flatMap {
            // A disconnect waits for the next connection before retrying, and other errors wait
            // 7.5 s. If onceConnected fails, the retry fails too.
            requestBattery().retryWhen(ReconnectRetryHandler(onceConnected))
        }
    }

    override fun requestBattery(): Single<FcBatteryStatus> =
        connector.singleResponse(FcProtocolPacket(2, 27), FcProtocolPacket(2, 28))
            .map(BatteryPacketMapper)

    private object BatteryPacketMapper : Function<FcProtocolPacket, FcBatteryStatus> {
        override fun apply(t: FcProtocolPacket): FcBatteryStatus {
            val keyData = t.keyData
            if (keyData != null && keyData.size >= 3) {
                // For example, key data [0x01, 0x40, 0x02] gives true, 0x40, 0x02. Any first byte
                // other than 0x01 gives false.
                return FcBatteryStatus(keyData[0] == 0x01.toByte(), keyData[1], keyData[2])
            } else {
                // Null or shorter key data fails the request. In polling mode that failure is
                // retried after 7.5 s.
                throw FcFormatException(t)
            }
        }
    }

    private object BatteryMessagePredicate : Predicate<FcMessageInfo> {
        override fun test(t: FcMessageInfo): Boolean {
            // The type check alone is not enough. The data class check lets BatteryMessageMapper
            // cast without failing.
            return t.type == 91 && t.data is FcBatteryStatus
        }
    }

    private object BatteryMessageMapper : Function<FcMessageInfo, FcBatteryStatus> {
        override fun apply(t: FcMessageInfo): FcBatteryStatus {
            return t.data as FcBatteryStatus
        }
    }

    private object ConnectedStateFilter : Predicate<ConnectorState> {
        override fun test(t: ConnectorState): Boolean {
            return t == ConnectorState.CONNECTED
        }
    }

    private class ReconnectRetryHandler(private val connected: Single<ConnectorState>) : Function<Flowable<Throwable>, Publisher<*>> {
        override fun apply(errors: Flowable<Throwable>): Publisher<*> {
            return errors.flatMapSingle(ReconnectDelayMapper(connected))
        }
    }

    private class ReconnectDelayMapper(private val connected: Single<ConnectorState>) : Function<Throwable, SingleSource<*>> {
        override fun apply(t: Throwable): SingleSource<*> {
            return when (t) {
                is BleDisconnectedException -> connected
                else -> Single.timer(7500, TimeUnit.MILLISECONDS)
            }
        }
    }
}
