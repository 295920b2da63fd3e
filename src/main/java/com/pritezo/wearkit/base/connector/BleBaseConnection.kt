/*
 * Holds what a BLE connection needs; each field is copied once from Params at construction, so
 * later changes to Params are not seen by the connection.
 */
package com.pritezo.wearkit.base.connector

import android.bluetooth.BluetoothGattCharacteristic
import com.polidea.rxandroidble3.RxBleConnection
import io.reactivex.rxjava3.core.Observable

/**
 * BLE connection.
 */
abstract class BleBaseConnection(params: Params) : BaseConnection {

    val rxBleConnection: RxBleConnection = params.rxBleConnection
    val deviceMacAddress: String = params.deviceMacAddress
    val mtuMaxBatchSize: Int = params.mtuMaxBatchSize
    val writeCharacteristic: BluetoothGattCharacteristic = params.mainWriteCharacteristic
    val notifyObservable: Observable<ByteArray> = params.mainNotifyObservable

    interface Factory<T : BleBaseConnection> {
        fun create(params: Params): T
    }

    class Params(
        internal val rxBleConnection: RxBleConnection,
        internal val deviceMacAddress: String
    ) {
        /**
         * Must be assigned before a connection is created from these Params, since the base class
         * reads it in its constructor and a lateinit read throws otherwise.
         */
        @Volatile
        internal lateinit var mainWriteCharacteristic: BluetoothGattCharacteristic

        @Volatile
        internal lateinit var mainNotifyObservable: Observable<ByteArray>

        /**
         * Write batch size used when nothing assigns another.
         */
        @Volatile
        internal var mtuMaxBatchSize: Int = 20
    }

}
