package com.wl.earbuds.bluetooth.ota

import android.content.Context
import com.wl.earbuds.bluetooth.ota.h5.H5OtaManager
import com.wl.earbuds.bluetooth.ota.maxlite.MaxLiteOtaManager
import com.wl.earbuds.bluetooth.task.TaskManager

/**
 * Picks the OTA manager by the device's name: the Max headphones take the MaxLite upgrade, the
 * other earbuds the H5 (JL SDK) one.
 */
object OtaManagerFactory {
    class Builder {
        private var name: String? = null
        private lateinit var context: Context
        private lateinit var taskManager: TaskManager
        private lateinit var listener: OtaCallBack

        fun setName(name: String?) = apply { this.name = name }

        fun setContext(context: Context) = apply { this.context = context }

        fun setTaskManager(taskManager: TaskManager) = apply { this.taskManager = taskManager }

        fun setOtaListener(listener: OtaCallBack) = apply { this.listener = listener }

        fun build(): IOtaManager =
            if (name?.contains("Max") == true) MaxLiteOtaManager(listener, taskManager)
            else H5OtaManager(context, listener, taskManager)
    }
}
