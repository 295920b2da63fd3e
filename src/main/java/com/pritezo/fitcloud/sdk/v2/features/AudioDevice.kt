/*
 * Keeps, per connected watch, a second Bluetooth address that the watch reports in message type
 * 10001, stored in SharedPreferences under a key built from the watch's own address. On each
 * CONNECTED state it remembers the device and calls requestAddress, which may send a packet asking
 * the watch for that address. The reply is stored and, if autoBond is set and the link is still
 * up, BondProfileHelper starts bonding to it. Public Rx methods read the cached mapping, observe
 * it, or bond and unbond on demand. release disposes the subscriptions made in init.
 */
package com.pritezo.fitcloud.sdk.v2.features

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences

import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.PacketWriter
import com.pritezo.fitcloud.sdk.internal.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.FcSDK
import com.pritezo.wearkit.base.connector.ConnectorState
import com.pritezo.wearkit.base.utils.BondProfileHelper
import com.pritezo.wearkit.base.utils.Optional

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import timber.log.Timber

/**
 * Keeps the address of the audio device that belongs to the connected watch and manages bonding to it.
 */
class AudioDevice(
    private val connector: FcConnectorImpl,
    private val configFeature: FcConfigFeature,
    context: Context,
    private val adapter: BluetoothAdapter?,
    private val sharedPreferences: SharedPreferences
) : DeviceFeature {

    /**
     * Used for automatic and manual bonding, unbonding, the connection check and the permission
     * check; released in release().
     */
    private val bondHelper = BondProfileHelper(context, adapter, 1, "Fc#")

    /**
     * Starts true and gates only the automatic bond paths (message handler and requestAddress);
     * bindDevice ignores it.
     */
    private var autoBond: Boolean = true

    /**
     * Both subscriptions are created once in init and are only disposed in release.
     */
    private val stateDisposable: Disposable
    private val messageDisposable: Disposable


    /**
     * Replaced each time a 10001 message starts an automatic bond, and disposed on any state other
     * than CONNECTED, which cancels a bond still in progress.
     */
    protected var bondDisposable: Disposable? = null
    /**
     * Last non-null connected device, kept so removeBond can still find the mapping after the link
     * drops and getDevice() returns null.
     */
    protected var lastDevice: BluetoothDevice? = null

    init {
        stateDisposable = connector.observerConnectorState().subscribe {
            if (it == ConnectorState.CONNECTED) {
                val device = connector.connector.getDevice()
                if (device != null) {
                    lastDevice = device
                }
                // Runs on every CONNECTED emission, so each reconnect checks the cache and bond
                // state again.
                requestAddress()
            } else {
                bondDisposable?.dispose()
            }
        }
        messageDisposable = connector.observerFcMessageInfo()
            .filter { info -> info.type == 10001 }
            .subscribe { info ->
                if (info.type == 10001) {
                    // The payload of a 10001 message is the mapped address as a String.
                    val mappingAddress = info.data as String
                    val address = connector.connector.getDevice()?.address
                    if (address != null) {
                        // Keyed by the watch currently connected, so each watch keeps its own
                        // mapping; nothing is stored if no device is present.
                        storeAddress(address, mappingAddress)
                    }
                    // The reply may arrive after a disconnect, so the state is checked again
                    // before bonding; production-test mode never bonds.
                    if (connector.connector.getState() == ConnectorState.CONNECTED && !FcSDK.UPGRADE_PRODUCTION_TEST) {
                        if (autoBond) {
                            // onErrorComplete drops bond failures, so a failed automatic bond is
                            // silent and is retried only on a later reply.
                            bondDisposable = bondHelper.createBond(mappingAddress, connector.authOperation.value)
                                .onErrorComplete()
                                .subscribe()
                        }
                    }
                }
            }
    }

    fun bindDevice(): Single<Optional<BluetoothDevice>> {
        // Deferred so the cache is read at subscription time, not when the Single is built.
        return Single.defer {
            val device = getDevice()
            if (device == null) {
                Single.just(Optional(null))
            } else {
                // The device is emitted only after bonding completes; unlike the automatic path, a
                // bond error reaches the subscriber.
                bondHelper.createBond(device).andThen(Single.just(Optional(device)))
            }
        }

    }

    /**
     * The Optional is empty when there is no valid address or no adapter.
     */
    fun observeDevice2(): Observable<Optional<BluetoothDevice?>> {
        return observeAddress2()
                .map {
                    // checkBluetoothAddress returns false for null, so an empty Optional upstream
                    // also maps to an empty result.
                    if (!BluetoothAdapter.checkBluetoothAddress(it.value)) {
                        Optional(null)
                    } else {
                        Optional(adapter?.getRemoteDevice(it.value))
                    }
                }
    }

    fun getDevice(): BluetoothDevice? {
        // Null when no device is connected, when no valid mapping is stored, or when the adapter
        // is null.
        return getAddress()?.let { adapter?.getRemoteDevice(it) }
    }

    fun getAddress(): String? {
        val bleDevice = connector.connector.getDevice() ?: return null
        val address = bleDevice.address
        // Reads only the local cache and never contacts the watch.
        return loadAddress(address)
    }

    fun isContactsSupported(): Boolean {
        return configFeature.getDeviceInfo().isSupportFeature(271)
    }

    fun observeContactsSupport(): Observable<Boolean> {
        return configFeature.observerDeviceInfo().map { it.isSupportFeature(271) }
    }

    fun observeAddress2(): Observable<Optional<String?>> {
        // Each state change restarts the inner stream. If disconnected, or if a cached address
        // exists, it emits that cached value. Otherwise it waits for 10001 replies. For example,
        // connecting with an empty cache waits, a reply emits the address, and a disconnect emits
        // an empty Optional. distinctUntilChanged suppresses repeats.
        return connector.connector.observeState()
            .switchMap {
                val address = getAddress()
                if (it != ConnectorState.CONNECTED || !address.isNullOrEmpty()) {
                    Observable.just(Optional(address))
                } else {
                    connector.messageInfoSubject
                        .filter { info -> info.type == 10001 }
                        .map { info ->
                            Optional(info.data as String)
                        }
                }
            }.distinctUntilChanged()
    }

    protected fun loadAddress(address: String): String? {
        // The colons are stripped from the watch address before the prefix is added, so a
        // 17-character MAC gives a 12-character key suffix; storeAddress builds the same key.
        val mappingKey = ADDRESS_KEY_PREFIX + address.replace(":", "")
        val mappingAddress = sharedPreferences.getString(mappingKey, null)
        // A missing or malformed stored value counts as absent.
        return if (BluetoothAdapter.checkBluetoothAddress(mappingAddress)) {
            mappingAddress
        } else {
            null
        }
    }

    private fun storeAddress(address: String, mappingAddress: String) {
        val mappingKey = ADDRESS_KEY_PREFIX + address.replace(":", "")
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a following loadAddress already sees the value.
        sharedPreferences.edit().putString(mappingKey, mappingAddress).apply()
    }

    fun isAutoBond(): Boolean = autoBond

    fun setAutoBond(autoBond: Boolean) {
        // Affects only later automatic bonds; it does not cancel one already started.
        this.autoBond = autoBond
    }

    private fun requestAddress() {
        // The guards run in order and stop at the first failure; each one logs except
        // production-test mode.
        if (FcSDK.UPGRADE_PRODUCTION_TEST) return

        if (!configFeature.getDeviceInfo().isSupportFeature(271)) {
            Timber.tag(LOG_TAG).i("requestAddress:unsupport")
            return
        }

        val bleDevice = connector.connector.getDevice()
        if (bleDevice == null) {
            Timber.tag(LOG_TAG).i("requestAddress:bleDevice is null")
            return
        }

        if (adapter == null) {
            Timber.tag(LOG_TAG).i("requestAddress:adapter is null")
            return
        }

        if (!bondHelper.hasConnectPermission()) {
            Timber.tag(LOG_TAG).i("requestAddress:no permission")
            return
        }

        val address = bleDevice.address
        val mappingAddress = loadAddress(address)
        Timber.tag(LOG_TAG).i("address:%s", mappingAddress)
        // With a cached address, the method stops if autoBond is off, and also stops if the device
        // is already bonded and connected. With no cache, the request is sent even when autoBond
        // is off, so the reply can still be stored.
        if (mappingAddress != null) {
            if (!autoBond) {
                Timber.tag(LOG_TAG).i("requestAddress:autoBond false")
                return
            }
            val device = adapter.getRemoteDevice(mappingAddress)
            val bondState = device.bondState
            Timber.tag(LOG_TAG).i("address:%s bondState:%d", mappingAddress, bondState)
            if (bondState == BluetoothDevice.BOND_BONDED) {
                if (bondHelper.isConnected(device)) {
                    return
                }
            }
        }
        // Ask the watch for the address of its audio device
        PacketWriter.writePacket(connector,
            FcProtocolPacket(2, -122)
        ).onErrorComplete().subscribe()
    }

    fun removeBond(): Single<Optional<BluetoothDevice>> {
        return Single.defer {
            // Falls back to lastDevice so a bond can be removed after the watch disconnects.
            var bleDevice = connector.connector.getDevice()
            if (bleDevice == null) {
                bleDevice = lastDevice
            }
            if (bleDevice == null) {
                Single.just(Optional(null))
            } else {
                // Empty when the adapter is missing or no valid mapping is cached for that watch.
                val device = if (adapter == null) {
                    null
                } else {
                    loadAddress(bleDevice.address)?.let { adapter.getRemoteDevice(it) }
                }
                if (device == null) {
                    Single.just(Optional(null))
                } else {
                    // As in bindDevice, the device is emitted only after unbonding completes, and
                    // errors propagate.
                    bondHelper.removeBond(device).andThen(Single.just(Optional(device)))
                }
            }
        }
    }

    override fun release() {
        // Nothing subscribes again afterwards, so the instance stops reacting to state and
        // messages.
        stateDisposable.dispose()
        messageDisposable.dispose()
        bondDisposable?.dispose()
        bondHelper.release()
    }

    companion object {
        private const val LOG_TAG = "Fc#AudioDevice"
        private const val ADDRESS_KEY_PREFIX = "ad2_"
    }

}
