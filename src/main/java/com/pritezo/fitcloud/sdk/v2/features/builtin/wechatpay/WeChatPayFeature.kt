/*
 * Watches the connector state and, each time it turns connected, discovers the GATT services. It
 * then finds the notify characteristic under WeChatPayImpl's service UUID and passes it to a
 * WeChatPayImpl that is created lazily. When the connection drops, it cancels any pending
 * discovery and resets the impl, which is kept and reused on the next connect. release stops
 * watching the state for good. Errors in the state stream are ignored; discovery errors are only
 * logged.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin.wechatpay

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.polidea.rxandroidble3.RxBleDeviceServices
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.connection.FcConnection
import com.pritezo.fitcloud.sdk.v2.features.DeviceFeature
import com.pritezo.fitcloud.sdk.v2.features.FcConfigFeature
import com.pritezo.wearkit.base.connector.ConnectorState
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import timber.log.Timber

class WeChatPayFeature(
    context: Context,
    private val connector: FcConnectorImpl,
    private val configFeature: FcConfigFeature,
) : DeviceFeature {

    /**
     * Created once in init and disposed only by release, so state transitions are handled for the
     * whole life of the feature.
     */
    private val connectorStateDisposable: Disposable

    class NotifyCharacteristic(
        val notify: BluetoothGattCharacteristic
    )

    /**
     * Holds the current discovery chain. It is disposed before each new discovery, so at most one
     * chain is active at a time.
     */
    @Volatile
    private var serviceDisposable: Disposable? = null

    /**
     * Built on the first successful discovery and kept across reconnects; a disconnect resets it
     * instead of dropping it.
     */
    private var impl: WeChatPayImpl? = null

    init {
        connectorStateDisposable = connector.observerConnectorState()
                .map(IsConnectedMapper)
                .distinctUntilChanged()
                .subscribe({
                    if (it) {
                        Timber.tag(TAG).i("start:%s", Thread.currentThread().name)
                        setupCharacteristic(context)
                    } else {
                        Timber.tag(TAG).i("stop:%s", Thread.currentThread().name)
                        disposeSession()
                    }
                }, IgnoreErrorConsumer)
    }

    override fun release() {
        Timber.tag(TAG).i("release")
        connectorStateDisposable.dispose()
        serviceDisposable?.dispose()
        impl?.reset()
    }

    private fun setupNewCompat(
        connection: FcConnection,
        result: NotifyCharacteristic,
        context: Context,
    ) {
        Timber.tag(TAG).i("setupNewCompat")

        val deviceName = connector.connector.device?.name
        // Reuses the existing impl if there is one, so its state and listener carry over to the
        // next connection.
        val impl = impl ?: WeChatPayImpl(
            connector = connector,
            context = context
        ).also {
            impl = it
        }
        impl.setupNewCompat(connection, result, deviceName)
    }

    private fun setupCharacteristic(context: Context) {
        // Cancels a discovery that may still be running from an earlier connect before starting a
        // new one.
        serviceDisposable?.dispose()

        val connection = connector.connector.connection
        // No retry happens here; setup waits for the next change to connected.
        if (connection == null) {
            Timber.tag(TAG).w("connection is null")
            return
        }

        serviceDisposable = connection.rxBleConnection
                .discoverServices()
                .flatMap(ServiceMapper)
                .map(CharacteristicMapper)
                .subscribe({
                    setupNewCompat(connection, it, context)
                }, ErrorLogger)
    }

    private fun disposeSession() {
        serviceDisposable?.dispose()
        impl?.reset()
    }

    private companion object {
        const val TAG = "Fc#Wechat pay"
    }

    private object IsConnectedMapper : Function<ConnectorState, Boolean> {
        /**
         * Only CONNECTED counts as connected; every other state is handled as a disconnect.
         */
        override fun apply(it: ConnectorState) = (it == ConnectorState.CONNECTED)
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
        }
    }

    private object ServiceMapper : Function<RxBleDeviceServices, SingleSource<BluetoothGattService>> {
        override fun apply(it: RxBleDeviceServices) = it.getService(WeChatPayImpl.serviceUuid)
    }

    private object CharacteristicMapper : Function<BluetoothGattService, NotifyCharacteristic> {
        override fun apply(it: BluetoothGattService): NotifyCharacteristic {
            val notify = it.getCharacteristic(WeChatPayImpl.characteristicUuid)
            // Throwing here ends the discovery chain with an error, which ErrorLogger logs;
            // setupNewCompat is then not called for this connection.
            if (notify == null) {
                throw BleCharacteristicNotFoundException(WeChatPayImpl.characteristicUuid)
            }

            return NotifyCharacteristic(notify)
        }
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.tag(TAG).w(it, "unknown error")
        }
    }
}
