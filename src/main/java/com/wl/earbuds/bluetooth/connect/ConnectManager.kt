package com.wl.earbuds.bluetooth.connect

import android.app.Activity
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cn.wandersnail.bluetooth.BTManager
import com.wl.db.model.UgDevice
import com.wl.earbuds.utils.Constants
import com.wl.earbuds.utils.ext.mlog
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.util.bluetoothManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Finds, bonds and connects the earbuds, and tells its ConnectListeners what happens: discovery
 * (start, each earbuds found, the end), bonds, refused pairings, the headset (A2DP) link, the SPP
 * link's connection and its failures.
 */
class ConnectManager(val context: Context = appContext) {
    val mConnectListeners = CopyOnWriteArrayList<ConnectListener>()

    /** Whether a device connected in the background is reported to the device list. */
    var canRecordBgDevice = true
    private var manualOperation = false
    private var initialized = false
    private val foundDevices = mutableListOf<BluetoothDevice>()

    /** The earbuds connectUgDevice looks for by discovery, until found or the discovery ends. */
    private var wantedAddress: String? = null

    private val bluetoothAdapter: BluetoothAdapter?
        get() = context.bluetoothManager?.adapter

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            when (intent.action) {
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    foundDevices.clear()
                    mConnectListeners.forEach { it.onDiscoveryStart() }
                }

                BluetoothDevice.ACTION_FOUND -> if (device != null && isAvailableDevice(device) && device !in foundDevices) {
                    foundDevices.add(device)
                    mConnectListeners.forEach { it.onDeviceFound(device) }
                }

                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    val devices = foundDevices.toList()
                    mConnectListeners.forEach { it.onDiscoveryFinished(devices) }
                    // The earbuds to connect were not in range
                    wantedAddress?.let { address ->
                        wantedAddress = null
                        if (devices.none { it.address == address }) {
                            mConnectListeners.forEach { it.onConnectFail(address, 1) }
                        }
                    }
                }

                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> if (device != null && isAvailableDevice(device)) {
                    val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                    val previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE)
                    if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
                        mConnectListeners.forEach { it.onPairRefused(device) }
                    }
                    if (state != BluetoothDevice.BOND_BONDING) {
                        val bonded = bondedDevices()
                        mConnectListeners.forEach { it.onDeviceListUpdate(bonded) }
                    }
                }

                BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> if (device != null && isAvailableDevice(device)) {
                    when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)) {
                        BluetoothProfile.STATE_CONNECTED -> mConnectListeners.forEach { it.onHeadsetConnected(device) }
                        BluetoothProfile.STATE_DISCONNECTED -> mConnectListeners.forEach { it.onHeadsetDisconnected(device) }
                    }
                }
            }
        }
    }

    /**
     * Starts following the earbuds' links (once): connection events, discovery, bonds and the
     * headset profile; auto-reconnects earbuds whose headset link comes up.
     */
    fun initialize() {
        if (initialized) {
            return
        }
        initialized = true
        BTManager.getInstance().registerObserver(ConnectEventObserver(this))
        addConnectListener(AutoConnectListener(this))
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        })
        // Earbuds already playing through the phone can be connected at once
        bluetoothAdapter?.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                val devices = proxy.connectedDevices.filter(::isAvailableDevice)
                mConnectListeners.forEach { it.onAutoConnectable(devices) }
                bluetoothAdapter?.closeProfileProxy(profile, proxy)
            }

            override fun onServiceDisconnected(profile: Int) {
            }
        }, BluetoothProfile.A2DP)
    }

    fun addConnectListener(listener: ConnectListener) {
        if (listener !in mConnectListeners) {
            mConnectListeners.add(listener)
        }
    }

    fun removeConnectListener(listener: ConnectListener) {
        mConnectListeners.remove(listener)
    }

    /** True when Bluetooth is on; otherwise asks the user to turn it on. */
    fun checkBluetooth(activity: Activity): Boolean {
        if (bluetoothAdapter?.isEnabled == true) {
            return true
        }
        activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constants.ACTION_ENABLE_CODE)
        return false
    }

    /**
     * Connects the saved earbuds: a bonded one at once; another is looked for by discovery (its
     * listeners bond what is found, and connect it once bonded) and, when not found, reported as a
     * failure with status 1.
     */
    fun connectUgDevice(ugDevice: UgDevice) {
        val adapter = bluetoothAdapter ?: return
        val device = adapter.getRemoteDevice(ugDevice.macAddress)
        mlog(this, "connectUgDevice ${ugDevice.macAddress} bond ${device.bondState}")
        if (device.bondState == BluetoothDevice.BOND_BONDED) {
            ClassicManager.connect(device)
        } else {
            wantedAddress = ugDevice.macAddress
            scanDevice()
        }
    }

    /** Closes the earbuds' SPP link. */
    fun disconnectDevice(mac: String) {
        BTManager.getInstance().disconnectConnection(mac)
    }

    /** Whether the user is disconnecting or removing the earbuds (then a drop is no failure). */
    fun isManualOperation(): Boolean = manualOperation

    fun setManualOperation(manual: Boolean) {
        manualOperation = manual
    }

    /** Whether the device is one of the earbuds this app serves, known by its name. */
    fun isAvailableDevice(device: BluetoothDevice): Boolean {
        val name = device.name ?: return false
        return EARBUDS_NAMES.any { name.startsWith(it) }
    }

    /** A link that dropped or never came up: a failure the listeners hear of, unless the user asked for it. */
    fun checkConnectFail(device: BluetoothDevice, status: Int) {
        if (manualOperation) {
            return
        }
        mConnectListeners.forEach { it.onConnectFail(device.address, status) }
    }

    /** Starts a discovery of the earbuds in range; results come to the listeners. */
    fun scanDevice() {
        val adapter = bluetoothAdapter
        if (adapter == null || !adapter.isEnabled) {
            mConnectListeners.forEach { it.onDiscoveryFail(DISCOVERY_FAIL_BLUETOOTH_OFF) }
            return
        }
        if (adapter.isDiscovering) {
            adapter.cancelDiscovery()
        }
        if (!adapter.startDiscovery()) {
            mConnectListeners.forEach { it.onDiscoveryFail(DISCOVERY_FAIL_START) }
        }
    }

    private fun bondedDevices(): List<BluetoothDevice> =
        bluetoothAdapter?.bondedDevices?.filter(::isAvailableDevice) ?: emptyList()

    companion object {
        const val DISCOVERY_FAIL_BLUETOOTH_OFF = 1
        const val DISCOVERY_FAIL_START = 2

        /** The models' names (Constants' identifiers): a device's name starts with one of them. */
        private val EARBUDS_NAMES = listOf(
            Constants.HEADSET_DRATANEX_PREFIX,
            Constants.HEADSET_DRATANEX_PREFIX_MAX5,
            Constants.HEADSET_DRATANEX_PREFIX_H6Pro,
            Constants.HEADSET_DRATANEX_PREFIX_T3Pro,
            Constants.HEADSET_DRATANEX_PREFIX_H5,
            Constants.HEADSET_DRATANEX_PREFIX_MAX2,
            Constants.HEADSET_DRATANEX_PREFIX_P3,
            Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2,
            Constants.HEADSET_DRATANEX_PREFIX_S5,
            Constants.HEADSET_DRATANEX_PREFIX_S6Magic_HW,
            Constants.HEADSET_DRATANEX_PREFIX_S6Magic,
            Constants.HEADSET_DRATANEX_PREFIX_T6Magic_HW,
            Constants.HEADSET_DRATANEX_PREFIX_T6Magic
        )

        @Volatile
        private var instance: ConnectManager? = null

        /** The application's manager. */
        fun getInstance(context: Context): ConnectManager = synchronized(this) {
            val application = context.applicationContext
            instance?.takeIf { it.context == application }
                ?: ConnectManager(application).also { instance = it }
        }
    }
}
