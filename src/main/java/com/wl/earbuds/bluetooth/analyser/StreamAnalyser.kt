package com.wl.earbuds.bluetooth.analyser

import com.wl.earbuds.bluetooth.task.TaskManager

/**
 * Splits the bytes read from the earbuds into frames and hands each to the listener.
 */
abstract class StreamAnalyser(val listener: StreamAnalyserListener) {
    abstract fun reset()

    abstract fun analyse(taskManager: TaskManager, data: ByteArray)
}
