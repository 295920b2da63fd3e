package com.wl.earbuds.bluetooth.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Posts to the main looper, and runs background tasks one after another on a thread of its own.
 */
class TaskManagerWrapper : TaskManager {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val background: ExecutorService = Executors.newSingleThreadExecutor()

    override fun runOnMain(task: () -> Unit) {
        mainHandler.post(task)
    }

    override fun runInBackground(task: () -> Unit) {
        background.execute(task)
    }
}
