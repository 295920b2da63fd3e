// Replacement of the watch SDK's scanner (called members only): sweeps the devices in range
// (standin.InRange) once a second for the given time and reports each device once.
package com.pritezo.fitcloud.sdk.v2

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import standin.CaseDevice
import standin.InRange
import standin.IotDevice

class WatchScanner internal constructor() {

    /**
     * isOnlyAdvHash: only cases that advertise a bound user's hash. isFilterByUUID: only devices that
     * advertise the case service (the cases).
     */
    fun scan(time: Long, unit: TimeUnit, isOnlyAdvHash: Boolean, isFilterByUUID: Boolean): Observable<ScannedDevice> =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .takeUntil(Observable.timer(time, unit))
            .flatMapIterable { InRange.all().mapNotNull { found(it, isOnlyAdvHash, isFilterByUUID) } }
            .distinct { it.address }

    private fun found(device: Any, isOnlyAdvHash: Boolean, isFilterByUUID: Boolean): ScannedDevice? = when {
        device is CaseDevice && (!isOnlyAdvHash || device.isBound) ->
            ScannedDevice(device.name(), device.address(), device.rssi())
        device is IotDevice && !isOnlyAdvHash && !isFilterByUUID ->
            ScannedDevice(device.hotspot(), device.mac(), device.rssi())
        else -> null
    }
}

class ScannedDevice(val name: String, val address: String, val rssi: Int)
