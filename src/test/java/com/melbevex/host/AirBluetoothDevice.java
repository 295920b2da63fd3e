/*
 * Shadows BluetoothDevice so that both RFCOMM factory methods return a fresh socket bound to this
 * device; the peer lookup happens later, in that socket's connect(). Bonding and unbonding go
 * through Air.bond, which keeps the adapter's bonded set, the device's bond state and the bond
 * broadcast in step.
 */
package com.melbevex.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

/** A device of the air: each RFCOMM socket is a new one to this device; bonds update the adapter. */
@Implements(BluetoothDevice.class)
public class AirBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    BluetoothDevice device;

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        return newSocket();
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
        return newSocket();
    }

    private BluetoothSocket newSocket() {
        // ShadowBluetoothSocket.create is reached by reflection with the real device object, so
        // each call yields a new, unconnected socket.
        return ReflectionHelpers.callStaticMethod(ShadowBluetoothSocket.class, "create",
                ReflectionHelpers.ClassParameter.from(BluetoothDevice.class, device));
    }

    @Implementation
    @Override
    protected boolean createBond() {
        // The air is updated only when the superclass reports that the bond started; Air.add sets
        // that up with setCreatedBond(true).
        boolean started = super.createBond();
        if (started) {
            Air.bond(device, true);
        }
        return started;
    }

    @Implementation
    @Override
    protected boolean removeBond() {
        // Only a bonded device can be unbonded; for any other device nothing changes, no broadcast
        // is sent and false is returned.
        boolean removed = getBondState() == BluetoothDevice.BOND_BONDED;
        if (removed) {
            Air.bond(device, false);
        }
        return removed;
    }
}
