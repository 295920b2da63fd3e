// Stand-in for the com.jieli.jl_bt_ota OTA SDK (not served): the device link's events.
package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

public abstract class BtEventCallback {
    /** status 1: connected, 0: disconnected. */
    public void onConnection(BluetoothDevice device, int status) {
    }

    public void onMandatoryUpgrade(BluetoothDevice device) {
    }
}
