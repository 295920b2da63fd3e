package per.zhou.bluespp

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Bundle
import android.os.Handler
import java.io.IOException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * The SPP link that BluetoothSpp drives: an RFCOMM socket to the device's service (secure or
 * insecure UUID), read on a thread of its own. It reports to the handler: what 1, a state change
 * (arg1: 0 none, 2 connecting, 3 connected, 4 connect failed); 2, bytes read (bundle
 * "BTdata"); 3, bytes written (obj); 4, the device's name (bundle "device_name"); 5, a notice
 * (bundle "toast").
 */
class BluetoothChatService(private val handler: Handler) {

    companion object {
        const val STATE_NONE = 0
        const val STATE_CONNECTING = 2
        const val STATE_CONNECTED = 3
        const val STATE_CONNECT_FAILED = 4

        private var secureUuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        private var insecureUuid: UUID = secureUuid

        fun setSecureUuid(uuid: String) {
            secureUuid = UUID.fromString(uuid)
        }

        fun setInsecureUuid(uuid: String) {
            insecureUuid = UUID.fromString(uuid)
        }
    }

    /**
     * Set from outside without a report: BluetoothSpp resets it when the device's link drops.
     */
    @Volatile
    var state = STATE_NONE

    private var socket: BluetoothSocket? = null

    /** Drops the current link and connects to the device on a thread of its own. */
    fun connect(device: BluetoothDevice, secure: Boolean) {
        stop()
        updateState(STATE_CONNECTING)
        thread(name = "spp-connect") {
            val opened = try {
                val s = if (secure) device.createRfcommSocketToServiceRecord(secureUuid)
                else device.createInsecureRfcommSocketToServiceRecord(insecureUuid)
                s.also { it.connect() }
            } catch (e: IOException) {
                null
            }
            if (opened == null) {
                updateState(STATE_CONNECT_FAILED)
                notice("Unable to connect device")
                return@thread
            }
            synchronized(this) {
                if (state != STATE_CONNECTING) {
                    close(opened)
                    return@thread
                }
                socket = opened
            }
            handler.obtainMessage(4).apply { data = Bundle().apply { putString("device_name", device.name) } }.sendToTarget()
            updateState(STATE_CONNECTED)
            read(opened)
        }
    }

    private fun read(link: BluetoothSocket) {
        val buffer = ByteArray(1024)
        try {
            val input = link.inputStream
            while (true) {
                val n = input.read(buffer)
                if (n == -1) break
                handler.obtainMessage(2).apply {
                    data = Bundle().apply { putByteArray("BTdata", buffer.copyOf(n)) }
                }.sendToTarget()
            }
        } catch (e: IOException) {
            // the link broke
        }
        synchronized(this) {
            if (socket != link) return
            socket = null
        }
        close(link)
        updateState(STATE_NONE)
        notice("Device connection was lost")
    }

    fun write(out: ByteArray) {
        val link = socket ?: return
        try {
            link.outputStream.write(out)
            link.outputStream.flush()
            handler.obtainMessage(3, -1, -1, out).sendToTarget()
        } catch (e: IOException) {
            notice("Write failed")
        }
    }

    /** Closes the link. */
    fun stop() {
        val link = synchronized(this) { socket.also { socket = null } }
        close(link)
        updateState(STATE_NONE)
    }

    private fun updateState(newState: Int) {
        state = newState
        handler.obtainMessage(1, newState, -1).sendToTarget()
    }

    private fun notice(text: String) {
        handler.obtainMessage(5).apply { data = Bundle().apply { putString("toast", text) } }.sendToTarget()
    }

    private fun close(link: BluetoothSocket?) {
        try {
            link?.close()
        } catch (e: IOException) {
            // already closed
        }
    }
}
