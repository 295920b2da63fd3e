/*
 * Room access for the ug_device table. queryAll is LiveData, so Room re-emits the whole list,
 * newest update_at first, after any insert, delete or rename. Inserting a row whose key already
 * exists replaces that row.
 */
package com.wl.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.wl.db.model.UgDevice

@Dao
interface UgDeviceDao {

    @Query("select * from ug_device order by update_at desc")
    fun queryAll(): LiveData<List<UgDevice>>

    @Query("select * from ug_device where id = :id")
    suspend fun getUgDeviceById(id: Long): UgDevice?

    @Query("select * from ug_device where mac_address = :address")
    suspend fun getUgDeviceByAddress(address: String): UgDevice?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUgDevice(ugDevice: UgDevice): Long

    @Delete()
    suspend fun deleteUgDevices(devices: List<UgDevice>)

    /**
     * Returns the number of rows removed, which is 0 when no row has this id.
     */
    @Query("delete from ug_device where id = :id")
    suspend fun deleteUgDevice(id: Long): Int

    @Query("delete from ug_device")
    suspend fun deleteAll()

    @Query("update ug_device set name = :name where id = :id")
    suspend fun updateName(id: Long, name: String): Int
}
