// Stand-in for the com.jieli.jl_bt_ota OTA SDK (not served): a plain OTA manager. startOTA sends the
// firmware file to the device through sendDataToDevice on a thread of its own and follows the
// device's answers (onReceiveDeviceData): a packet goes out only once the device took the one
// before, and the upgrade ends when the device confirms the whole image. It reports the start, the
// progress (type 1) and the end, or an error when the device refuses, stops answering or its link
// is reported down (onBtDeviceConnection 0).
// Its frames (a plain form of this stand-in's own), both ways: FE DC BA op len(2, LE) payload.
// - op 01 begin: size(4) crc32(4) of the image; answer: status.
// - op 02 data: offset(4) bytes (a frame of at most the configured MTU); answer: status received(4).
// - op 03 end; answer: status (1: the whole image, its crc32 matching).
// Status 1 took, 0 refused; numbers little-endian.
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public abstract class BluetoothOTAManager {
    public static final int ERROR_FILE = 1;
    public static final int ERROR_SEND = 2;
    public static final int ERROR_DISCONNECTED = 3;
    public static final int ERROR_REFUSED = 4;
    public static final int ERROR_NO_ANSWER = 5;

    private static final byte[] START = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
    private static final int BEGIN = 0x01, DATA = 0x02, END = 0x03;
    private static final int HEADER = 6;
    /** How long the device has to answer each frame. */
    private static final long ANSWER_MS = 3_000;

    private final List<BtEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();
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

    /** The device's bytes: each answer frame in them goes to the upgrade that waits for it. */
    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
        int at = 0;
        while (upgrade != null && data != null && data.length - at >= HEADER
                && Arrays.equals(Arrays.copyOfRange(data, at, at + 3), START)) {
            int end = Math.min(data.length, at + HEADER + le16(data, at + 4));
            answers.add(Arrays.copyOfRange(data, at, end));
            at = end;
        }
    }

    public void startOTA(IUpgradeCallback callback) {
        if (upgrade != null) {
            return;
        }
        cancelled = false;
        answers.clear();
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
        CRC32 crc = new CRC32();
        crc.update(firmware);
        byte[] begin = new byte[8];
        putLe32(begin, 0, firmware.length);
        putLe32(begin, 4, crc.getValue());
        if (answer(BEGIN, begin, callback) == null) {
            return;
        }
        int packet = Math.max(1, option.getMtu() - HEADER - 4);
        for (int sent = 0; sent < firmware.length; ) {
            int end = Math.min(firmware.length, sent + packet);
            byte[] data = new byte[4 + end - sent];
            putLe32(data, 0, sent);
            System.arraycopy(firmware, sent, data, 4, end - sent);
            byte[] answer = answer(DATA, data, callback);
            if (answer == null) {
                return;
            }
            if (answer.length < HEADER + 5 || le32(answer, HEADER + 1) != end) {
                callback.onError(new BaseError(ERROR_REFUSED, "packet at " + sent + " not taken"));
                return;
            }
            sent = end;
            callback.onProgress(1, sent * 100f / firmware.length);
        }
        if (answer(END, new byte[0], callback) != null) {
            callback.onStopOTA();
        }
    }

    /** Sends a frame and gives the device's answer if it took it; null once the end is reported. */
    private byte[] answer(int op, byte[] payload, IUpgradeCallback callback) {
        byte[] frame = new byte[HEADER + payload.length];
        System.arraycopy(START, 0, frame, 0, 3);
        frame[3] = (byte) op;
        frame[4] = (byte) payload.length;
        frame[5] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, HEADER, payload.length);
        if (!cancelled && !sendDataToDevice(getConnectedDevice(), frame)) {
            callback.onError(new BaseError(ERROR_SEND, "send failed: op " + op));
            return null;
        }
        long deadline = System.currentTimeMillis() + ANSWER_MS;
        while (!cancelled) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                callback.onError(new BaseError(ERROR_NO_ANSWER, "no answer: op " + op));
                return null;
            }
            byte[] answer;
            try {
                answer = answers.poll(Math.min(left, 50), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (answer == null || (answer[3] & 0xFF) != op) {
                continue;
            }
            if (answer.length <= HEADER || answer[HEADER] != 1) {
                callback.onError(new BaseError(ERROR_REFUSED, "refused: op " + op));
                return null;
            }
            return answer;
        }
        if (connected == null) {
            callback.onError(new BaseError(ERROR_DISCONNECTED, "device disconnected"));
        } else {
            callback.onCancelOTA();
        }
        return null;
    }

    private static int le16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    private static void putLe32(byte[] b, int at, long value) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    public void cancelOTA() {
        cancelled = true;
    }

    public void release() {
        cancelled = true;
        callbacks.clear();
    }
}
