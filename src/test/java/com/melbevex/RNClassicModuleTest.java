/*
 * Exercises RNClassicModule through ScriptHost, with AirBluetoothDevice and AirBluetoothSocket
 * shadowing the platform's Bluetooth classes so that connections reach peers the tests register.
 * Each call returns its settlement as text, and the host collects the emitted events. One test
 * pairs with, connects to, writes to and disconnects from an echoing peer. One covers a link the
 * peer drops. One checks the rejections of invalid or impossible calls.
 */
package com.melbevex;

import com.melbevex.host.AirBluetoothDevice;
import com.melbevex.host.AirBluetoothSocket;
import com.melbevex.host.ScriptHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RNClassicModule as the app's package makes it, against a stand-in SPP peer that echoes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class})
public class RNClassicModuleTest {
    // Kept in its JSON-quoted form so it can be appended to calls directly.
    private static final String PEER = "\"00:11:22:33:44:55\"";
    private final ScriptHost host = new ScriptHost(System.out);

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void pairsConnectsWritesAndReadsTheEcho() throws Exception {
        host.step("spp 00:11:22:33:44:55 Peer");
        // The peer starts unpaired; after pairDevice resolves with its message, isPaired reports
        // true.
        assertEquals("resolve false", host.call("RNClassicModule.isPaired " + PEER));
        assertEquals("resolve \"Pairing started with device 00:11:22:33:44:55\"", host.call("RNClassicModule.pairDevice " + PEER));
        assertEquals("resolve true", host.call("RNClassicModule.isPaired " + PEER));
        assertEquals("resolve \"Connected to 00:11:22:33:44:55\"", host.call("RNClassicModule.connect " + PEER));
        assertEquals("resolve true", host.call("RNClassicModule.isConnected " + PEER));
        host.call("RNClassicModule.listen");
        // writeData takes hex text, and after listen the echo comes back as an onDataReceived
        // event carrying the same hex.
        assertEquals("resolve true", host.call("RNClassicModule.writeData \"0AFF\""));
        // The 300 ms pause lets the echo come back before the event list is read.
        host.settle(300);
        assertTrue(host.events().toString(), host.events().contains("RCTDeviceEventEmitter.emit \"onDataReceived\" \"0AFF\""));
        assertTrue(host.events().contains("RCTDeviceEventEmitter.emit \"onConnectionStatusChanged\" \"connected\""));
        assertTrue(host.call("RNClassicModule.isDeviceConnected " + PEER).startsWith("resolve true"));
        assertEquals("resolve \"Disconnected from the device\"", host.call("RNClassicModule.disconnect"));
        assertEquals("resolve false", host.call("RNClassicModule.isConnected " + PEER));
    }

    @Test
    public void aLinkThePeerDroppedIsMadeAgain() throws Exception {
        // a peer that drops the link once it has read something
        com.melbevex.host.Air.add("00:11:22:33:44:66", "Dropper", (fromApp, toApp) -> fromApp.read(), false);
        String peer = "\"00:11:22:33:44:66\"";
        host.call("RNClassicModule.connect " + peer);
        host.call("RNClassicModule.listen");
        host.call("RNClassicModule.writeData \"0A\"");
        host.settle(300);
        // Once the peer has dropped the link, isConnected reports false, and a second connect to
        // the same address succeeds.
        assertEquals("resolve false", host.call("RNClassicModule.isConnected " + peer));
        assertEquals("resolve \"Connected to 00:11:22:33:44:66\"", host.call("RNClassicModule.connect " + peer));
    }

    @Test
    public void refusesWhatCannotBeDone() throws Exception {
        com.melbevex.host.Air.adapter();
        // With nothing connected, writeData, disconnect and stopListening reject with fixed
        // messages, which are checked in full.
        assertEquals("reject WRITE_ERROR: Bluetooth socket is not connected", host.call("RNClassicModule.writeData \"0A\""));
        assertEquals("reject DISCONNECTION_ERROR: No device to disconnect", host.call("RNClassicModule.disconnect"));
        assertEquals("reject LISTEN_ERROR: Not currently listening for data", host.call("RNClassicModule.stopListening"));
        // An address with no peer behind it, or text such as 66-55 that is not an address, makes
        // these calls reject; the codes are checked by prefix.
        assertTrue(host.call("RNClassicModule.connect \"66:55:44:33:22:11\"").startsWith("reject CONNECTION_ERROR"));
        assertTrue(host.call("RNClassicModule.isPaired \"66-55\"").startsWith("reject PAIRING_ERROR"));
        assertTrue(host.call("RNClassicModule.pairDevice \"66-55\"").startsWith("reject PAIRING_ERROR"));
        assertTrue(host.call("RNClassicModule.disconnectClassicDevice \"66-55\"").startsWith("reject"));
        host.step("spp 00:11:22:33:44:55 Peer");
        host.call("RNClassicModule.connect " + PEER);
        // Three hex digits do not form whole bytes, so the write is refused even on a live link.
        assertEquals("reject WRITE_ERROR: Invalid hex string", host.call("RNClassicModule.writeData \"ABC\""));
    }
}
