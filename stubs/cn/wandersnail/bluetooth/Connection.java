// Stand-in for cn.wandersnail classic-bluetooth (not served): one RFCOMM link to a device, made with
// BluetoothDevice.createRfcommSocketToServiceRecord and read/written through the socket's streams.
package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Connection {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_PAIRING = 2;
    public static final int STATE_PAIRED = 3;
    public static final int STATE_CONNECTED = 4;
    public static final int STATE_RELEASED = 5;

    /** Called once a write has gone out (result true) or failed. */
    public interface WriteCallback {
        void onWrite(String tag, byte[] value, boolean result);
    }

    private final BTManager manager;
    private final BluetoothDevice device;
    private final EventObserver observer;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> new Thread(r, "bt-write"));
    private BluetoothSocket socket;
    private volatile int state = STATE_DISCONNECTED;

    Connection(BTManager manager, BluetoothDevice device, EventObserver observer) {
        this.manager = manager;
        this.device = device;
        this.observer = observer;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    EventObserver getObserver() {
        return observer;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /** Opens the link on a thread of its own; a link already up or on its way is left as it is. */
    public void connect(UUID uuid, ConnectCallback callback) {
        synchronized (this) {
            if (state == STATE_CONNECTING || state == STATE_CONNECTED || state == STATE_RELEASED) {
                if (state == STATE_CONNECTED && callback != null) {
                    callback.onSuccess();
                }
                return;
            }
            setState(STATE_CONNECTING);
        }
        new Thread(() -> {
            BluetoothSocket opened = null;
            try {
                opened = device.createRfcommSocketToServiceRecord(uuid);
                opened.connect();
            } catch (IOException e) {
                close(opened);
                synchronized (this) {
                    if (state == STATE_CONNECTING) {
                        setState(STATE_DISCONNECTED);
                    }
                }
                if (callback != null) {
                    callback.onFail(String.valueOf(e.getMessage()), e);
                }
                return;
            }
            synchronized (this) {
                if (state != STATE_CONNECTING) {
                    // disconnected or released meanwhile
                    close(opened);
                    return;
                }
                socket = opened;
                setState(STATE_CONNECTED);
            }
            if (callback != null) {
                callback.onSuccess();
            }
            read(opened);
        }, "bt-connect").start();
    }

    private void read(BluetoothSocket link) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = link.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                manager.notifyRead(this, Arrays.copyOf(buffer, n));
            }
        } catch (IOException ignored) {
            // the link broke
        }
        synchronized (this) {
            if (socket != link) {
                return; // closed by disconnect() or release()
            }
            socket = null;
            setState(STATE_DISCONNECTED);
        }
        close(link);
    }

    /** Writes the bytes in order with the other writes; observers and the callback hear the result. */
    public void write(String tag, byte[] value, WriteCallback callback) {
        writer.execute(() -> {
            boolean result = false;
            BluetoothSocket link = socket;
            if (link != null) {
                try {
                    OutputStream out = link.getOutputStream();
                    out.write(value);
                    out.flush();
                    result = true;
                } catch (IOException ignored) {
                    // reported as a failed write
                }
            }
            manager.notifyWrite(this, tag, value, result);
            if (callback != null) {
                callback.onWrite(tag, value, result);
            }
        });
    }

    /** Closes the link; connect() may open it again. */
    public void disconnect() {
        BluetoothSocket link;
        synchronized (this) {
            if (state == STATE_RELEASED || state == STATE_DISCONNECTED) {
                return;
            }
            link = socket;
            socket = null;
            setState(STATE_DISCONNECTED);
        }
        close(link);
    }

    /** Closes the link for good. */
    void release() {
        disconnect();
        synchronized (this) {
            setState(STATE_RELEASED);
        }
        writer.shutdown();
    }

    private void setState(int newState) {
        state = newState;
        manager.notifyState(this, newState);
    }

    private static void close(BluetoothSocket link) {
        if (link != null) {
            try {
                link.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
