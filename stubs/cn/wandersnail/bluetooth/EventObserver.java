// Stand-in for cn.wandersnail classic-bluetooth (not served): what BTManager reports to observers.
// A method may carry @RunOn for its thread; without it BTManager's default thread mode applies.
package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface EventObserver {
    /** The adapter's state (BluetoothAdapter.STATE_*). */
    default void onBluetoothAdapterStateChanged(int state) {
    }

    /** A connection's or bond's state: Connection.STATE_*. */
    default void onConnectionStateChanged(BluetoothDevice device, int state) {
    }

    /** Bytes received from the device, one read at a time. */
    default void onRead(BluetoothDevice device, byte[] value) {
    }

    /** Bytes written (or not: result false) to the device under the writer's tag. */
    default void onWrite(BluetoothDevice device, String tag, byte[] value, boolean result) {
    }
}
