package com.melbevex.host;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The adapter of the air: a discovery finds the peers in range, as a real one reports them, and
 * ends duration ms later (at once unless the script's step discovery sets it) or when cancelled.
 */
@Implements(BluetoothAdapter.class)
public class AirBluetoothAdapter extends ShadowBluetoothAdapter {
    static volatile long duration;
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
        Air.discover();
        main.postDelayed(end, duration);
        return true;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        main.removeCallbacks(end);
        if (isDiscovering()) {
            super.cancelDiscovery();
            Air.broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        return true;
    }
}
