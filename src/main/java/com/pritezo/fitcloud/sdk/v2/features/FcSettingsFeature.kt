package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData
import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataResult
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlbumShape
import com.pritezo.fitcloud.sdk.v2.model.settings.FcBatteryStatus
import com.pritezo.fitcloud.sdk.v2.model.settings.FcContacts
import com.pritezo.fitcloud.sdk.v2.model.settings.FcCustomCard
import com.pritezo.fitcloud.sdk.v2.model.settings.FcCustomCardsLimit
import com.pritezo.fitcloud.sdk.v2.model.settings.FcGSensorData
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit
import com.pritezo.fitcloud.sdk.v2.model.settings.FcIndexProgress
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedal
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedalAndSupport
import com.pritezo.fitcloud.sdk.v2.model.settings.FcPowerSaveMode
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule
import com.pritezo.fitcloud.sdk.v2.model.settings.FcUiInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherForecast
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherHour
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherToday
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialPushInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcLcdShape
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameRankingTrend
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameSpace
import com.pritezo.fitcloud.sdk.v2.model.settings.gps.FcGpsTimeInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.sport.FcSportSpace
import com.pritezo.fitcloud.sdk.v2.model.special.FcExerciseGoal
import com.pritezo.wearkit.base.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlin.ReplaceWith

interface FcSettingsFeature {

    fun openGSensorData(): Observable<FcGSensorData>

    fun deviceReboot(): Completable

    fun deviceReset(): Completable

    fun deviceShutdown(): Completable

    fun requestUiInfo(): Single<FcUiInfo>

    // region Time

    fun setTime(): Completable

    /**
     * Set the time to the device. Normally there is no need to call this method.
     *
     * @param year Such as 2021
     * @param month Such as 10 represent October
     * @param day The value range is 1 to 31
     * @param hour 24 hour format
     */
    fun setTime(
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int,
    ): Completable

    // endregion

    // region Weather

    /**
     * Set weather data to device
     *
     * Note that if weather exception and fail to update metric after multiple attempts to updating the weather
     * need call [setWeatherException] to update the device's status
     */
    fun setWeather(
        city: String,
        updateTimestamp: Long, // e.g: System.currentTimeMillis()
        weatherToday: FcWeatherToday,
        weatherForecasts: List<FcWeatherForecast>,
    ): Completable

    /**
     * @param weatherHours
     *
     *  Notice
     *  The time zone offset saved in the weather by default is the time zone offset when saving the weather data.
     *
     *  Do not modify the date and weather array order passed to the device later, which will cause problems in displaying the hourly charts.
     *  The weather information will become invalid after 36 hours.
     */
    fun setWeather(
        city: String,
        updateTimestamp: Long,
        weatherToday: FcWeatherToday,
        weatherForecasts: List<FcWeatherForecast>,
        weatherHours: List<FcWeatherHour>?,
    ): Completable

    /**
     * @param exception The valid range of values is 0-255. A value of 0 means no exception
     *
     * | code | meaning                                        |
     * |------|------------------------------------------------|
     * |   0  | No exceptions                                  |
     * |   1  | No city information                            |
     * |   2  | This city is not supported or an exception     |
     * |   3  | Indicates incorrect city information           |
     * |   4  | No update of weather information for this city|
     * |>=0xFE| Reserved field                                 |
     */
    fun setWeatherException(exception: Int): Completable

    // endregion

    // region Alarm
    fun requestAlarms(): Single<List<FcAlarm>>

    /**
     * The list size can be checked against getAlarmMaxSize, which returns a plain Int
     * synchronously.
     */
    fun setAlarms(alarms: List<FcAlarm>): Completable

    fun getAlarmMaxSize(): Int

    // endregion

    // region Contacts
    @Deprecated("Use fcSDK.contacts.getContactsMaxNumber")
    fun getContactsMaxSize(): Int

    @Deprecated("Use fcSDK.contacts.requestContacts")
    fun requestContacts(): Single<List<FcContacts>>

    @Deprecated("Use fcSDK.contacts.setContacts")
    fun setContacts(contacts: List<FcContacts>): Completable

    @Deprecated("Use fcSDK.contacts.setContactsProgress")
    fun setContactsProgress(contacts: List<FcContacts>): Observable<FcIndexProgress>

    // endregion

    // region Medal
    fun requestMedals(): Single<FcMedalAndSupport>

    fun setMedals(medals: List<FcMedal>): Completable

    // endregion

    // region Device configuration

    fun setLockGame(lock: Boolean, password: ByteArray, startTime: Int, endTime: Int): Single<Boolean>

    fun setLockScreen(lock: Boolean, password: ByteArray): Single<Boolean>

    fun deleteCustomCards(vararg ids: Int): Completable

    fun setCustomLabels(labels: List<String>): Completable

    fun setCustomCards(vararg cards: FcCustomCard): Completable

    fun sortCustomCards(vararg ids: Int): Completable

    fun requestCustomCards(): Single<FcCustomCardsLimit>

    fun bindLover(): Completable

    fun unbindLover(): Completable

    fun sendLoverMessage(): Completable

    fun sendMessageToLoverResult(isSuccess: Boolean): Completable

    fun setLoveMemorialDay(month: Int, day: Int): Completable

    fun sendChatTextQuestion(text: String, isFinally: Boolean, maxByteLength: Int): Completable

    fun sendChatTextAnswer(text: String, isFinally: Boolean, maxByteLength: Int): Completable

    fun setExerciseGoal(goal: FcExerciseGoal): Completable

    fun setExerciseGoal(step: Int, distance: Int, calorie: Int): Completable

    fun requestExerciseGoal(): Single<FcExerciseGoal>

    fun setPowerSaveMode(mode: FcPowerSaveMode): Completable

    fun requestPowerSaveMode(): Single<FcPowerSaveMode>

    fun requestAlbumShape(): Single<FcAlbumShape>

    fun unbindUser(): Single<Boolean>

    fun requestEnterDfu(): Single<Int>

    @Deprecated(
        message = "In order to be compatible with the old version, it will be deleted in the future, please do not use"
    )
    fun requestLcdShape(): Single<FcLcdShape>

    //endregion

    // region Schedule

    fun setSchedules(schedules: List<FcSchedule>): Completable

    /**
     * The list size can be checked against getScheduleMaxSize.
     */
    fun requestSchedules(): Single<List<FcSchedule>>

    /**
     * @return column [FcScheduleType]
     */
    fun requestSupportScheduleTypes(): Single<List<Int>>

    /**
     * Get the maximum number of schedules
     */
    fun getScheduleMaxSize(): Int

    /**
     * Notice that after calling setAllowDeviceModifySchedule(false)
     * then modify the schedule on the device,
     * the modification will be invalidated when the device is reconnected but the app modification is still valid.
     */
    fun setAllowDeviceModifySchedule(allow: Boolean): Completable

    // endregion

    fun setQrCode(type: Int, content: String): Completable

    fun requestSupportQrCodes(): Single<List<Int>>

    fun requestSupportGameTypes(): Single<IntArray>

    fun requestSupportSportUiTypes(): Single<IntArray>

    fun setChargingLight(isChargingLight: Boolean): Completable

    fun requestChargingLight(): Single<Boolean>

    /**
     * Upgrade GPS EPO
     */
    fun updateGpsHotStart(force: Boolean): Completable

    fun setGpsEpoUpgradeMode(deviceEpoExpired: Boolean): Completable

    fun observerGpsHotStartUpdateState(): Observable<Int>

    /**
     * Set lyric color, range 0~255
     */
    fun setLyricColor(r: Int, g: Int, b: Int): Completable

    fun requestLyricColor(): Single<List<Int>>

    fun setGameRankingTrends(trends: List<FcGameRankingTrend>): Completable

    @Deprecated("Will be delete", ReplaceWith("connector.isAutoCreateBond()"))
    fun isAudioDeviceAutoBond(): Boolean

    @Deprecated("Will be delete", ReplaceWith("connector.setAutoCreateBond(enabled)"))
    fun setAudioDeviceAutoBond(auto: Boolean)

    fun isAudioDeviceSupport(): Boolean

    fun observerAudioDeviceSupport(): Observable<Boolean>

    @Deprecated("Will be delete", ReplaceWith("connector.observeDeviceCanBond()"))
    fun observerAudioDeviceAddress(): Observable<Optional<String>>

    @Deprecated("", ReplaceWith("connector.getDeviceCanBond()"))
    fun getAudioDeviceAddress(): String?

    @Deprecated("Will be delete", ReplaceWith("connector.removeBond().ignoreElement()"))
    fun unbindAudioDevice(): Completable

    //region aliPay

    fun setAliAgentData(data: ByteArray): Completable

    fun observerAliAgentData(): Observable<ByteArray>

    //endregion

    //region battery

    @Deprecated("Use fcSDK.batteryAbility.requestBattery")
    fun requestBattery(): Single<FcBatteryStatus>

    //endregion

    fun requestLanguage(): Single<Byte>

    fun setLanguage(languageType: Byte): Completable

    // region DIAL
    fun setDialComponent(position: Int, components: ByteArray): Completable

    fun requestDialPushInfo(): Single<FcDialPushInfo>

    // endregion

    // region Sport
    fun requestSportPushInfo(): Single<List<FcSportSpace>>
    //endregion

    fun requestGpsHotStartTimeInfo(): Single<FcGpsTimeInfo>

    fun requestGamePushInfo(): Single<List<FcGameSpace>>

    fun requestHighestGameRecords(type: Int): Single<List<FcGameData>>

    fun requestLatestHealthData(): Single<FcHealthDataResult>

    //region Habit
    fun requestHabits(): Single<List<FcHabit>>
    fun setHabits(habits: List<FcHabit>): Completable
    //endregion
}
