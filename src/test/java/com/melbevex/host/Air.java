package com.melbevex.host;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Peer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's Bluetooth air: the stand-in peers in range by address, joined to the app's RFCOMM
 * sockets when they connect (AirBluetoothSocket), with the system broadcasts a real stack sends
 * (ACL connected/disconnected, bond state).
 */
public final class Air {
    private static final Map<String, Peer> peers = new ConcurrentHashMap<>();
    private static volatile boolean off;

    private Air() {
    }

    public static BluetoothAdapter adapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(!off);
        return adapter;
    }

    /** Turns the phone's Bluetooth on or off. */
    public static void power(boolean on) {
        off = !on;
        adapter();
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    /** Puts a peer in range; a bonded one is in the adapter's bonded set at once. */
    public static BluetoothDevice add(String address, String name, Peer peer, boolean bonded) {
        BluetoothDevice device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        peers.put(address, peer);
        if (bonded) {
            bond(device, true);
        }
        return device;
    }

    public static void clear() {
        peers.clear();
        off = false;
        AirBluetoothAdapter.duration = 0;
    }

    static Peer peer(BluetoothDevice device) {
        return device == null ? null : peers.get(device.getAddress());
    }

    static void bond(BluetoothDevice device, boolean bonded) {
        BluetoothAdapter adapter = adapter();
        Set<BluetoothDevice> devices = new HashSet<>(adapter.getBondedDevices());
        if (bonded) devices.add(device); else devices.remove(device);
        shadowOf(adapter).setBondedDevices(devices);
        shadowOf(device).setBondState(bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE));
    }

    static void acl(BluetoothDevice device, boolean connected) {
        shadowOf(device).setConnected(connected);
        broadcast(new Intent(connected ? BluetoothDevice.ACTION_ACL_CONNECTED : BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** The phone's headset (A2DP) link to the device comes up or goes down, as when earbuds leave or enter their box. */
    public static void headset(String address, boolean connected) {
        BluetoothDevice device = adapter().getRemoteDevice(address);
        broadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, connected ? BluetoothProfile.STATE_DISCONNECTED : BluetoothProfile.STATE_CONNECTED)
                .putExtra(BluetoothProfile.EXTRA_STATE, connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED));
    }

    /** A discovery: started, then each peer in range found. */
    static void discover() {
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (String address : peers.keySet()) {
            BluetoothDevice device = adapter().getRemoteDevice(address);
            broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, device.getName())
                    .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        }
    }

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** Runs the peer on its own thread until the link closes. */
    static void serve(Peer peer, InputStream fromApp, OutputStream toApp, Runnable onEnd) {
        Thread thread = new Thread(() -> {
            try {
                peer.serve(fromApp, toApp);
            } catch (IOException ignored) {
                // the link closed
            } finally {
                onEnd.run();
            }
        }, "peer");
        thread.setDaemon(true);
        thread.start();
    }
}
