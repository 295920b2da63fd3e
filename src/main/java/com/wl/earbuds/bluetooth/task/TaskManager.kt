package com.wl.earbuds.bluetooth.task

/**
 * Where the protocol's work runs: replies reach listeners on the main thread, long work (an OTA)
 * runs in the background.
 */
interface TaskManager {
    fun runOnMain(task: () -> Unit)

    fun runInBackground(task: () -> Unit)
}
