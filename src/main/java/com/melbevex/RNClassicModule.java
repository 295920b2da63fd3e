/*
 * Bridges Android classic Bluetooth to React Native JavaScript: it checks and starts pairing,
 * opens one RFCOMM socket to a remote device, writes hex strings to it, and runs a background read
 * loop that emits received bytes as hex events. The bluetoothSocket field is the shared state:
 * connect fills it, and listen, writeData, disconnect, stopListening and resetResources all work
 * through it. The expected order is connect, then listen or writeData, then stopListening or
 * disconnect. A broadcast receiver registered in the constructor turns adapter and link changes
 * into onConnectionStatusChanged events until onCatalystInstanceDestroy unregisters it.
 */
package com.melbevex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RNClassicModule extends ReactContextBaseJavaModule {
    private static final String TAG = "RNClassicModule";
    private final ReactApplicationContext reactContext;
    private ExecutorService executorService;
    /**
     * Null means no socket. A non-null socket may already be closed, which is why the status
     * checks also call isConnected.
     */
    private BluetoothSocket bluetoothSocket;
    /**
     * Bound to the main looper, so data events found on the reader thread are posted to the main
     * thread before they are emitted.
     */
    private Handler handler;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set before the reader thread starts, so a second listen call is rejected at once. It is
     * cleared by the thread's finally block, stopListening, disconnect and resetResources.
     */
    private boolean isListening = false;
    private BluetoothProfile gattProfile;

    public RNClassicModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // getDefaultAdapter returns null on hardware without Bluetooth. getRemoteDevice then
        // throws NullPointerException, which isPaired and connect turn into rejections.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = new Handler(Looper.getMainLooper());
        this.executorService = Executors.newSingleThreadExecutor();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // Kept registered for the module's lifetime and paired with the unregister in
        // onCatalystInstanceDestroy.
        reactContext.registerReceiver(bluetoothReceiver, filter);
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this exact string.
        return "RNClassicModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Unregistered first, so no later broadcast reaches sendEvent while the bridge is being
        // torn down.
        getReactApplicationContext().unregisterReceiver(bluetoothReceiver);
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing Bluetooth socket", e);
            }
        }
        // resetResources may already have shut down and cleared the executor
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Hex text of the last chunk that was emitted. listen skips any chunk equal to it, and
     * disconnect and stopListening reset it to null, so the first chunk after either call is
     * always sent.
     */
    private String lastReceivedData = null; // 用于存储上次接收的数据

    /**
     * Adapter-wide connection-state changes are reported for any device. ACL connect and
     * disconnect are reported only for the device behind the current socket.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // If the extra is missing, Integer.MIN_VALUE matches no case below and the event
                // reads "unknown".
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);
                handleConnectionStateChange(state);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // 检查是否有已连接的蓝牙设备
                if (bluetoothSocket != null && device != null && device.equals(bluetoothSocket.getRemoteDevice())) {
                    sendEvent("onConnectionStatusChanged", "disconnected");
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // As in the disconnect branch, only the socket's own device counts.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 触发连接事件
                if (bluetoothSocket != null && device != null && device.equals(bluetoothSocket.getRemoteDevice())) {
                    sendEvent("onConnectionStatusChanged", "connected");
                }
            }
        }
    };

    /**
     * Only the two settled states get their own names. For example, STATE_CONNECTING or
     * STATE_DISCONNECTING both emit "unknown".
     */
    private void handleConnectionStateChange(int state) {
        String status;
        switch (state) {
            case BluetoothAdapter.STATE_CONNECTED:
                status = "connected";
                break;
            case BluetoothAdapter.STATE_DISCONNECTED:
                status = "disconnected";
                break;
            default:
                status = "unknown";
                break;
        }
        sendEvent("onConnectionStatusChanged", status);
    }

    /**
     * First tries the hidden createRfcommSocket(int) through reflection on a fixed channel. Any
     * failure there, such as a missing method or an invocation error, falls back to the public
     * service-record call with a fixed UUID. An IOException from that fallback propagates to
     * connect.
     */
    private BluetoothSocket createRfcommSocket(BluetoothDevice device) throws IOException {
        try {
            Method m = device.getClass().getMethod("createRfcommSocket", int.class);
            return (BluetoothSocket) m.invoke(device, 1); // Port 1 for RFCOMM
        } catch (Exception e) {
            Log.e(TAG, "Could not create RFCOMM socket through reflection", e);
            return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        }
    }

    /**
     * The address is not used: the answer only says whether this module's socket is connected.
     */
    @ReactMethod
    public void isConnected(String address, Promise promise) {
        // 检查当前设备是否处于连接状态
        if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
            promise.resolve(true); // 如果 socket 不为空并且已连接，返回 true
        } else {
            promise.resolve(false); // 如果 socket 为空或未连接，返回 false
        }
    }

    @ReactMethod
    public void isPaired(String address, Promise promise) {
        // 获取设备的 BluetoothDevice 对象
        BluetoothDevice device;
        try {
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (NullPointerException | IllegalArgumentException e) {
            // No Bluetooth on this hardware, or a malformed address.
            promise.reject("PAIRING_ERROR", e.getMessage());
            return;
        }

        // 获取已配对设备的集合
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // 检查设备是否已配对
        for (BluetoothDevice pairedDevice : pairedDevices) {
            if (pairedDevice.getAddress().equals(device.getAddress())) {
                promise.resolve(true); // 如果设备已配对，返回 true
                return;
            }
        }

        promise.resolve(false); // 如果设备未配对，返回 false
    }

    /**
     * Resolves as soon as bonding starts, not when it finishes; this module reports no bond
     * completion. BOND_BONDING is rejected with its number, for example "Device is in pairing
     * state: 11".
     */
    @ReactMethod
    public void pairDevice(String address, Promise promise) {
        try {
            // 获取设备的 BluetoothDevice 对象
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            // 检查设备是否已配对
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                // 设备未配对，开始配对过程
                boolean result = device.createBond();
                if (result) {
                    promise.resolve("Pairing started with device " + address);
                } else {
                    promise.reject("PAIRING_FAILED", "Failed to initiate pairing");
                }
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                // 设备已配对，不需要重复配对
                promise.resolve("Already paired with device " + address);
            } else {
                // 设备处于其他配对状态
                promise.reject("PAIRING_FAILED", "Device is in pairing state: " + device.getBondState());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error pairing with device", e);
            promise.reject("PAIRING_ERROR", e.getMessage());
        }
    }

    /**
     * The address is checked on the caller's thread. The blocking BluetoothSocket.connect runs on
     * a new thread, and the promise settles from there.
     */
    @ReactMethod
    public void connect(final String address, final Promise promise) {
        final BluetoothDevice device;
        try {
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (NullPointerException | IllegalArgumentException e) {
            // No Bluetooth on this hardware, or a malformed address.
            promise.reject("CONNECTION_ERROR", e.getMessage());
            return;
        }
        // 如果已连接，直接返回
        if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
            promise.resolve("Already connected to " + address);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 通过反射方式调用隐藏的 createRfcommSocket 方法
                    bluetoothSocket = createRfcommSocket(device);
                    bluetoothSocket.connect();
                    promise.resolve("Connected to " + address);
                } catch (IOException e) {
                    Log.e(TAG, "Error connecting to device", e);
                    // The failed socket is closed and dropped, so it is not kept open.
                    if (bluetoothSocket != null) {
                        try {
                            bluetoothSocket.close();
                        } catch (IOException ignored) {
                        }
                        bluetoothSocket = null;
                    }
                    promise.reject("CONNECTION_ERROR", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Closing the socket makes a blocked read in listen throw, which ends the reader loop. If
     * close throws, the field keeps the old socket.
     */
    @ReactMethod
    public void disconnect(Promise promise) {
        try {
            // 确保关闭 socket 之前检查它是否为 null
            if (bluetoothSocket != null) {
                lastReceivedData = null;
                bluetoothSocket.close();
                bluetoothSocket = null;
                isListening = false;
                promise.resolve("Disconnected from the device");
            } else {
                promise.reject("DISCONNECTION_ERROR", "No device to disconnect");
            }
        } catch (IOException e) {
            Log.e(TAG, "Error disconnecting: " + e.getMessage());
            promise.reject("DISCONNECTION_ERROR", "Error closing socket: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error during disconnection: " + e.getMessage());
            promise.reject("DISCONNECTION_ERROR", "Unexpected error: " + e.getMessage());
        }
    }

    /**
     * The promise resolves as soon as the thread starts, before any data arrives. With no
     * connected socket, the loop exits at once and the finally block clears isListening again.
     */
    @ReactMethod
    public void listen(final Promise promise) {
        if (isListening) {
            promise.reject("LISTEN_ERROR", "Already listening for data");
            return;
        }

        isListening = true;

        new Thread(() -> {
            // Each read yields at most 1024 bytes and produces at most one event. One device
            // message may therefore arrive split over several events, or several messages may
            // arrive joined in one.
            byte[] buffer = new byte[1024];
            int bytesRead;
            BluetoothSocket socket;

            try {
                // The loop ends when the socket is nulled or closed. read() blocks, so
                // stopListening and disconnect end it by closing the socket, which makes read()
                // throw. The field is read once a pass, since disconnect may null it meanwhile.
                while ((socket = bluetoothSocket) != null && socket.isConnected()) {
                    try {
                        bytesRead = socket.getInputStream().read(buffer);
                        if (bytesRead > 0) {
                            // For example, read bytes {0x0A, 0xFF} become "0AFF".
                            String hexString = bytesToHex(Arrays.copyOf(buffer, bytesRead));
                            // 与上次数据相同时不重复发送
                            if (!hexString.equals(lastReceivedData)) {
                                // The comparison uses back-to-back chunks only. "0AFF" then "0AFF"
                                // emits once, but "0AFF", "01", "0AFF" emits three times.
                                handler.post(() -> sendEvent("onDataReceived", hexString));
                                lastReceivedData = hexString;
                            }
                        } else if (bytesRead == -1) {
                            // 检测到连接断开的情况
                            throw new IOException("Bluetooth socket closed, read returned -1");
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Error reading from input stream", e);
                        // A link the device dropped is closed too, so it no longer reads as
                        // connected and connect() links again.
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                        break;
                    }
                }
            } finally {
                isListening = false;
            }
        }).start();

        promise.resolve("Listening for data...");
    }


    /**
     * Closes the whole socket, not only its stream, so the connection ends too. The field stays
     * non-null but isConnected turns false, so a later connect builds a new socket.
     */
    @ReactMethod
    public void stopListening(Promise promise) {
        if (!isListening) {
            promise.reject("LISTEN_ERROR", "Not currently listening for data");
            return;
        }

        lastReceivedData = null;
        isListening = false;
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.getInputStream().close();
                bluetoothSocket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error closing Bluetooth socket during stopListening", e);
        }

        promise.resolve("Stopped listening for data");
    }

    /**
     * Uppercase and two characters per byte, so the output is twice the input length. For a Byte
     * argument, %X adds 256 to negative values, so (byte) 0xFF gives "FF", not "FFFFFFFF".
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }

    /**
     * Only null is checked here. Writing to a closed socket surfaces as an IOException and a
     * WRITE_ERROR. The whole string is parsed before anything is written, so invalid hex sends no
     * bytes. An empty string writes nothing and resolves true.
     */
    @ReactMethod
    public void writeData(String data, Promise promise) {
        if (bluetoothSocket == null) {
            promise.reject("WRITE_ERROR", "Bluetooth socket is not connected");
            return;
        }

        try {
            byte[] bytesToSend = hexStringToByteArray(data);
            bluetoothSocket.getOutputStream().write(bytesToSend);
            promise.resolve(true);
        } catch (IOException e) {
            Log.e(TAG, "Error writing data", e);
            promise.reject("WRITE_ERROR", e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid hex string", e);
            promise.reject("WRITE_ERROR", "Invalid hex string");
        }
    }

    /**
     * Odd lengths and characters other than hex digits are rejected. For example, "0AFF" becomes
     * {0x0A, (byte) 0xFF}.
     */
    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        if (len % 2 != 0) {
            throw new IllegalArgumentException("Hex string must have an even length");
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            if (Character.digit(s.charAt(i), 16) < 0 || Character.digit(s.charAt(i+1), 16) < 0) {
                throw new IllegalArgumentException("Not a hex digit in " + s);
            }
            // The first digit is the high nibble. For "FF", (15 << 4) + 15 = 255, which the cast
            // stores as -1. Lowercase digits parse the same way.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Closing the socket also ends any running reader loop. The executor is set to null here,
     * which is why teardown checks it for null.
     */
    @ReactMethod
    public void resetResources(Promise promise) {
        try {
            // 关闭 Bluetooth 连接
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
                Log.d(TAG, "Bluetooth socket closed.");
            }

            // 关闭线程池
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdownNow(); // 立即停止任务
                executorService = null;
                Log.d(TAG, "Executor service shut down.");
            }

            // 重置监听状态
            isListening = false;

            promise.resolve("All resources have been successfully reset.");
        } catch (IOException e) {
            Log.e(TAG, "Error resetting resources: " + e.getMessage());
            promise.reject("RESET_ERROR", "Error closing Bluetooth socket or resources: " + e.getMessage());
        }
    }

    /**
     * Answers asynchronously through a HEADSET profile proxy. The result is true if this module's
     * socket is connected to that address or if the profile lists it as connected. Addresses are
     * compared as exact strings. No adapter, or a disabled adapter, resolves false rather than
     * rejecting.
     */
    @ReactMethod
    public void isDeviceConnected(String macAddress, Promise promise) {
        // 获取 Bluetooth Adapter
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 检查设备是否支持蓝牙
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Bluetooth not supported,This device does not support Bluetooth.");
            promise.resolve(false);
            return;
        }

        // 检查蓝牙是否启用
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth disabled,Please enable Bluetooth.");
            promise.resolve(false);
            return;
        }

        // 使用 Bluetooth Profile API 获取经典蓝牙连接状态
        bluetoothAdapter.getProfileProxy(reactContext, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // 获取设备与目标 MAC 地址匹配的连接
                // This module's own serial-port (RFCOMM) link to the device counts too.
                boolean isConnected = bluetoothSocket != null && bluetoothSocket.isConnected()
                        && bluetoothSocket.getRemoteDevice().getAddress().equals(macAddress);
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    if (device.getAddress().equals(macAddress)) {
                        isConnected = true;
                        break;
                    }
                }

                // 通过 Promise 返回连接状态
                promise.resolve(isConnected);

                // 关闭 Profile 代理
                bluetoothAdapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                promise.reject("Service disconnected", "Bluetooth profile service disconnected.");
            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Returns the local adapter's own name, not a remote device's name.
     */
    @ReactMethod
    public void getDeviceName(Promise promise) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) {
            // Device does not support Bluetooth
            promise.reject("Bluetooth not supported", "This device does not support Bluetooth.");
            return;
        }

        String deviceName = adapter.getName();

        if (deviceName == null) {
            promise.reject("Device name not available", "Device name is not available.");
            return;
        }

        promise.resolve(deviceName);
    }

    /**
     * Removes the bond (unpairs) through the hidden removeBond method, and does not touch this
     * module's socket. Any reflection or address failure rejects with the exception itself.
     */
    @ReactMethod
    public void disconnectClassicDevice(String address, Promise promise) {
        try {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            // 使用反射来调用removeBond方法（这是一个隐藏的方法）
            Method removeBondMethod = BluetoothDevice.class.getDeclaredMethod("removeBond");
            removeBondMethod.setAccessible(true);
            boolean result = (Boolean) removeBondMethod.invoke(device);
            if (result) {
                promise.resolve("经典蓝牙设备断开成功");
            } else {
                promise.reject("经典蓝牙设备断开失败");
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript listeners subscribe by eventName.
     */
    private void sendEvent(String eventName, String data) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, data);
    }
}
