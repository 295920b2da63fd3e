/*
 * Reads and writes a wearable's reminders, taking one of two paths depending on whether the device
 * info reports feature 536. With that feature, each reminder is packed into a binary record and
 * sent with noResponseOperation, and the list is read back through RemindQuery. A cached set of
 * custom reminder ids lets setReminds delete custom reminders on the device that are missing from
 * the new list. Without that feature, only the sedentary and drink-water reminders exist, and they
 * are read from and written to ConfigFeatureImpl's config models. RemindHelper maps reminder types
 * to one-byte codes and updates the custom id set without ever changing a set it is given.
 */
package com.pritezo.fitcloud.sdk.internal.ability.base

import com.pritezo.fitcloud.sdk.apis.ability.base.FcRemindAbility
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.ability.base.RemindHelper.codeFromType
import com.pritezo.fitcloud.sdk.internal.ability.base.RemindHelper.collectCustomIds
import com.pritezo.fitcloud.sdk.internal.ability.base.RemindHelper.excludeCustomIds
import com.pritezo.fitcloud.sdk.internal.ability.base.RemindHelper.toCustomIdSet
import com.pritezo.fitcloud.sdk.internal.impl.operation.RemindQuery
import com.pritezo.fitcloud.sdk.model.FcRemind
import com.pritezo.fitcloud.sdk.v2.features.ConfigFeatureImpl
import com.pritezo.fitcloud.sdk.v2.model.config.FcDrinkWaterConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcSedentaryConfig
import com.pritezo.fitcloud.sdk.v2.model.config.isUnSupportFeature
import com.pritezo.wearkit.base.model.config.TimeRangeConfig
import com.pritezo.wearkit.base.utils.FlagUtil
import com.pritezo.wearkit.base.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlin.math.min

internal class FcRemindAbilityImpl(private val connector: FcConnectorImpl, private val configFeature: ConfigFeatureImpl) :
    FcRemindAbility {

    /**
     * Wire codes for reminder types. A custom reminder's code is CUSTOM_CODE_BASE plus its id and
     * must fit in one byte, so custom ids run from 0 to 155.
     */
    companion object {
        const val SEDENTARY_CODE = 0
        const val DRINK_WATER_CODE = 1
        const val TAKE_MEDICINE_CODE = 2
        const val CUSTOM_CODE_BASE = 100
    }

    /**
     * Holds the ids of custom reminders thought to be on the device, or null. requestReminds
     * replaces it, successful adds and deletes adjust it, and setReminds reads it to choose what
     * to delete, so it stays null until one of these completes.
     */
    private var customRemindIds: Set<Int>? = null

    override fun addOrUpdateRemind(vararg reminds: FcRemind): Completable {
        // Sends are merged by flatMapCompletable, with no guaranteed order between reminders.
        // Types that isSupportType rejects complete without sending anything.
        return if (configFeature.deviceInfo.isSupportFeature(536)) {
            Observable.fromIterable(reminds.asIterable()).flatMapCompletable { remind ->
                if (!isSupportType(remind.type::class.java)) {
                    return@flatMapCompletable Completable.complete()
                }
                val nameByteArray = remind.name.toByteArray()
                // The name and note are UTF-8 bytes cut to 30 and 60 bytes, and each is written
                // after its own length byte.
                val nameLen = min(nameByteArray.size, 30)
                val noteByteArray = remind.note.toByteArray()
                val noteLen = min(noteByteArray.size, 60)
                val timeCount = remind.times.size

                // The 20 fixed bytes are: type, a 2-byte length, switch, repeat, mode, 2-byte
                // start, end and interval, 5 DnD bytes, and the count bytes for times, name and
                // note. For example, a 4-byte name, an empty note and 2 times give 20+4+0+4 = 28
                // bytes.
                val data = ByteArray(20 + nameLen + noteLen + timeCount * 2)
                // Type
                var pos = 0
                data[pos++] = codeFromType(remind.type).toByte()

                // The length leaves out the type byte and the length field itself. For the 28-byte
                // record above it is 25, written big-endian as 0x00 0x19.
                val contentLen = data.size - 3
                // Content Length
                data[pos++] = ((contentLen shr 8) and 0xff).toByte()
                data[pos++] = (contentLen and 0xff).toByte()
                // Switch
                data[pos++] = if (remind.isEnabled) 1.toByte() else 0.toByte()
                // Repeat
                data[pos++] = remind.repeat.toByte()
                // Mode
                data[pos++] = if (remind.mode == FcRemind.Mode.TIMES) 1.toByte() else 0.toByte()
                // Start
                data[pos++] = ((remind.start shr 8) and 0xff).toByte()
                data[pos++] = (remind.start and 0xff).toByte()
                // End
                data[pos++] = ((remind.end shr 8) and 0xff).toByte()
                data[pos++] = (remind.end and 0xff).toByte()
                // Interval
                data[pos++] = ((remind.interval shr 8) and 0xff).toByte()
                data[pos++] = (remind.interval and 0xff).toByte()
                // DnD
                data[pos++] = if (remind.dnd.isEnabled) 1.toByte() else 0.toByte()
                data[pos++] = ((remind.dnd.start shr 8) and 0xff).toByte()
                data[pos++] = (remind.dnd.start and 0xff).toByte()
                data[pos++] = ((remind.dnd.end shr 8) and 0xff).toByte()
                data[pos++] = (remind.dnd.end and 0xff).toByte()
                // Times
                data[pos++] = timeCount.toByte()
                // Each time is written as a big-endian 16-bit value.
                remind.times.forEach {
                    data[pos++] = ((it.toInt() shr 8) and 0xff).toByte()
                    data[pos++] = (it.toInt() and 0xff).toByte()
                }
                // Name
                data[pos++] = nameLen.toByte()
                System.arraycopy(nameByteArray, 0, data, pos, nameLen)
                pos += nameLen
                // Note
                data[pos++] = noteLen.toByte()
                // This copy fills the buffer to its last byte, which is why pos is not advanced
                // afterwards.
                System.arraycopy(noteByteArray, 0, data, pos, noteLen)

                // One send per reminder. If any send fails, the whole Completable fails and
                // appendCustomIds does not run.
                noResponseOperation(2.toByte(), (-38).toByte(), data, connector)
            }.doOnComplete { appendCustomIds(reminds) }
        } else {
            // Only Sedentary and DrinkWater are written here, each through its config model. Other
            // types complete without sending, and the custom id cache is left as it is.
            Observable.fromIterable(reminds.asIterable()).flatMapCompletable { remind ->
                when (remind.type) {
                    FcRemind.Type.Sedentary -> addSedentaryRemind(remind)
                    FcRemind.Type.DrinkWater -> addDrinkWaterRemind(remind)
                    else -> Completable.complete()
                }
            }
        }
    }

    override fun deleteRemind(vararg types: FcRemind.Type.Custom): Completable {
        if (isUnSupportFeature(configFeature.deviceInfo, 536)) {
            return Completable.complete()
        }
        // The payload is 1, then the count, then one code per type, so Custom(2) and Custom(7)
        // give [1, 2, 102, 107]. An id outside 0..155 makes codeFromType throw directly from this
        // call, not as a Completable error.
        val data = ByteArray(2 + types.size)
        var pos = 0
        data[pos++] = 1
        data[pos++] = types.size.toByte()
        types.forEach { data[pos++] = codeFromType(it).toByte() }
        return noResponseOperation(2.toByte(), (-33).toByte(), data, connector)
            .doOnComplete { removeCustomIds(types) }
    }

    override val customRemindMaxNumber: Int
        get() = configFeature.configCache.count

    /**
     * field is a bit index. With feature 536, the type's mask from configCache is tested with 1
     * shl field (field 2 tests mask 4), and a null mask supports no field. Without it, fixed
     * tables are used.
     */
    override fun isSupportField(type: Class<out FcRemind.Type>, field: Int): Boolean {
        // The base Type class itself is rejected; only its subclasses are looked up.
        if (type == FcRemind.Type::class.java) {
            throw IllegalArgumentException("Must be FcRemind.Type sub class")
        }
        if (configFeature.deviceInfo.isSupportFeature(536)) {
            val config = configFeature.configCache
            val value = when {
                type == FcRemind.Type.Sedentary::class.java -> config.sedentaryRemindFields
                type == FcRemind.Type.DrinkWater::class.java -> config.drinkWaterRemindFields
                type == FcRemind.Type.TakeMedicine::class.java -> config.takeMedicineRemindFields
                type == FcRemind.Type.Custom::class.java -> config.customRemindFields
                else -> null

            }
            return if (value != null) {
                FlagUtil.isFlagEnabled(value, (1 shl field))
            } else {
                false
            }
        } else {
            return when {
                type == FcRemind.Type.Sedentary::class.java -> {
                    // Sedentary fields 1 and 5 are always reported, and field 2 only when feature
                    // 275 is supported.
                    val isSupportField2 = configFeature.deviceInfo.isSupportFeature(275)
                    when (field) {
                        1,
                        5 -> true
                        2 -> isSupportField2
                        else -> false
                    }
                }
                type == FcRemind.Type.DrinkWater::class.java -> {
                    when (field) {
                        1,
                        2 -> true
                        else -> false
                    }
                }
                else -> false
            }
        }
    }

    override fun isSupportType(type: Class<out FcRemind.Type>): Boolean {
        if (type == FcRemind.Type::class.java) {
            throw IllegalArgumentException("Must be FcRemind.Type sub class")
        }
        // With feature 536, a type counts as supported when configCache has a field mask for it,
        // or, for Custom, when the custom count is above zero.
        return if (configFeature.deviceInfo.isSupportFeature(536)) {
            val config = configFeature.configCache
            when {
                type == FcRemind.Type.Sedentary::class.java -> config.sedentaryRemindFields != null
                type == FcRemind.Type.DrinkWater::class.java -> config.drinkWaterRemindFields != null
                type == FcRemind.Type.TakeMedicine::class.java -> config.takeMedicineRemindFields != null
                type == FcRemind.Type.Custom::class.java -> config.count > 0
                else -> false
            }
        } else {
            type == FcRemind.Type.Sedentary::class.java || type == FcRemind.Type.DrinkWater::class.java
        }
    }

    override fun requestRemind(type: FcRemind.Type): Single<Optional<FcRemind>> {
        return if (configFeature.deviceInfo.isSupportFeature(536)) {
            if (isSupportType(type::class.java)) {
                // Fetches the whole list and keeps the first match. Because it goes through
                // requestReminds, this also refreshes the custom id cache.
                requestReminds().map(TypeMatcher(type))
            } else {
                Single.just(Optional(null))
            }
        } else {
            // The reminder is built from the stored configs without asking the device; any other
            // type gives an empty Optional.
            return Single.just(
                when (type) {
                    FcRemind.Type.Sedentary -> {
                        Optional(buildSedentaryRemind())
                    }
                    FcRemind.Type.DrinkWater -> {
                        Optional(buildDrinkWaterRemind())
                    }
                    else -> Optional(null)
                }
            )
        }
    }

    override fun requestReminds(): Single<List<FcRemind>> {
        return if (configFeature.deviceInfo.isSupportFeature(536)) {
            // singleOrError fails unless the query emits exactly one item. On success, the cache
            // becomes the custom ids in the returned list, or null if the list is empty.
            connector.runOperation(RemindQuery()).singleOrError().doOnSuccess {
                customRemindIds = toCustomIdSet(it)
            }
        } else {
            Single.just(
                listOf(
                    buildSedentaryRemind(),
                    buildDrinkWaterRemind()
                )
            )
        }
    }

    override fun setReminds(reminds: List<FcRemind>?): Completable {
        return if (configFeature.deviceInfo.isSupportFeature(536)) {
            // defer reads customRemindIds at subscription time, not when setReminds is called, so
            // it sees a requestReminds that completed in between.
            Completable.defer {
                // The ids to delete are the cached ids minus the custom ids in the new list. With
                // a cache of {1, 3} and a list holding Custom(3) and Sedentary, deleteIds is {1}.
                // A null cache deletes nothing.
                val deleteIds = customRemindIds?.toHashSet() ?: hashSetOf()
                reminds?.forEach {
                    if (it.type is FcRemind.Type.Custom) {
                        deleteIds.remove(it.type.id)
                    }
                }
                val delete = if (deleteIds.isEmpty()) {
                    Completable.complete()
                } else {
                    deleteRemind(*(deleteIds.map { FcRemind.Type.Custom(it) }.toTypedArray()))
                }
                val update = if (reminds.isNullOrEmpty()) {
                    Completable.complete()
                } else {
                    addOrUpdateRemind(*(reminds.toTypedArray()))
                }
                // Deletes finish before any add starts. On success, the cache is overwritten with
                // exactly the custom ids in reminds, replacing the adjustments made by
                // deleteRemind and addOrUpdateRemind.
                delete.andThen(update).doOnComplete { cacheCustomIds(reminds) }
            }
        } else {
            // Nothing is deleted on this path; the given reminders are only written.
            if (reminds.isNullOrEmpty()) {
                Completable.complete()
            } else {
                addOrUpdateRemind(*(reminds.toTypedArray()))
            }
        }
    }

    internal fun buildSedentaryRemind(): FcRemind {
        val sedentaryConfig = configFeature.getSedentaryConfig()
        val remind = FcRemind(FcRemind.Type.Sedentary)
        remind.isEnabled = sedentaryConfig.isEnabled
        // The config only says whether DnD is on, so the window is set to the fixed 12*60 to
        // 14*60.
        remind.dnd = TimeRangeConfig(sedentaryConfig.isDNDEnabled, 12 * 60, 14 * 60)
        remind.start = sedentaryConfig.start
        remind.end = sedentaryConfig.end
        remind.interval = sedentaryConfig.interval
        return remind
    }

    private fun addSedentaryRemind(remind: FcRemind): Completable {
        // Only switch, start, end, interval and the DnD flag are sent; repeat, mode, times, name,
        // note and the DnD window are not.
        val config = FcSedentaryConfig.Builder()
            .setEnabled(remind.isEnabled)
            .setStart(remind.start)
            .setEnd(remind.end)
            .setInterval(remind.interval)
            .setDNDEnabled(remind.dnd.isEnabled)
            .create()
        return configFeature.sendConfig(39.toByte(), config)
    }

    internal fun buildDrinkWaterRemind(): FcRemind {
        // No dnd is assigned, so the reminder keeps FcRemind's default dnd.
        val drinkWaterConfig = configFeature.getDrinkWaterConfig()
        val remind = FcRemind(FcRemind.Type.DrinkWater)
        remind.isEnabled = drinkWaterConfig.isEnabled
        remind.start = drinkWaterConfig.start
        remind.end = drinkWaterConfig.end
        remind.interval = drinkWaterConfig.interval
        return remind
    }

    private fun addDrinkWaterRemind(remind: FcRemind): Completable {
        // Only switch, start, end and interval are sent.
        val config = FcDrinkWaterConfig.Builder()
            .setEnabled(remind.isEnabled)
            .setStart(remind.start)
            .setEnd(remind.end)
            .setInterval(remind.interval)
            .create()
        return configFeature.sendConfig(42.toByte(), config)
    }

    private fun cacheCustomIds(reminds: List<FcRemind>?) {
        customRemindIds = toCustomIdSet(reminds)
    }

    private fun appendCustomIds(reminds: Array<out FcRemind>) {
        // Adds the custom ids of every given reminder to the cache.
        customRemindIds = collectCustomIds(customRemindIds, reminds)
    }

    private fun removeCustomIds(types: Array<out FcRemind.Type.Custom>) {
        customRemindIds = excludeCustomIds(customRemindIds, types)
    }

}

internal object RemindHelper {

    /**
     * A null or empty list gives null, while a non-empty list without custom reminders gives an
     * empty set.
     */
    fun toCustomIdSet(reminds: List<FcRemind>?): Set<Int>? {
        return if (reminds.isNullOrEmpty()) {
            null
        } else {
            HashSet<Int>(reminds.size).apply {
                reminds.forEach {
                    if (it.type is FcRemind.Type.Custom) {
                        add(it.type.id)
                    }
                }
            }
        }
    }

    fun collectCustomIds(initial: Set<Int>?, added: Array<out FcRemind>): Set<Int>? {
        // An empty array leaves the initial set as it is.
        if (added.isEmpty()) {
            return initial
        }

        // Copies the initial set, or starts from an empty set when it is null, so the caller's set
        // is never changed.
        return (initial?.toHashSet() ?: HashSet()).apply {
            added.forEach {
                if (it.type is FcRemind.Type.Custom) {
                    add(it.type.id)
                }
            }
        }
    }

    fun excludeCustomIds(initial: Set<Int>?, excluded: Array<out FcRemind.Type.Custom>): Set<Int>? {
        // A null or empty initial set gives null whatever is excluded. Otherwise the result is a
        // copy minus the excluded ids, and it may be empty.
        if (initial.isNullOrEmpty()) {
            return null
        }

        return HashSet(initial).apply {
            excluded.forEach {
                remove(it.id)
            }
        }
    }

    fun typeFromCode(code: Int): FcRemind.Type? {
        return when (code) {
            FcRemindAbilityImpl.SEDENTARY_CODE -> {
                FcRemind.Type.Sedentary
            }
            FcRemindAbilityImpl.DRINK_WATER_CODE -> {
                FcRemind.Type.DrinkWater
            }
            FcRemindAbilityImpl.TAKE_MEDICINE_CODE -> {
                FcRemind.Type.TakeMedicine
            }
            else -> {
                // Codes 100 and above are custom, with id equal to code minus 100 (105 gives
                // Custom(5)); 3..99 and negative codes give null.
                if (code >= FcRemindAbilityImpl.CUSTOM_CODE_BASE) {
                    FcRemind.Type.Custom(code - FcRemindAbilityImpl.CUSTOM_CODE_BASE)
                } else {
                    null
                }
            }
        }
    }

    fun codeFromType(type: FcRemind.Type): Int {
        return when (type) {
            FcRemind.Type.Sedentary -> {
                FcRemindAbilityImpl.SEDENTARY_CODE
            }
            FcRemind.Type.DrinkWater -> {
                FcRemindAbilityImpl.DRINK_WATER_CODE
            }
            FcRemind.Type.TakeMedicine -> {
                FcRemindAbilityImpl.TAKE_MEDICINE_CODE
            }
            is FcRemind.Type.Custom -> {
                val code = type.id + FcRemindAbilityImpl.CUSTOM_CODE_BASE
                // The code must stay within one byte and be at least 100. Id 155 gives 255, id 156
                // gives 256 and is rejected, and id -1 gives 99 and is rejected. An id near
                // Int.MAX_VALUE wraps to a negative code and is rejected as well.
                if (code > 0xff || code < FcRemindAbilityImpl.CUSTOM_CODE_BASE) {
                    throw IllegalArgumentException("FcRemind.Type.Custom id must in [0,${0xff - FcRemindAbilityImpl.CUSTOM_CODE_BASE}]")
                }
                code
            }
        }
    }

}
