/*
 * Declares the Room database for the UgDevice table at schema version 1, using DateConverter for
 * column types and exposing its device DAO.
 */
package com.wl.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.wl.db.dao.UgDeviceDao
import com.wl.db.model.UgDevice

@Database(entities = [UgDevice::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class UgDatabase : RoomDatabase() {
    abstract val ugDeviceDao: UgDeviceDao?
}
