/*
 * Declares the Rx operations for device-specific extras: custom advertising, device info queries,
 * peripheral data exchange, notification control, user data, cricket match lists, vibration and
 * photovoltaic stations. Most operations return Completable. getLieShengVersion, getDeviceSnInfo,
 * setGgUserData and setGgUserInfo return Single, and observerPeripheralRequest is the only stream
 * coming from the device.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralData
import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralRequest
import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralResponse
import com.pritezo.fitcloud.sdk.v2.model.special.FcPhotovoltaicStation
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketLiveMatch
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketMatchResult
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketUpcomingMatch

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface FcSpecialFeature {

    /**
     * 设置自定义广播包
     */
    fun setCustomAdvertising(values: ByteArray): Completable

    fun getLieShengVersion(): Single<String>

    /**
     * 获取设备SN码
     */
    fun getDeviceSnInfo(): Single<String>

    fun setPeripheralData(data: FcPeripheralData): Completable

    fun dismissNotification(): Completable

    /**
     * deleteIndex is passed alongside deleteAll; the meaning of each combination is left to the
     * implementation.
     */
    fun deleteNotification(deleteAll: Boolean, deleteIndex: Int): Completable

    fun observerPeripheralRequest(): Observable<FcPeripheralRequest>

    fun setPeripheralResponse(response: FcPeripheralResponse): Completable

    /**
     * The JSON is passed as a raw string, and the Int result is defined by the implementation.
     */
    fun setGgUserData(json: String): Single<Int>

    fun setGgUserInfo(json: String): Single<Int>

    fun setCricketMatchesResults(matches: List<FcCricketMatchResult>): Completable

    /**
     * Only match ids are sent here, in the order the list gives.
     */
    fun setCricketMatchesOrders(orderedMatchIds: List<Long>): Completable

    fun setCricketLiveMatches(matches: List<FcCricketLiveMatch>): Completable

    fun setCricketUpcomingMatches(matches: List<FcCricketUpcomingMatch>): Completable

    fun setVibration(enabled: Boolean, mode: Int): Completable

    fun setPhotovoltaicStations(stations: List<FcPhotovoltaicStation>): Completable
}
