package com.wl.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Leaving id at 0 lets Room assign a new key on insert. createAt and updateAt default to the
 * moment the object is constructed.
 */
@Entity(tableName = "ug_device")
data class UgDevice(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    var name: String,
    @ColumnInfo(name = "device_name")
    val deviceName: String,
    @ColumnInfo(name = "mac_address", index = true)
    val macAddress: String,
    @ColumnInfo
    val type: String = "1",
    // 创建时间
    @ColumnInfo(name = "create_at")
    val createAt: Date = Date(),
    // 更新时间
    @ColumnInfo(name = "update_at")
    var updateAt: Date = Date(),
    // 是否在线
    @ColumnInfo(name = "is_online")
    var isOnline: Boolean = false
)
