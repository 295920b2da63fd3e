/*
 * Decodes a device configuration blob into optional settings that fall back to defaults when
 * absent. updateRawData does nothing if the bytes are unchanged. Otherwise it clears every field,
 * gives config a fresh DeviceExtraConfig, and parses three-byte records whose type byte chooses
 * the field. Getters then return either the parsed value or a fixed default.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.v2.model.config.DeviceExtraConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo
import com.pritezo.wearkit.base.utils.BytesUtil

import java.util.Arrays

internal class DeviceConfigData {

    /**
     * Last blob parsed; compared by content so that an identical update keeps the parsed state.
     */
    private var rawData: ByteArray? = null

    private var level: Int? = null
    private var threshold: Int? = null
    private var maxItems: Int? = null
    private var delay: Int? = null
    private var sedentaryRemindFields: Int? = null
    private var drinkWaterRemindFields: Int? = null
    private var takeMedicineRemindFields: Int? = null
    private var customRemindFields: Int? = null
    private var count: Int? = null
    private var items: MutableList<Byte>? = null
    private var config: DeviceExtraConfig? = null

    /**
     * Defaults apply when no record of that type was parsed: level 5, threshold 10, delay 13,
     * count 0.
     */
    fun getLevel(): Int = level ?: 5

    fun getThreshold(): Int = threshold ?: 10

    /**
     * If feature 271 is unsupported the result is 0. If it is supported, a parsed type-4 value
     * wins; otherwise the result is 100 with feature 525 and 10 without it.
     */
    fun resolveMaxItems(deviceInfo: FcDeviceInfo): Int {
        return if (deviceInfo.isSupportFeature(271)) {
            maxItems ?: if (deviceInfo.isSupportFeature(525)) 100 else 10
        } else 0
    }

    fun getDelay(): Int = delay ?: 13

    fun getItems(): MutableList<Byte>? = items

    fun getConfig(): DeviceExtraConfig? = config

    fun getCustomRemindFields(): Int? = customRemindFields

    fun getSedentaryRemindFields(): Int? = sedentaryRemindFields

    fun getDrinkWaterRemindFields(): Int? = drinkWaterRemindFields

    fun getTakeMedicineRemindFields(): Int? = takeMedicineRemindFields

    fun getCount(): Int = count ?: 0

    fun setConfig(config: DeviceExtraConfig?) {
        this.config = config
    }

    fun updateRawData(raw: ByteArray?) {
        // Arrays.equals treats two nulls as equal, so repeated null updates keep the state too.
        if (Arrays.equals(rawData, raw)) return
        rawData = raw

        level = null
        threshold = null
        maxItems = null
        delay = null
        sedentaryRemindFields = null
        drinkWaterRemindFields = null
        takeMedicineRemindFields = null
        customRemindFields = null
        count = null
        items = null
        // Created before parsing so a type-27 record has an object to write into; a null raw still
        // leaves a fresh config.
        config = DeviceExtraConfig()
        raw?.let { parseRawData(it) }
    }

    // Each record is three bytes: a type byte followed by a 2-byte value
    private fun parseRawData(raw: ByteArray) {
        val size = raw.size
        // Integer division drops trailing bytes, so a 7-byte blob yields two records and its last
        // byte is ignored.
        for (i in 0 until size / 3) {
            val offset = i * 3
            val type = raw[offset].toInt() and 0xff
            val value = BytesUtil.bytes2Int(raw, offset + 1, 2, true)
            when (type) {
                2 -> level = value
                3 -> threshold = value
                4 -> maxItems = value
                5 -> delay = value
                6 -> drinkWaterRemindFields = value
                7 -> sedentaryRemindFields = value
                8 -> takeMedicineRemindFields = value
                9 -> customRemindFields = value
                10 -> count = value
                in 11..26 -> {
                    // Type 11 starts a new list, the following types append to it
                    if (type == 11) items = mutableListOf()
                    // A type from 12 to 26 seen before any type 11 is dropped, because items is
                    // still null; each accepted record adds its two raw value bytes.
                    items?.apply {
                        add(raw[offset + 1])
                        add(raw[offset + 2])
                    }
                }
                // A later record of the same type overwrites an earlier one, as with all the
                // scalar fields.
                27 -> config?.value = value
            }
        }
    }
}
