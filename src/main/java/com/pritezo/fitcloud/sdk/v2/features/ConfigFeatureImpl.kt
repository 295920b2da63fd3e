/*
 * Keeps a cache of a watch's configuration blobs, keyed by a one-byte config key, and keeps it in
 * step with the device. A refresh runs this object as a connector operation: it sends the 0x20
 * request, and HandleDeviceInfoPacket parses the 0x21 reply as TLV items through updateAll,
 * updateEntry and updateConfig. Each changed key is published on changeSubject, which the observer
 * methods turn into typed models read from configBytes. Setters send one config and write it into
 * the same cache once the send completes. Only keys whose FLAG_BITS bit is set in featureFlags are
 * loaded from and saved to SharedPreferences.
 */
package com.pritezo.fitcloud.sdk.v2.features

import android.content.SharedPreferences

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.PacketWriter
import com.pritezo.fitcloud.sdk.internal.ability.base.PacketSender
import com.pritezo.fitcloud.sdk.internal.ability.base.UnsupportedCompletableFactory
import com.pritezo.fitcloud.sdk.internal.adapter.FcAbsResponseOperation
import com.pritezo.fitcloud.sdk.internal.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.ConfigModel
import com.pritezo.fitcloud.sdk.v2.model.config.FcBloodPressureAlarmConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcBloodPressureConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcDNDConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo
import com.pritezo.fitcloud.sdk.v2.model.config.FcDrinkWaterConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcExtensionConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcFunctionConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcHandWashingReminderConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcHealthMonitorConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcHeartRateAlarmConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcIsolateMonitorConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcNotificationConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcPageConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcProtectionReminderConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcScreenVibrateConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcSedentaryConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcTurnWristLightingConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcWomenHealthConfig
import com.pritezo.fitcloud.sdk.v2.model.config.isUnSupportFeature
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo
import com.pritezo.wearkit.base.getByteArray
import com.pritezo.wearkit.base.putByteArray
import com.pritezo.wearkit.base.rx.ObservableRetryDelay
import com.pritezo.wearkit.base.utils.FlagUtil

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Arrays

import timber.log.Timber

/**
 * featureFlags is a bitmask checked against FLAG_BITS; a value of 0 turns off both preloading and
 * persisting, so the cache starts empty on every launch.
 */
class ConfigFeatureImpl(
    private val connector: FcConnectorImpl,
    private val sharedPreferences: SharedPreferences,
    private val featureFlags: Int
) : FcAbsResponseOperation<Unit>(), FcConfigFeature, DeviceFeature {

    companion object {
        private const val TAG = "Fc#ConfigFeature"

        /**
         * Preference keys are this prefix plus the key byte printed as signed decimal, so 0x14
         * becomes "config2_20" and 0xD0.toByte() becomes "config2_-48".
         */
        private const val KEY_PREFIX = "config2_"

        /**
         * @see [FcFunctionConfig]
         */
        private const val WEATHER_SWITCH_KEY = "weather_switch2"

        /**
         * Maps a config key to its bit in featureFlags; keys missing here, such as 0xD0 or 0xC9,
         * are cached in memory only. (-0x03).toByte() is the same byte as 0xFD.toByte(), the key
         * weatherTypeConfig reads.
         */
        private val FLAG_BITS = mapOf(
            0x14.toByte() to 1,
            0x17.toByte() to (1 shl 1),
            0x1A.toByte() to (1 shl 2),
            0x24.toByte() to (1 shl 3),
            0x27.toByte() to (1 shl 4),
            0x2A.toByte() to (1 shl 5),
            0x30.toByte() to (1 shl 6),
            0x2D.toByte() to (1 shl 7),
            0x48.toByte() to (1 shl 8),
            0x4B.toByte() to (1 shl 9),
            0x4E.toByte() to (1 shl 10),
            0x59.toByte() to (1 shl 11),
            0x5C.toByte() to (1 shl 12),
            0x64.toByte() to (1 shl 13),
            0x7A.toByte() to (1 shl 14),
            (-0x03).toByte() to (1 shl 15),
        )

        /**
         * The get operator lets call sites write KEYS[key] to build a preference name.
         */
        private class ConfigKeyFormatter {
            operator fun get(key: Byte) = KEY_PREFIX + key
        }

        private val KEYS by lazy { ConfigKeyFormatter() }

        /**
         * Retry predicate for refresh: errors of type BleDisconnectedException are not retried,
         * while any other error is.
         */
        private fun isNotDisconnect(e: Throwable): Boolean {
            return e !is BleDisconnectedException
        }

    }

    /**
     * Applied by the operation pipeline to every response packet, so each reply runs through
     * HandleDeviceInfoPacket.
     */
    override var receiveCompose: ObservableTransformer<FcProtocolPacket, Unit> =
        ObservableTransformer { upstream -> upstream.map(HandleDeviceInfoPacket()) }

    /**
     * Any packet other than cmd 0x02 / key 0x21 fails require with IllegalArgumentException, which
     * ends the stream with an error. The raw payload is saved for the deprecated bytes property
     * before parsing. One editor is passed through the whole update, and the final apply commits
     * puts that nothing else applied, such as the device info entry.
     */
    private inner class HandleDeviceInfoPacket : Function<FcProtocolPacket, Unit> {
        override fun apply(t: FcProtocolPacket) {
            require(t.cmdId == 0x02.toByte() && t.keyId == 0x21.toByte())
            lastKeyData = t.keyData
            t.keyData?.let { bytes ->
                val editor = sharedPreferences.edit()
                var updated: Boolean
                var time = System.currentTimeMillis()
                updated = updateAll(editor, bytes)
                if (updated) {
                    editor.apply()
                }
                time = System.currentTimeMillis() - time
                Timber.tag(TAG).i("updateAll %d,%b", time, updated)
            }
        }
    }

    /**
     * Device info is always loaded from and saved to preferences, whatever featureFlags says, so
     * feature checks have data before the first refresh.
     */
    private var deviceInfo: FcDeviceInfo = FcDeviceInfo(sharedPreferences.getByteArray(KEYS[0x11]))

    /**
     * Raw bytes for each config key; a missing or null entry means the value is unknown, and the
     * getters then wrap null.
     */
    private val configBytes = HashMap<Byte, ByteArray?>()

    /**
     * Passed to every getProtocolBytes call and rebuilt from key 0xC9 after each full update.
     */
    private val configCache = DeviceConfigData()

    fun getConfigCache(): DeviceConfigData {
        return configCache
    }

    /**
     * Emits the key of each config whose bytes actually changed. It is a PublishSubject, so
     * subscribers see only changes made after they subscribe.
     */
    private val changeSubject = PublishSubject.create<Byte>()

    private val receiveDisposable: Disposable

    /**
     * Example: featureFlags 0b101 preloads only keys 0x14 and 0x1A. Next, each type-41 message
     * from the connector triggers a full refresh.
     */
    init {
        if (featureFlags != 0) {
            FLAG_BITS.forEach { (t, u) ->
                if (FlagUtil.isFlagEnabled(featureFlags, u)) {
                    val bytes = sharedPreferences.getByteArray(KEYS[t])
                    configBytes[t] = bytes
                }
            }
        }
        receiveDisposable =
            connector.observeMessageInfo().filter(MessageTypeFilter())
                .subscribe { refresh() }
    }

    /**
     * Emits the value of [function] each time the config of type [key] changes.
     */
    fun <T : Any> mapChanges(key: Byte, function: (() -> T)): Observable<T> {
        // The value is read by the function when the key is emitted, so it reflects configBytes at
        // that moment. distinctUntilChanged relies on the model's equals to drop repeats.
        return changeSubject.filter { t -> t == key }
            .map(ByteFunctionInvoker(function)).distinctUntilChanged()
    }

    /**
     * Emits raw keys, including ones that have no typed observer, such as 0xC9.
     */
    override fun observerAnyChanged(): Observable<Byte> {
        return changeSubject
    }

    override fun observerDeviceInfo(): Observable<FcDeviceInfo> {
        return mapChanges(0x11) { deviceInfo }
    }

    /**
     * Each observer pairs a key with the getter that reads the same key; keeping the two in step
     * is required, or the observer would emit the wrong config.
     */
    override fun observerNotificationConfig(): Observable<FcNotificationConfig> {
        return mapChanges(0x14) { notificationConfig }
    }

    override fun observerPageConfig(): Observable<FcPageConfig> {
        return mapChanges(0x17) { pageConfig }
    }

    override fun observerFunctionConfig(): Observable<FcFunctionConfig> {
        return mapChanges(0x1A) { functionConfig }
    }

    override fun observerSedentaryConfig(): Observable<FcSedentaryConfig> {
        return mapChanges(0x27) { sedentaryConfig }
    }

    override fun observerHandWashingReminderConfig(): Observable<FcHandWashingReminderConfig> {
        return mapChanges(0x64) { handWashingReminderConfig }
    }

    override fun observerProtectionReminderConfig(): Observable<FcProtectionReminderConfig> {
        return mapChanges(0x5C) { protectionReminderConfig }
    }

    override fun observerDrinkWaterConfig(): Observable<FcDrinkWaterConfig> {
        return mapChanges(0x2A) { drinkWaterConfig }
    }

    override fun observerDNDConfig(): Observable<FcDNDConfig> {
        return mapChanges(0x4E) { dndConfig }
    }

    override fun observerTurnWristLightingConfig(): Observable<FcTurnWristLightingConfig> {
        return mapChanges(0x2D) { turnWristLightingConfig }
    }

    override fun observerHealthMonitorConfig(): Observable<FcHealthMonitorConfig> {
        return mapChanges(0x24) { healthMonitorConfig }
    }

    override fun observerBloodPressureConfig(): Observable<FcBloodPressureConfig> {
        return mapChanges(0x30) { bloodPressureConfig }
    }

    override fun observerHeartRateAlarmConfig(): Observable<FcHeartRateAlarmConfig> {
        return mapChanges(0x48) { heartRateAlarmConfig }
    }

    override fun observerBloodPressureAlarmConfig(): Observable<FcBloodPressureAlarmConfig> {
        return mapChanges(0x4B) { bloodPressureAlarmConfig }
    }

    override fun observerWomenHealthConfig(): Observable<FcWomenHealthConfig> {
        return mapChanges(0x59) { womenHealthConfig }
    }

    override fun observerScreenVibrateConfig(): Observable<FcScreenVibrateConfig> {
        return mapChanges(0x7A) { screenVibrateConfig }
    }

    override fun observerExtensionConfig(): Observable<FcExtensionConfig> {
        // 0xD0 is above 0x7F, so it needs toByte. Because it is not in FLAG_BITS, this observer
        // emits only after a refresh or a set in the current session.
        return mapChanges(0xD0.toByte()) { extensionConfig }
    }

    override fun observerIsolateMonitorConfig(type: FcIsolateMonitorConfig.Type): Observable<FcIsolateMonitorConfig> {
        // Isolate monitor configs are cached under type.value, one entry per type.
        return mapChanges(type.value){ getIsolateMonitorConfig(type)}
    }

    /**
     * @see [isUnSupportFeature]
     */
    override fun setBloodPressureAlarmConfig(config: FcBloodPressureAlarmConfig): Completable {
        // Setters guarded by isUnSupportFeature return the unsupported Completable without sending
        // anything when deviceInfo lacks the given feature number.
        if (isUnSupportFeature(deviceInfo, 261)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0x4B, config)
    }

    override fun setDNDConfig(config: FcDNDConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 264)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0x4E, config)
    }

    override fun setExtensionConfig(config: FcExtensionConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 533)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0xD0.toByte(), config)
    }

    override fun setHandWashingReminderConfig(config: FcHandWashingReminderConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 277)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0x64, config)
    }

    override fun setHeartRateAlarmConfig(config: FcHeartRateAlarmConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 260)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0x48, config)
    }

    override fun setIsolateMonitorConfig(
        type: FcIsolateMonitorConfig.Type,
        config: FcIsolateMonitorConfig
    ): Completable {
        if (isUnSupportFeature(deviceInfo, 531)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        // The payload is [type code, length, protocol bytes]; for example, BLOOD_OXYGEN with 3
        // protocol bytes gives 02 03 b0 b1 b2. The length goes through toByte, so it fits only up
        // to 255 bytes. The send expects no response, and on completion config.bytes, not the
        // protocol bytes, is cached under type.value with no editor.
        val protocolBytes = config.getProtocolBytes(deviceInfo, configCache)
        return PacketSender.sendNoResponse(0x02, 0xCB.toByte(),
            ByteArray(protocolBytes.size + 2).also {
                // These type codes match the ones parseIsolateConfigs reads back.
                it[0] = when (type) {
                    FcIsolateMonitorConfig.Type.HEART_RATE -> 0x01
                    FcIsolateMonitorConfig.Type.BLOOD_OXYGEN -> 0x02
                    FcIsolateMonitorConfig.Type.BLOOD_PRESSURE -> 0x03
                    FcIsolateMonitorConfig.Type.TEMPERATURE -> 0x04
                    FcIsolateMonitorConfig.Type.PRESSURE -> 0x05
                }
                it[1] = protocolBytes.size.toByte()
                System.arraycopy(
                    protocolBytes, 0,
                    it, 2, protocolBytes.size
                )
            }, connector).doOnComplete { updateConfig(type.value, config.bytes, null) }
    }

    /**
     * @see [isUnSupportFeature]
     */
    override fun setProtectionReminderConfig(config: FcProtectionReminderConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 273)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0x5C, config)
    }

    /**
     * @see [isUnSupportFeature]
     */
    override fun setScreenVibrateConfig(config: FcScreenVibrateConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 17)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0x7A, config)
    }

    override fun setWomenHealthConfig(config: FcWomenHealthConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 11)) {
            return UnsupportedCompletableFactory.create("error(FcUnSupportFeatureException())")
        }
        return sendConfig(0x59, config)
    }

    override fun setBloodPressureConfig(config: FcBloodPressureConfig): Completable {
        return sendConfig(0x30, config)
    }

    override fun setDrinkWaterConfig(config: FcDrinkWaterConfig): Completable {
        return sendConfig(0x2A, config)
    }

    override fun setFunctionConfig(config: FcFunctionConfig): Completable {
        // When the device lacks feature 279, bit 5 is saved locally before sending, so that
        // applyWeatherSwitch can restore it on the next refresh. The preference is written even if
        // the send later fails.
        if (!deviceInfo.isSupportFeature(279)) {
            val weatherEnabled = config.isFlagEnabled(5)
            if (weatherEnabled != sharedPreferences.getBoolean(WEATHER_SWITCH_KEY, false)) {
                sharedPreferences.edit().putBoolean(WEATHER_SWITCH_KEY, weatherEnabled).apply()
            }
        }
        return sendConfig(0x1A, config)
    }

    override fun setHealthMonitorConfig(config: FcHealthMonitorConfig): Completable {
        return sendConfig(0x24, config)
    }

    override fun setNotificationConfig(config: FcNotificationConfig): Completable {
        return sendConfig(0x14, config)
    }

    override fun setPageConfig(config: FcPageConfig): Completable {
        return sendConfig(0x17, config)
    }

    override fun setSedentaryConfig(config: FcSedentaryConfig): Completable {
        return sendConfig(0x27, config)
    }

    override fun setTurnWristLightingConfig(config: FcTurnWristLightingConfig): Completable {
        return sendConfig(0x2D, config)
    }

    /**
     * Devices without feature 279 keep the weather switch locally, so it is applied to the function config here.
     */
    private fun applyWeatherSwitch(bytes: ByteArray): ByteArray {
        val noFlag = !deviceInfo.isSupportFeature(279)
        return if (noFlag) {
            // Rebuilds the function config with bit 5 taken from preferences, false if the
            // preference is unset.
            val builder = FcFunctionConfig.Builder(bytes)
            builder.setFlagEnabled(5, sharedPreferences.getBoolean(WEATHER_SWITCH_KEY, false))
            builder.create().bytes
        } else {
            bytes
        }
    }

    /**
     * Returns true only if something was put into the editor. Device info must be present; it is
     * handled first, so the other steps see the new feature set. The eight fixed entries must
     * follow, and whatever items remain are then read until readItem returns null. Any missing
     * required item throws IllegalStateException, which is caught and logged. Updates already made
     * stay in place, while the remaining items and the configCache rebuild are skipped.
     */
    private fun updateAll(editor: SharedPreferences.Editor, bytes: ByteArray): Boolean {
        val reader = TlvReader(bytes)
        var updated = false
        try {
            val item = reader.findItemOfType(0x11)
            if (item != null) {
                if (!Arrays.equals(deviceInfo.bytes, item.data)) {
                    deviceInfo = FcDeviceInfo(item.data)
                    // The change is emitted before the editor is applied, so subscribers reading
                    // getDeviceInfo already see the new value.
                    changeSubject.onNext(item.type)
                    editor.putByteArray(KEYS[0x11], (item.data))
                    updated = true
                }
            } else {
                throw IllegalStateException()
            }
            Timber.tag(TAG).i("_deviceInfo:%s", deviceInfo.toString())
            updated = updated or updateEntry(reader, 0x14, editor)
            updated = updated or updateEntry(reader, 0x17, editor)
            updated = updated or updateEntry(reader, 0x1A, editor)
            updated = updated or updateEntry(reader, 0x24, editor)
            updated = updated or updateEntry(reader, 0x27, editor)
            updated = updated or updateEntry(reader, 0x2A, editor)
            updated = updated or updateEntry(reader, 0x30, editor)
            updated = updated or updateEntry(reader, 0x2D, editor)
            while (true) {
                val next = reader.readItem() ?: break
                updated = updated or updateConfig(next.type, next.data, editor)
            }
            // Runs after every item has been cached, so an 0xC9 item in this same packet is the
            // one used.
            configCache.updateRawData(configBytes[0xC9.toByte()])
        } catch (e: IllegalStateException) {
            Timber.tag(TAG).w(e)
        }
        return updated
    }

    /**
     * A missing item aborts updateAll through the IllegalStateException. Key 0x1A first goes
     * through applyWeatherSwitch, so the cached function config carries the stored weather switch.
     */
    private fun updateEntry(reader: TlvReader, key: Byte, editor: SharedPreferences.Editor?): Boolean {
        val item = reader.findItemOfType(key)
        if (item != null) {
            if (key == 0x1A.toByte()) {
                return updateConfig(item.type, applyWeatherSwitch(item.data), editor)
            }
            return updateConfig(item.type, item.data, editor)
        } else {
            throw IllegalStateException()
        }
    }

    private fun updateConfig(key: Byte, bytes: ByteArray?, editor: SharedPreferences.Editor?): Boolean {
        // Both sides are compared as Int, so the test matches the key byte 0xCD.
        return if (key.toInt() == 0xCD.toByte().toInt()) {
            // Isolate monitor configs arrive packed together and are stored per type
            val map = parseIsolateConfigs(bytes)
            for (enum in FcIsolateMonitorConfig.Type.values()) {
                updateConfig(enum.value, map[enum], editor)
            }
            false
        } else {
            // Arrays.equals treats two nulls as equal, so unchanged data, null included, produces
            // no event and no write.
            if (!Arrays.equals(configBytes[key], bytes)) {
                configBytes[key] = bytes
                changeSubject.onNext(key)
                val flagBit = FLAG_BITS[key]
                if (flagBit != null) {
                    if (FlagUtil.isFlagEnabled(featureFlags, flagBit)) {
                        // Setters pass no editor, so a fresh one is made and applied. Returns true
                        // only when the bytes changed and the key's flag bit is enabled.
                        val e = editor ?: sharedPreferences.edit()
                        e.putByteArray(KEYS[key], bytes).apply()
                        return true
                    }
                }
            }
            false
        }
    }

    private fun sendConfig(key: Byte, config: ConfigModel): Completable {
        // Keys 0x7A map to 0x7B; every other key is lowered by 2, for example 0x14 to 0x12 and
        // 0x4E to 0x4C. The result is an Int, so 0xD0.toByte() (-48) gives -50, and toByte turns
        // that into 0xCE.
        val keyId = if (key == 0x7A.toByte()) key + 1 else key - 2
        return PacketWriter.write(
            connector, FcProtocolPacket(
                0x02,
                keyId.toByte(),
                config.getProtocolBytes(deviceInfo, configCache)
            )
        ).doOnComplete { updateConfig(key, config.bytes, null) }
    }

    /**
     * Reads repeated [type][len][len bytes] entries. For example, 01 02 AA BB 04 01 CC gives
     * HEART_RATE=[AA,BB] and TEMPERATURE=[CC]. A null input gives an empty map.
     */
    private fun parseIsolateConfigs(bytes: ByteArray?): Map<FcIsolateMonitorConfig.Type, ByteArray> {
        val configs = HashMap<FcIsolateMonitorConfig.Type, ByteArray>()
        if (null == bytes) {
            return configs
        }
        var offset = 0
        val size = bytes.size
        // Parsing continues only while at least three bytes remain, so a trailing two-byte header
        // is ignored.
        while (offset + 2 < size) {
            val type = bytes[offset++].toInt() and 0xFF
            val len = bytes[offset++].toInt() and 0xFF
            val next = offset + len
            // An entry whose length runs past the end stops parsing; entries already read are
            // kept.
            if (next > size) {
                break
            }
            val config: FcIsolateMonitorConfig.Type? = when (type) {
                0x01 -> FcIsolateMonitorConfig.Type.HEART_RATE
                0x02 -> FcIsolateMonitorConfig.Type.BLOOD_OXYGEN
                0x03 -> FcIsolateMonitorConfig.Type.BLOOD_PRESSURE
                0x04 -> FcIsolateMonitorConfig.Type.TEMPERATURE
                0x05 -> FcIsolateMonitorConfig.Type.PRESSURE
                else -> null
            }
            // Unknown type codes are skipped, but the offset still moves past them. If a type
            // appears twice, the later entry wins.
            if (null != config) {
                val byte = ByteArray(len)
                System.arraycopy(bytes, offset, byte, 0, len)
                configs[config] = byte
            }
            offset = next
        }
        return configs
    }

    override fun getDeviceInfo(): FcDeviceInfo {
        return deviceInfo
    }

    override val functionConfig: FcFunctionConfig
        get() {
            // Each getter wraps a new model around the cached bytes, which may be null, on every
            // call.
            return FcFunctionConfig(configBytes[0x1A])
        }

    override val pageConfig: FcPageConfig
        get() {
            return FcPageConfig(configBytes[0x17])
        }

    override val notificationConfig: FcNotificationConfig
        get() {
            return FcNotificationConfig(configBytes[0x14])
        }

    override val sedentaryConfig: FcSedentaryConfig
        get() {
            return FcSedentaryConfig(configBytes[0x27])
        }

    override val handWashingReminderConfig: FcHandWashingReminderConfig
        get() {
            return FcHandWashingReminderConfig(configBytes[0x64])
        }

    override val protectionReminderConfig: FcProtectionReminderConfig
        get() {
            return FcProtectionReminderConfig(configBytes[0x5C])
        }

    override val drinkWaterConfig: FcDrinkWaterConfig
        get() {
            return FcDrinkWaterConfig(configBytes[0x2A])
        }

    override val turnWristLightingConfig: FcTurnWristLightingConfig
        get() {
            return FcTurnWristLightingConfig(configBytes[0x2D])
        }

    override val healthMonitorConfig: FcHealthMonitorConfig
        get() {
            return FcHealthMonitorConfig(configBytes[0x24])
        }

    override val bloodPressureConfig: FcBloodPressureConfig
        get() {
            return FcBloodPressureConfig(configBytes[0x30])
        }

    override val dndConfig: FcDNDConfig
        get() {
            return FcDNDConfig(configBytes[0x4E])
        }

    override val heartRateAlarmConfig: FcHeartRateAlarmConfig
        get() {
            return FcHeartRateAlarmConfig(configBytes[0x48])
        }

    override val bloodPressureAlarmConfig: FcBloodPressureAlarmConfig
        get() {
            return FcBloodPressureAlarmConfig(configBytes[0x4B])
        }

    override val weatherTypeConfig: Int
        get() {
            // Returns 0 when the key is absent or empty. The first byte is converted as signed, so
            // values above 0x7F come out negative.
            val t = configBytes[0xFD.toByte()] ?: return 0
            if (t.isNotEmpty()) {
                return t[0].toInt()
            }
            return 0
        }

    override val womenHealthConfig: FcWomenHealthConfig
        get() {
            return FcWomenHealthConfig(configBytes[0x59])
        }

    override val screenVibrateConfig: FcScreenVibrateConfig
        get() {
            // 0x7a is the same key as 0x7A.
            return FcScreenVibrateConfig(configBytes[0x7a])
        }

    override val extensionConfig: FcExtensionConfig
        get() {
            return FcExtensionConfig(configBytes[0xD0.toByte()])
        }

    override fun getIsolateMonitorConfig(type: FcIsolateMonitorConfig.Type): FcIsolateMonitorConfig {
        return FcIsolateMonitorConfig(configBytes[type.value])
    }

    /**
     * The refresh operation sends the 0x20 request and accepts only the 0x21 reply, which matches
     * the require in HandleDeviceInfoPacket.
     */
    override val receive: FcProtocolPacket
        get() = FcProtocolPacket(0x02, 0x21, null)

    override val send: FcProtocolPacket
        get() = FcProtocolPacket(0x02, 0x20, null)

    /**
     * In order to be compatible with the old version, it will be deleted in the future, please do not use
     */
    @Deprecated("In order to be compatible with the old version, it will be deleted in the future, please do not use")
    override val bytes: ByteArray?
        get() {
            // This is null until the first reply has been handled.
            return this.lastKeyData
        }

    override fun refresh() {
        // Disposing the previous subscription first ensures at most one refresh runs at a time.
        refreshDisposable?.dispose()
        // Errors are logged and not passed on, so callers of refresh never see a failure.
        refreshDisposable = connector.runOperation(this)
            .retryWhen(ObservableRetryDelay(3, 3000L) { e -> isNotDisconnect(e) })
            .subscribe({
                Timber.tag(TAG).i("refresh success")
            }, { e ->
                Timber.tag(TAG).w(e, "refresh failed")
            })
    }

    private var refreshDisposable: Disposable? = null
    private var lastKeyData: ByteArray? = null

    /**
     * changeSubject is not completed here, so observers stay subscribed but receive no more
     * changes from refreshes.
     */
    override fun release() {
        receiveDisposable.dispose()
        refreshDisposable?.dispose()
    }

    /**
     * Only message type 41 triggers a refresh.
     */
    private class MessageTypeFilter : Predicate<FcMessageInfo> {
        override fun test(t: FcMessageInfo): Boolean {
            return t.type == 41
        }
    }

    /**
     * Ignores the emitted key and just calls f, so the value is computed fresh at emission time.
     */
    private class ByteFunctionInvoker<T>(private val f:()->T):Function<Byte, T> {
        override fun apply(t: Byte): T {
            return f()
        }
    }

}
