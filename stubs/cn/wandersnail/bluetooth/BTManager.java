// Stand-in for cn.wandersnail classic-bluetooth (not served): the classic Bluetooth manager. It keeps
// the app's RFCOMM connections by address, bonds devices, and reports the adapter's state, the states
// of its connections and of the bonds it makes to observers, on the thread each observer method asks
// for (@RunOn, else the default mode).
package cn.wandersnail.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.wandersnail.commons.poster.RunOn;
import cn.wandersnail.commons.poster.ThreadMode;

public class BTManager {
    private static final String TAG = "BTManager";
    /** The Serial Port Profile's UUID: createConnection links to it. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static boolean isDebugMode;
    private static volatile BTManager instance;

    private final boolean observeAnnotationRequired;
    private final ThreadMode defaultThreadMode;
    private final List<EventObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private final Set<String> bonding = ConcurrentHashMap.newKeySet();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor(r -> new Thread(r, "bt-events"));
    private BluetoothAdapter adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                List<EventObserver> all = new ArrayList<>(observers);
                for (Connection c : getConnections()) {
                    if (c.getObserver() != null && !all.contains(c.getObserver())) {
                        all.add(c.getObserver());
                    }
                }
                for (EventObserver observer : all) {
                    post(observer, "onBluetoothAdapterStateChanged", new Class<?>[]{int.class},
                            () -> observer.onBluetoothAdapterStateChanged(state));
                }
            } else {
                // The bonds it was asked to make, and its connections' bonds
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (device == null || !(bonding.contains(device.getAddress()) || getConnection(device) != null)) {
                    return;
                }
                if (bond != BluetoothDevice.BOND_BONDING) {
                    bonding.remove(device.getAddress());
                }
                if (bond != BluetoothDevice.BOND_NONE) {
                    notifyState(device, getConnection(device),
                            bond == BluetoothDevice.BOND_BONDED ? Connection.STATE_PAIRED : Connection.STATE_PAIRING);
                }
            }
        }
    };

    private BTManager(Builder builder) {
        observeAnnotationRequired = builder.observeAnnotationRequired;
        defaultThreadMode = builder.defaultThreadMode;
    }

    public static BTManager getInstance() {
        if (instance == null) {
            synchronized (BTManager.class) {
                if (instance == null) {
                    instance = new Builder().build();
                }
            }
        }
        return instance;
    }

    public static class Builder {
        private boolean observeAnnotationRequired = true;
        private ThreadMode defaultThreadMode = ThreadMode.MAIN;

        /** Whether only methods marked with @RunOn hear events. */
        public Builder setObserveAnnotationRequired(boolean required) {
            observeAnnotationRequired = required;
            return this;
        }

        /** The thread of observer methods without @RunOn. */
        public Builder setMethodDefaultThreadMode(ThreadMode mode) {
            defaultThreadMode = mode;
            return this;
        }

        /** Makes the manager that getInstance() returns from now on. */
        public BTManager build() {
            synchronized (BTManager.class) {
                instance = new BTManager(this);
            }
            return instance;
        }
    }

    /** Takes the adapter and listens for adapter and bond changes. */
    public void initialize(Application application) {
        BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        application.registerReceiver(receiver, filter);
    }

    public void registerObserver(EventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(EventObserver observer) {
        observers.remove(observer);
    }

    /** The device's connection (made if there is none), connecting it to the Serial Port Profile. */
    public Connection createConnection(String address, EventObserver observer) {
        Connection connection = createConnection(adapter.getRemoteDevice(address), SPP_UUID, observer);
        connection.connect(SPP_UUID, null);
        return connection;
    }

    /** The device's connection (made if there is none), for the service uuid; its connect links it. */
    public Connection createConnection(BluetoothDevice device, UUID uuid, EventObserver observer) {
        Connection connection;
        synchronized (connections) {
            connection = connections.get(device.getAddress());
            if (connection == null) {
                connection = new Connection(this, device, observer);
                connections.put(device.getAddress(), connection);
            }
        }
        return connection;
    }

    public Connection getConnection(String address) {
        synchronized (connections) {
            return address == null ? null : connections.get(address);
        }
    }

    public Connection getConnection(BluetoothDevice device) {
        return device == null ? null : getConnection(device.getAddress());
    }

    public List<Connection> getConnections() {
        synchronized (connections) {
            return new ArrayList<>(connections.values());
        }
    }

    public void disconnectConnection(String address) {
        Connection connection = getConnection(address);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void disconnectConnection(BluetoothDevice device) {
        disconnectConnection(device.getAddress());
    }

    /** Closes every connection for good and forgets them. */
    public void releaseAllConnections() {
        List<Connection> all;
        synchronized (connections) {
            all = new ArrayList<>(connections.values());
            connections.clear();
        }
        for (Connection connection : all) {
            connection.release();
        }
    }

    public boolean createBond(String address) {
        return createBond(adapter.getRemoteDevice(address));
    }

    public boolean createBond(BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            return true;
        }
        bonding.add(device.getAddress());
        return device.createBond();
    }

    public int getBondState(String address) {
        return adapter.getRemoteDevice(address).getBondState();
    }

    /** Forgets the bond (BluetoothDevice.removeBond is hidden from apps: called by reflection). */
    public boolean removeBond(String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        try {
            return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "removeBond " + address, e);
            return false;
        }
    }

    // ---- events ----

    void notifyState(Connection connection, int state) {
        notifyState(connection.getDevice(), connection, state);
    }

    private void notifyState(BluetoothDevice device, Connection connection, int state) {
        if (isDebugMode) {
            Log.d(TAG, device.getAddress() + " state " + state);
        }
        for (EventObserver observer : allObservers(connection)) {
            post(observer, "onConnectionStateChanged", new Class<?>[]{BluetoothDevice.class, int.class},
                    () -> observer.onConnectionStateChanged(device, state));
        }
    }

    void notifyRead(Connection connection, byte[] value) {
        for (EventObserver observer : allObservers(connection)) {
            post(observer, "onRead", new Class<?>[]{BluetoothDevice.class, byte[].class},
                    () -> observer.onRead(connection.getDevice(), value));
        }
    }

    void notifyWrite(Connection connection, String tag, byte[] value, boolean result) {
        for (EventObserver observer : allObservers(connection)) {
            post(observer, "onWrite", new Class<?>[]{BluetoothDevice.class, String.class, byte[].class, boolean.class},
                    () -> observer.onWrite(connection.getDevice(), tag, value, result));
        }
    }

    /** The registered observers, and the connection's own one. */
    private List<EventObserver> allObservers(Connection connection) {
        List<EventObserver> all = new ArrayList<>(observers);
        if (connection != null && connection.getObserver() != null && !all.contains(connection.getObserver())) {
            all.add(connection.getObserver());
        }
        return all;
    }

    private void post(EventObserver observer, String name, Class<?>[] types, Runnable call) {
        RunOn runOn = null;
        try {
            Method method = observer.getClass().getMethod(name, types);
            runOn = method.getAnnotation(RunOn.class);
        } catch (NoSuchMethodException ignored) {
            // the interface's default method
        }
        if (observeAnnotationRequired && runOn == null) {
            return;
        }
        ThreadMode mode = runOn != null ? runOn.value() : defaultThreadMode;
        if (mode == ThreadMode.MAIN) {
            main.post(call);
        } else {
            background.execute(call);
        }
    }
}
