package com.melbevex.host;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The phone's adapter in the air: a discovery finds the peers in range (Air.found) and ends by
 * itself after DISCOVERY_MS, or when cancelled, with the broadcasts a real stack sends.
 */
@Implements(BluetoothAdapter.class)
public class AirBluetoothAdapter extends ShadowBluetoothAdapter {
    static final long DISCOVERY_MS = 3000;
    @RealObject
    BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::cancelDiscovery;

    @Implementation
    @Override
    protected boolean startDiscovery() {
        if (!isEnabled()) {
            return false;
        }
        cancelDiscovery();
        super.startDiscovery();
        Air.found(adapter);
        main.postDelayed(end, DISCOVERY_MS);
        return true;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        main.removeCallbacks(end);
        if (isDiscovering()) {
            super.cancelDiscovery();
            Air.broadcast(new android.content.Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        return true;
    }
}
