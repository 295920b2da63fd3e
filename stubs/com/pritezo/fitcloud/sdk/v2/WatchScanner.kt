// Replacement of the watch SDK's scanner (called members only): sweeps the devices in range
// (standin.InRange) once a second for the given time and reports each device once.
package com.pritezo.fitcloud.sdk.v2

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import standin.CaseDevice
import standin.InRange

class WatchScanner internal constructor() {

    /**
     * The cases in range (the app asks for every device that advertises the case service:
     * isOnlyAdvHash false, isFilterByUUID true).
     */
    fun scan(time: Long, unit: TimeUnit, isOnlyAdvHash: Boolean, isFilterByUUID: Boolean): Observable<ScannedDevice> =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .takeUntil(Observable.timer(time, unit))
            .flatMapIterable { InRange.all().filterIsInstance<CaseDevice>().map { ScannedDevice(it.name(), it.address(), it.rssi()) } }
            .distinct { it.address }
}

class ScannedDevice(val name: String, val address: String, val rssi: Int)
