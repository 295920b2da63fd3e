/*
 * Holds one process-wide Room database and runs device lookups and renames off the main thread,
 * handing each result back on the main thread through a callback. initDataBase must run first;
 * until then the DAO is null and every callback receives null.
 */
package com.wl.db

import android.content.Context
import androidx.room.Room
import com.wl.db.dao.UgDeviceDao
import com.wl.db.model.UgDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UgDatabaseUtil {
    private var db: UgDatabase?=null
    val ugDeviceDao:UgDeviceDao? get(){
        return db?.ugDeviceDao
    }
    fun close(){
        db?.close()
    }
    fun initDataBase(context: Context){
        // Uses the application context so the long-lived database holds no Activity.
        db=Room.databaseBuilder(context.applicationContext, UgDatabase::class.java,  "com.wl.db").build()
    }
    // Looks the device up and delivers the result on the main thread
    fun getUgDeviceByAddress(mac: String, block: (UgDevice?) -> Unit){
        // Without a dispatcher, GlobalScope.launch runs on Dispatchers.Default, keeping the query
        // off the main thread.
        GlobalScope.launch {
            val rst=ugDeviceDao?.getUgDeviceByAddress(mac)
            withContext(Dispatchers.Main){
                block.invoke(rst)
            }
        }
    }
    // Renames the device and delivers the result on the main thread
    fun updateName(id:Long,name:String,block: (Int?) -> Unit){
        GlobalScope.launch(Dispatchers.IO) {
            // rst is the DAO's Int result, or null when no database exists.
            val rst= ugDeviceDao?.updateName(id, name)
            withContext(Dispatchers.Main){
                block.invoke(rst)
            }
        }
    }
}
