/*
 * Pairs a Bluetooth audio device, given by address, and waits for its headset-profile link. The
 * constructor asks the adapter for a HEADSET profile proxy. The proxy arrives asynchronously
 * through the listener and is kept in headset until release closes it. startBind either waits for
 * an already bonded device to report a headset connection or schedules bond creation. If the wait
 * ends without a connection, the bond is removed and created again, and each startBind disposes
 * the previous run held in connectDisposable so only one bind is active.
 */
package com.pritezo.fitcloud.sdk.v2.features

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.wearkit.base.connector.ConnectorState
import com.pritezo.wearkit.base.utils.BondHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

internal class AudioDeviceBinder(
    private val connector: FcConnectorImpl,
    private val context: Context,
    private val adapter: BluetoothAdapter?
) {

    /**
     * Null until the system delivers the proxy and again after the profile service disconnects;
     * isConnected and waitForConnection both treat null as not connected.
     */
    private var headset: BluetoothHeadset? = null
    private var connectDisposable: Disposable? = null

    /**
     * Declared above init so it is already initialized when getProfileProxy receives it.
     */
    private val listener = object : BluetoothProfile.ServiceListener {

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            when (profile) {
                BluetoothProfile.HEADSET -> headset = proxy as? BluetoothHeadset
            }
        }

        override fun onServiceDisconnected(profile: Int) {
            when (profile) {
                BluetoothProfile.HEADSET -> headset = null
            }
        }
    }

    init {
        adapter?.getProfileProxy(context, listener, BluetoothProfile.HEADSET)
    }

    fun release() {
        disposeConnection()
        // Closes whatever proxy is held, which may be null if the service never connected.
        adapter?.closeProfileProxy(BluetoothProfile.HEADSET, headset)
    }

    fun disposeConnection() {
        connectDisposable?.dispose()
    }

    fun hasConnectPermission(): Boolean {
        // Before Android 12 there is no runtime BLUETOOTH_CONNECT permission, so the method
        // returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    @SuppressLint("MissingPermission")
    fun isConnected(device: BluetoothDevice): Boolean {
        return headset?.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED
    }

    /**
     * Trigger bond creation if the device is not bonded and the connector is connected.
     */
    @SuppressLint("MissingPermission")
    private fun tryCreateBond(device: BluetoothDevice): Boolean {
        var result = false
        val bondState = device.bondState
        if (bondState == BluetoothDevice.BOND_NONE) {
            // The connector state is read when the timer fires, not when startBind ran, so a
            // connector that dropped during the 3-second delay skips the bond.
            val connectorState = connector.connector.state
            if (connectorState == ConnectorState.CONNECTED) {
                result = BondHelper.createBond(device)
                Timber.tag("Fc#AudioDevice").w("createBond(%s) result:%b", device.address, result)
            } else {
                Timber.tag("Fc#AudioDevice")
                    .w("createBond(%s) skip:connectorState %s", device.address, connectorState)
            }
        } else {
            Timber.tag("Fc#AudioDevice")
                .w("createBond(%s) skip:bondState %d", device.address, bondState)
        }
        return result
    }

    /**
     * Delay 3 seconds, then try to create a bond on the main thread.
     */
    private fun createBondDelayed(device: BluetoothDevice): Completable {
        return Completable.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(Completable.fromAction { tryCreateBond(device) })
            .onErrorComplete()
    }

    @SuppressLint("MissingPermission")
    fun startBind(address: String) {
        // Cancels any previous bind, including a pending timer or a registered receiver, before
        // any of the early returns.
        connectDisposable?.dispose()
        if (adapter == null) {
            Timber.tag("Fc#AudioDevice").w("startBind(%s) error:adapter is null", address)
            return
        }
        if (!hasConnectPermission()) {
            Timber.tag("Fc#AudioDevice").i("startBind(%s) error:no permission", address)
            return
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        val device = adapter.getRemoteDevice(address)
        // Any state other than BOND_BONDED, including BOND_BONDING, goes to delayed bond creation,
        // but tryCreateBond then acts only on BOND_NONE.
        connectDisposable = when (device.bondState) {
            BluetoothDevice.BOND_BONDED -> {
                waitForConnection(device)
            }
            else -> {
                //not bonded,just create a bond
                createBondDelayed(device)
            }
        }.subscribe()
    }
    
    /**
     * Forwards headset connection-state broadcasts for one device, matched by address, and
     * completes the stream once that device reports STATE_CONNECTED.
     */
    private class HeadsetStateReceiver(
        private val device: BluetoothDevice,
        private val emitter: ObservableEmitter<Any>
    ) : BroadcastReceiver() {

        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.address == device.address) {
                // A missing extra reads as 0, which is BluetoothProfile.STATE_DISCONNECTED.
                val state = intent?.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) ?: 0
                emitter.onNext(state)
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    emitter.onComplete()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun waitForConnection(device: BluetoothDevice): Completable {
        return Observable.create<Any> { emitter ->
            val receiver = HeadsetStateReceiver(device, emitter)
            context.registerReceiver(
                receiver,
                IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            )
            // Runs on completion as well as on disposal, so the receiver is unregistered whichever
            // way the wait ends.
            emitter.setCancellable {
                context.unregisterReceiver(receiver)
            }
            // The current state is emitted after registering so that an existing connection
            // completes at once; without a proxy the action string is emitted instead, which never
            // equals STATE_CONNECTED.
            val state: Any = headset?.getConnectionState(device)
                ?: BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
            emitter.onNext(state)
            if (state == BluetoothProfile.STATE_CONNECTED) {
                emitter.onComplete()
            }
        }.take(5, TimeUnit.SECONDS)
            .last(0)
            .flatMapCompletable {
                // take keeps at most 5 seconds of states and last picks the final one, defaulting
                // to 0. Example: an initial STATE_DISCONNECTED followed by a STATE_CONNECTED
                // broadcast at 2 s completes early with STATE_CONNECTED; with no broadcast,
                // STATE_DISCONNECTED remains and the bond is recreated.
                if (it == BluetoothProfile.STATE_CONNECTED) {
                    Completable.complete()
                } else {
                    // The bond state is checked again only after the 3-second timer, so
                    // tryCreateBond creates a new bond only if the removal has reached BOND_NONE
                    // by then.
                    Completable.fromAction { BondHelper.removeBond(device) }
                        .andThen(createBondDelayed(device))
                }
            }
    }

}
