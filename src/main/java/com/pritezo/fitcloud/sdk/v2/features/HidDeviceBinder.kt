/*
 * Keeps the connected watch bonded over LE transport. In init it subscribes to the connector's
 * state stream. On each CONNECTED event with autoCreateBleBond true, it passes the connector's
 * current device to startBind, which does nothing for a bonded device and otherwise requests an LE
 * bond on the main thread. On Android 9 and later it also requests a HID_DEVICE profile proxy,
 * held in hidDevice. release disposes the state subscription and any pending bind and closes the
 * proxy.
 */
package com.pritezo.fitcloud.sdk.v2.features

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHidDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.wearkit.base.connector.ConnectorState
import com.pritezo.wearkit.base.utils.BondHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Bonds the watch over LE when the connector reports CONNECTED and autoCreateBleBond is on.
 */
internal class HidDeviceBinder(
    private val connector: FcConnectorImpl,
    private val context: Context,
    private val adapter: BluetoothAdapter?
) {

    private val logTag = "BindHidDeviceHelper"
    private var hidDevice: BluetoothHidDevice? = null
    private var connectDisposable: Disposable? = null
    private val connectorSubscription: Disposable
    private var receiver: BroadcastReceiver? = null

    /**
     * Read at each CONNECTED event, so turning it on while already connected has no effect until
     * the next CONNECTED state arrives.
     */
    var autoCreateBleBond: Boolean = false

    /**
     * Declared above init so it is already initialized when getProfileProxy receives it.
     */
    private val listener = object : BluetoothProfile.ServiceListener {

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            // BluetoothHidDevice exists only from Android 9, so the proxy is stored only on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                when (profile) {
                    BluetoothProfile.HID_DEVICE -> {
                        hidDevice = proxy as? BluetoothHidDevice
                    }
                }
            }
        }

        override fun onServiceDisconnected(profile: Int) {
            when (profile) {
                BluetoothProfile.HID_DEVICE -> hidDevice = null
            }
        }
    }

    init {
        connectorSubscription = connector.observerConnectorState().subscribe { connectorState ->
            if (connectorState == ConnectorState.CONNECTED) {
                if (autoCreateBleBond) {
                    // If the connector has no device, the event is ignored.
                    val device = connector.connector.device ?: return@subscribe
                    startBind(device)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Timber.tag(logTag).i("BindHidDeviceHelper init")
            adapter?.getProfileProxy(context, listener, BluetoothProfile.HID_DEVICE)
        }
    }

    fun release() {
        disposeConnection()
        unregisterReceiver()
        // After this, CONNECTED events no longer trigger bonding.
        connectorSubscription.dispose()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            adapter?.closeProfileProxy(BluetoothProfile.HID_DEVICE, hidDevice)
        }
    }

    @SuppressLint("MissingPermission")
    private fun connectHid(device: BluetoothDevice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            hidDevice?.connect(device)
        }
    }

    fun disposeConnection() {
        connectDisposable?.dispose()
    }

    fun unregisterReceiver() {
        // Clears the field after unregistering, so a second call does not unregister the same
        // receiver twice.
        receiver?.let {
            context.unregisterReceiver(it)
            receiver = null
        }
    }

    fun hasConnectPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Trigger bond creation if the device is not bonded and the connector is connected.
     */
    @SuppressLint("MissingPermission")
    private fun tryCreateBond(device: BluetoothDevice): Boolean {
        var result = false
        val bondState = device.bondState
        if (bondState == BluetoothDevice.BOND_NONE) {
            // Read at the moment the main-thread action runs, so a connector that disconnected in
            // between skips the bond.
            val connectorState = connector.connector.state
            if (connectorState == ConnectorState.CONNECTED) {
                // Requests the bond over LE transport rather than letting the system pick one.
                result = BondHelper.createBond(device, BluetoothDevice.TRANSPORT_LE)
                Timber.tag(logTag).w("createBond(%s) result:%b", device.address, result)
            } else {
                Timber.tag(logTag)
                    .w("createBond(%s) skip:connectorState %s", device.address, connectorState)
            }
        } else {
            Timber.tag(logTag).w("createBond(%s) skip:bondState %d", device.address, bondState)
        }
        return result
    }

    /**
     * Try to create a bond on the main thread.
     */
    private fun createBondDelayed(device: BluetoothDevice): Completable {
        // A zero-length timer still fires on RxJava's computation scheduler, so the bond attempt
        // runs asynchronously; observeOn then moves it to the main thread, and onErrorComplete
        // drops any failure.
        return Completable.timer(0, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(Completable.fromAction { tryCreateBond(device) })
            .onErrorComplete()
    }

    /**
     * Conditions:
     * 1.Bond state is none
     * 2.Connection status is connected and the setting switch is turned on.
     */
    @SuppressLint("MissingPermission")
    private fun startBind(device: BluetoothDevice) {
        // Disposing first cancels a bond attempt still queued from an earlier CONNECTED event.
        connectDisposable?.dispose()
        if (adapter == null) {
            Timber.tag(logTag)
                .w("startBind(%s) error:adapter is null", device.address)
            return
        }
        if (!hasConnectPermission()) {
            Timber.tag(logTag)
                .i("startBind(%s) error:no permission", device.address)
            return
        }
        // Example: BOND_BONDED completes immediately, BOND_NONE schedules tryCreateBond, and
        // BOND_BONDING also schedules it, though tryCreateBond then only logs the skip.
        connectDisposable = when (device.bondState) {
            BluetoothDevice.BOND_BONDED -> {
                Completable.complete()
            }
            else -> {
                createBondDelayed(device)
            }
        }
            .subscribe()
    }

}
