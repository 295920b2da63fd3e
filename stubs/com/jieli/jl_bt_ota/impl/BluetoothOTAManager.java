// Stand-in for the com.jieli.jl_bt_ota OTA SDK (not served): a plain OTA manager. startOTA sends the
// firmware file to the device through sendDataToDevice, one packet of at most the configured MTU at
// a time, on a thread of its own, and reports the start, the progress (type 1) and the end.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BluetoothOTAManager {
    public static final int ERROR_FILE = 1;
    public static final int ERROR_SEND = 2;
    public static final int ERROR_DISCONNECTED = 3;

    private final List<BtEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private BluetoothOTAConfigure option = new BluetoothOTAConfigure();
    private volatile BluetoothDevice connected;
    private volatile boolean cancelled;
    private volatile Thread upgrade;

    protected BluetoothOTAManager(Context context) {
    }

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract Void getConnectedBluetoothGatt();

    public abstract BluetoothDevice getConnectedDevice();

    public void configure(BluetoothOTAConfigure configure) {
        option = configure;
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return option;
    }

    /** The device the manager was told is connected, or null. */
    public BluetoothDevice getDeviceInfo() {
        return connected;
    }

    public void registerBluetoothCallback(BtEventCallback callback) {
        callbacks.add(callback);
    }

    /** The app tells the manager of its link: status 1 connected, 0 disconnected. */
    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        connected = status == 1 ? device : null;
        if (status != 1) {
            cancelled = true;
        }
        for (BtEventCallback callback : callbacks) {
            callback.onConnection(device, status);
        }
    }

    /** The device's replies: this plain manager does not wait for them. */
    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    public void startOTA(IUpgradeCallback callback) {
        if (upgrade != null) {
            return;
        }
        cancelled = false;
        String path = option.getFirmwareFilePath();
        upgrade = new Thread(() -> {
            try {
                send(path, callback);
            } finally {
                upgrade = null;
            }
        }, "jl-ota");
        upgrade.start();
    }

    private void send(String path, IUpgradeCallback callback) {
        byte[] firmware;
        try (FileInputStream in = new FileInputStream(path)) {
            firmware = in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            callback.onError(new BaseError(ERROR_FILE, "firmware file: " + path));
            return;
        }
        callback.onStartOTA();
        int packet = Math.max(1, option.getMtu());
        for (int sent = 0; sent < firmware.length; ) {
            if (cancelled) {
                if (connected == null) {
                    callback.onError(new BaseError(ERROR_DISCONNECTED, "device disconnected"));
                } else {
                    callback.onCancelOTA();
                }
                return;
            }
            int end = Math.min(firmware.length, sent + packet);
            if (!sendDataToDevice(getConnectedDevice(), Arrays.copyOfRange(firmware, sent, end))) {
                callback.onError(new BaseError(ERROR_SEND, "send failed at " + sent));
                return;
            }
            sent = end;
            callback.onProgress(1, sent * 100f / firmware.length);
        }
        callback.onStopOTA();
    }

    public void cancelOTA() {
        cancelled = true;
    }

    public void release() {
        cancelled = true;
        callbacks.clear();
    }
}
