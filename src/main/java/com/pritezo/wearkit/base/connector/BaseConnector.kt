package com.pritezo.wearkit.base.connector

import android.app.Application
import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleDevice
import com.polidea.rxandroidble3.exceptions.BleException
import com.pritezo.wearkit.base.BluetoothHelper
import com.pritezo.wearkit.base.ProcessLifecycleObserver
import com.pritezo.wearkit.base.internal.BleConnector
import com.pritezo.wearkit.base.internal.SppConnector
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Supplier
import java.io.IOException
import java.util.UUID

/**
 * Connect device, manage Device Connection.
 */
interface BaseConnector<T : BaseConnection> {

    fun connect(rxBleDevice: RxBleDevice)
    fun connect(bluetoothDevice: BluetoothDevice)

    /**
     * Scan for the device and connect once it has been found.
     *
     * @param address device address string('XX:XX:XX:XX:XX:XX')
     */
    fun connect(address: String)

    /**
     * Reconnect the last connected device if its state is not normal.
     * Usually used to quickly connect when opening the app or pulling up the service.
     */
    fun reconnect()

    val state: ConnectorState
    val device: BluetoothDevice

    /**
     * Only available in [ConnectorState.Connected]
     */
    val connection: T

    /**
     * Only available in [ConnectorState.Disconnected]
     */
    val disconnectedReason: DisconnectedReason

    /**
     * Only an ActiveDisconnect can be passed. Its allowAutoReconnect flag is the one value for
     * which DisconnectedReason.isAllowAutoReconnect can return false.
     */
    fun disconnect(reason: DisconnectedReason.ActiveDisconnect)

    /**
     * Only available in [ConnectorState.WaitingForAutoReconnect]
     */
    val nextRetryTime: Long

    @Throws(IOException::class)
    fun close()

    @Throws(IOException::class)
    fun release()

    fun observeState(): Observable<ConnectorState>
    fun observeError(): Observable<ConnectorError>

    fun setAutoReconnectMode(mode: AutoReconnectMode)
    /**
     * The interval is given in seconds.
     */
    fun setAutoReconnectInterval(minSeconds: Int)

    /**
     * Only available in [ConnectorState.Connecting]
     */
    fun newPreConnectedSignal()

    /**
     * Executed before connection has connected(but no control)
     */
    fun registerPreConnectedOperation(supplier: Supplier<CompletableSource>)
    fun registerPreConnectedOperation(operation: PreConnectedOperation<in T>)

    /**
     * Execute after the connection connect controlled.
     */
    fun setControlConnectedOperation(operation: Completable)

    /**
     * Only available in [ConnectorState.Disconnected]
     */
    fun bleDisconnectException(): BleException

    /**
     * mainServiceUUID, mainNotifyUUID and mainWriteUUID are lateinit, and build() does not check
     * them. Call setMainServiceUUID and setMainCharacteristicUUID first, or reading them throws
     * UninitializedPropertyAccessException.
     */
    class BleBuilder<T : BleBaseConnection> constructor(
        internal val application: Application, internal val rxBleClient: RxBleClient,
        internal val processLifecycleObserver: ProcessLifecycleObserver,
        internal val bluetoothHelper: BluetoothHelper,
        internal val connectionFactory: BleBaseConnection.Factory<T>
    ) {

        fun build(): BaseConnector<T> {
            // The builder itself is handed over, not a snapshot of its fields.
            return BleConnector(this)
        }

        fun setMainCharacteristicUUID(writeCharacteristicUUID: UUID, notifyCharacteristicUUID: UUID): BleBuilder<T> {
            this.mainWriteUUID = writeCharacteristicUUID
            this.mainNotifyUUID = notifyCharacteristicUUID
            return this
        }

        fun setMainServiceUUID(uuid: UUID): BleBuilder<T> {
            this.mainServiceUUID = uuid
            return this
        }

        fun setTagPrefix(tagPrefix: String): BleBuilder<T> {
            this.tagPrefix = tagPrefix
            return this
        }

        fun setTestDeviceNameRegex(testDeviceNameRegex: String?): BleBuilder<T> {
            this.testDeviceNameRegex = testDeviceNameRegex
            return this
        }

        fun setTestStrictMode(testStrictMode: Boolean): BleBuilder<T> {
            this.testStrictMode = testStrictMode
            return this
        }

        internal lateinit var mainServiceUUID: UUID
        internal lateinit var mainNotifyUUID: UUID
        internal lateinit var mainWriteUUID: UUID
        internal var tagPrefix = ""
        internal var testDeviceNameRegex: String? = null
        internal var testStrictMode = false

    }

    /**
     * mainServiceUUID is lateinit here too and must be set before build().
     */
    class SppBuilder<T : SppBaseConnection> constructor(
        internal val application: Application,
        internal val processLifecycleObserver: ProcessLifecycleObserver,
        internal val bluetoothHelper: BluetoothHelper,
        internal val connectionFactory: SppBaseConnection.Factory<T>
    ) {

        fun build(): BaseConnector<T> {
            return SppConnector(this)
        }

        fun setMainServiceUUID(uuid: UUID): SppBuilder<T> {
            this.mainServiceUUID = uuid
            return this
        }

        fun setTagPrefix(tagPrefix: String): SppBuilder<T> {
            this.tagPrefix = tagPrefix
            return this
        }

        fun setTestDeviceNameRegex(testDeviceNameRegex: String?): SppBuilder<T> {
            this.testDeviceNameRegex = testDeviceNameRegex
            return this
        }

        internal lateinit var mainServiceUUID: UUID
        internal var tagPrefix = ""
        internal var testDeviceNameRegex: String? = null

    }

    fun interface PreConnectedOperation<C : BaseConnection> {
        /**
         * Called before connection has connected(but no control).
         * @return A signal source, when it's complete, preConnect will complete.
         * If the signal is error, preConnect will fail too, then disconnect device.
         */
        fun execute(connector: BaseConnector<out C>, connection: C): Completable
    }
}
