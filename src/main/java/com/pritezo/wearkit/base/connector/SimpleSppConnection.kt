/*
 * Bridges a serial socket's byte streams to a SimpleConnectionHandler. At construction it
 * registers a write listener with the handler and starts a read loop on the shared executor that
 * hands every received chunk to the handler. Outgoing data is queued, and one write task at a time
 * drains the queue to the output stream. The `writing` flag and the instance lock keep that task
 * single. release stops both loops and detaches the listener.
 */
package com.pritezo.wearkit.base.connector

import com.polidea.rxandroidble3.exceptions.BleException

import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

import timber.log.Timber

/**
 * Simple SPP connection as build-in mechanism
 */
class SimpleSppConnection(params: SppBaseConnection.Params, dataHandler: SimpleConnectionHandler) :
    SppBaseConnection(params) {

    private val connectionHandler = dataHandler

    /**
     * Set under the instance lock by enqueueWrite and cleared by the write task when it finds the
     * queue empty, so at most one write task is started at a time.
     */
    @Volatile
    private var writing: Boolean = false

    @Volatile
    private var running: Boolean = true

    private val writeQueue: LinkedBlockingQueue<ByteArray> = LinkedBlockingQueue()

    /**
     * The handler's batch size is capped at 1024, so 4096 becomes 1024 and 512 stays 512.
     */
    private val writeBatchSize = connectionHandler.writeMaxBatchSize.coerceAtMost(1024)

    private val writeTask = Runnable {
        try {
            while (writing) {
                // In a Kotlin lambda `this` is the enclosing connection, so this is the same lock
                // enqueueWrite takes. Checking for empty and clearing `writing` together means an
                // item added right after the check still starts a new task.
                val bytes = synchronized(this) {
                    if (writeQueue.isEmpty()) {
                        writing = false
                        return@Runnable
                    }
                    writeQueue.take()
                }
                outputStream.write(bytes)
            }
        } catch (e: Exception) {
            // Write errors end the task silently
        } finally {
            writing = false
        }
    }

    private val readTask = Runnable {
        val buffer = ByteArray(1024)
        while (running) {
            try {
                // The buffer is reused on every pass, so only the first `length` bytes are copied
                // out before the handler gets them. A negative length marks end of stream and ends
                // the loop.
                val length = inputStream.read(buffer)
                if (length < 0) break
                val bytes = buffer.copyOf(length)
                connectionHandler.onReadData(bytes)
            } catch (e: IOException) {
                Timber.v(e, "inputStream onError")
                break
            }
        }
    }

    init {
        connectionHandler.setWriteListener(object : SimpleConnectionHandler.WriteListener {
            override fun onWriteData(data: ByteArray) {
                enqueueWrite(data)
            }
        }, writeBatchSize)
        // Reading starts at once and runs on the executor until end of stream, an IOException, or
        // release clearing `running`.
        executor.execute(readTask)
    }

    private fun enqueueWrite(bytes: ByteArray) {
        synchronized(this) {
            writeQueue.add(bytes)
            if (!writing) {
                writing = true
                executor.execute(writeTask)
            }
        }
    }

    /**
     * Clearing both flags makes each loop stop at its next check. Detaching the listener and
     * clearing the queue drop any writes still pending.
     */
    override fun release(disconnectedException: BleException) {
        running = false
        writing = false
        connectionHandler.setWriteListener(null, writeBatchSize)
        synchronized(this) {
            writeQueue.clear()
        }
    }

    class Factory(private val dataHandler: SimpleConnectionHandler) :
        SppBaseConnection.Factory<SimpleSppConnection> {
        override fun create(params: SppBaseConnection.Params): SimpleSppConnection {
            return SimpleSppConnection(params, dataHandler)
        }
    }
}
