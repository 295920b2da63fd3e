package com.wl.db

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room keeps UgDevice's dates as milliseconds since the epoch.
 */
class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}
