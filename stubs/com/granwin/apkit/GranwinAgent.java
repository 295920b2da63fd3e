// Replacement of the network-config SDK (called members only): links to a stand-in IoT device in range
// (standin.IotDevice through standin.InRange) over BLE or through its hotspot, hands it the Wi-Fi
// credentials (encrypted when set) and reports its answer, on the main thread.
package com.granwin.apkit;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.granwin.apkit.entity.SetDeviceNetworkResultEntity;
import com.granwin.apkit.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Cipher;

import standin.InRange;
import standin.IotDevice;

public class GranwinAgent {
    public interface ConnectDeviceListener {
        void onConnectSuccess();

        void onConnectFail(String reason);
    }

    public interface SetDeviceNetworkListener {
        void onConnectSuccess(SetDeviceNetworkResultEntity entity);

        void onConnectFail(String reason);
    }

    private static final GranwinAgent INSTANCE = new GranwinAgent();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "granwin");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Application application;
    private volatile boolean encryption;
    private volatile String encryptionKey;
    private volatile IotDevice bleDevice;
    private volatile IotDevice hotspotDevice;
    private Future<?> connecting;
    private Future<?> setting;

    public static GranwinAgent getInstance() {
        return INSTANCE;
    }

    public void start(Application application) {
        this.application = application;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public void setEncryptionKey(String key) {
        this.encryptionKey = key;
    }

    public void Log(String message) {
        LogUtil.d(message);
    }

    public synchronized void connectDeviceByBle(String mac, ConnectDeviceListener listener) {
        connecting = worker.submit(() -> {
            try {
                started();
                IotDevice device = InRange.iotAt(mac);
                if (device == null) {
                    throw new IOException("no device " + mac + " in range");
                }
                device.link(key());
                bleDevice = device;
                main.post(listener::onConnectSuccess);
            } catch (IOException e) {
                main.post(() -> listener.onConnectFail(e.getMessage()));
            }
        });
    }

    /** Joins the device's hotspot. */
    public synchronized void connectDeviceHot(String hotName, String password, ConnectDeviceListener listener) {
        connecting = worker.submit(() -> {
            try {
                started();
                IotDevice device = InRange.iotWithHotspot(hotName);
                if (device == null) {
                    throw new IOException("no hotspot " + hotName + " in range");
                }
                device.joinHotspot(password, key());
                hotspotDevice = device;
                main.post(listener::onConnectSuccess);
            } catch (IOException e) {
                main.post(() -> listener.onConnectFail(e.getMessage()));
            }
        });
    }

    /** Stops joining a hotspot. */
    public synchronized void stopConnectDeviceHot() {
        if (connecting != null) {
            connecting.cancel(true);
        }
    }

    /** Leaves the device's hotspot. */
    public void stopConnectWifi() {
        IotDevice device = hotspotDevice;
        hotspotDevice = null;
        if (device != null) {
            device.unlink();
        }
    }

    /** Network set-up through the device linked over BLE. */
    public void bleSetDeviceNetwork(String ssid, String password, String token, SetDeviceNetworkListener listener) {
        setNetwork(true, ssid, password, token, listener);
    }

    /** Network set-up through the device's hotspot. */
    public void setDeviceNetwork(String ssid, String password, String token, SetDeviceNetworkListener listener) {
        setNetwork(false, ssid, password, token, listener);
    }

    private synchronized void setNetwork(boolean ble, String ssid, String password, String token, SetDeviceNetworkListener listener) {
        setting = worker.submit(() -> {
            try {
                started();
                IotDevice device = ble ? bleDevice : hotspotDevice;
                if (device == null) {
                    throw new IOException(ble ? "no device linked over BLE" : "not on a device's hotspot");
                }
                byte[] frame = new JSONObject().put("ssid", ssid).put("password", password).put("token", token)
                        .toString().getBytes(StandardCharsets.UTF_8);
                if (key() != null) {
                    frame = IotDevice.cipher(Cipher.ENCRYPT_MODE, key()).doFinal(frame);
                }
                JSONObject answer = new JSONObject(device.configure(frame));
                SetDeviceNetworkResultEntity entity = new SetDeviceNetworkResultEntity(answer.getString("mac"), answer.getString("pk"));
                main.post(() -> listener.onConnectSuccess(entity));
            } catch (IOException | JSONException | GeneralSecurityException e) {
                main.post(() -> listener.onConnectFail(e.getMessage()));
            }
        });
    }

    public synchronized void stopSetDeviceNetwork() {
        if (setting != null) {
            setting.cancel(true);
        }
    }

    private void started() throws IOException {
        if (application == null) {
            throw new IOException("GranwinAgent not started");
        }
    }

    /** The frames' key, when encryption is on. */
    private String key() {
        return encryption ? encryptionKey : null;
    }
}
