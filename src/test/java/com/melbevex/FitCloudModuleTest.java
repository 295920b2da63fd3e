/*
 * Drives FitCloudModule through ScriptHost, which runs module calls given as text and returns how
 * each promise settled, as "resolve …" or "reject …". The host also keeps the list of events the
 * module emits. Every test starts with initSdk and ends with a disconnect and closing the host.
 * The connect() helper puts the case at CASE in range when InRange has none there, then waits for
 * one more CONNECTED event than it had seen before the call.
 */
package com.melbevex;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.melbevex.host.ScriptHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import standin.CaseDevice;
import standin.InRange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FitCloudModule as the app's package makes it, against a stand-in case (the start's `case` step). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FitCloudModuleTest {
    /**
     * Every test uses this address for the case. displayVersionFollowsTheProject replaces the
     * device stored under it with its own.
     */
    private static final String CASE = "C0:FF:EE:00:00:01";
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh host; the host's log
     * goes to standard output.
     */
    private final ScriptHost host = new ScriptHost(System.out);

    @Before
    public void setUp() throws Exception {
        // initSdkReportsTheConnectorState makes no call of its own, so the DISCONNECTED event it
        // checks comes from this call.
        host.call("FitCloudModule.initSdk");
    }

    @After
    public void tearDown() throws Exception {
        // Runs whether or not the test connected, before the host is closed.
        host.call("FitCloudModule.disconnect");
        host.close();
    }

    private void connect() throws Exception {
        // Adds the case only when InRange has none at this address, so a device a test stored
        // there first is kept.
        if (InRange.caseAt(CASE) == null) {
            host.step("case " + CASE + " Case");
        }
        // Counting first lets the wait aim at one more event, so a second connect in the same test
        // waits for a fresh CONNECTED event and does not pass on an earlier one.
        int connected = count("connectStatusChange", "\"CONNECTED\"");
        assertEquals("resolve true", host.call("FitCloudModule.connect \"" + CASE + "\""));
        await(connected + 1, "connectStatusChange", "\"CONNECTED\"");
    }

    private int count(String event, String data) {
        // Matching is on whole strings, so the data must carry its JSON form: a string quoted, as
        // "\"CONNECTED\"", and a number or boolean bare.
        return java.util.Collections.frequency(host.events(), "RCTDeviceEventEmitter.emit \"" + event + "\" " + data);
    }

    private boolean emitted(String event, String data) {
        return count(event, data) > 0;
    }

    /** Lets time pass until the event has come n times (or 5 s). */
    private void await(int n, String event, String data) {
        // 250 rounds of 20 ms give the 5 s limit. On timeout the loop returns without failing, and
        // the assertion that follows reports the miss.
        for (int i = 0; i < 250 && count(event, data) < n; i++) {
            host.settle(20);
        }
    }

    @Test
    public void initSdkReportsTheConnectorState() {
        // The event list is the failure message, so a miss shows what did arrive.
        assertTrue(host.events().toString(), emitted("connectStatusChange", "\"DISCONNECTED\""));
    }

    @Test
    public void scanReportsTheCaseInRange() throws Exception {
        host.step("case " + CASE + " Case");
        host.call("FitCloudModule.scan");
        // Scan results arrive as scanDevice events that carry the address as a JSON string.
        await(1, "scanDevice", "\"" + CASE + "\"");
        host.call("FitCloudModule.stopScan");
        assertTrue(host.events().toString(), emitted("scanDevice", "\"" + CASE + "\""));
    }

    @Test
    public void connectsDisconnectsAndReconnects() throws Exception {
        connect();
        assertTrue(emitted("connectStatusChange", "\"CONNECTED\""));
        assertEquals("resolve \"CONNECTED\"", host.call("FitCloudModule.getConnectStatus"));
        assertEquals("resolve true", host.call("FitCloudModule.disconnect"));
        assertEquals("resolve \"DISCONNECTED\"", host.call("FitCloudModule.getConnectStatus"));
        // reconnect is given no address. The second CONNECTED event, one more than connect() saw,
        // shows that the link to the case was made again.
        host.call("FitCloudModule.reconnect");
        await(2, "connectStatusChange", "\"CONNECTED\"");
        assertEquals("resolve \"CONNECTED\"", host.call("FitCloudModule.getConnectStatus"));
    }

    @Test
    public void readsTheFirmwareVersion() throws Exception {
        connect();
        // 2100 is "2" followed by 00100 without its leading zeros, so the project of the case that
        // step adds ends in 52C1 or 52C5.
        assertEquals("resolve {\"firmwareVersion\":\"00100\",\"displayVersion\":\"2100\"}",
                host.call("FitCloudModule.getFirmwareVersion"));
    }

    @Test
    public void readsTheBattery() throws Exception {
        connect();
        assertEquals("resolve 80", host.call("FitCloudModule.getBattery"));
    }

    @Test
    public void setsAndReadsTheLyricColour() throws Exception {
        connect();
        // The arguments are red, green and blue, and the read returns them as a JSON array in the
        // same order.
        assertEquals("resolve true", host.call("FitCloudModule.setLyricColor 255 128 0"));
        assertEquals("resolve [255,128,0]", host.call("FitCloudModule.getLyricColor"));
    }

    @Test
    public void setsEachKindOfWallpaper() throws Exception {
        connect();
        // Each set resolves at once and its outcome arrives later as a wallpaperResult event. The
        // three kinds therefore wait for 1, 2 and then 3 true results.
        assertEquals("resolve true", host.call("FitCloudModule.setWallpaper \"dynamic\" 2 \"\""));
        await(1, "wallpaperResult", "true");
        assertEquals("resolve 2", host.call("FitCloudModule.getWallpaper"));
        assertEquals("resolve true", host.call("FitCloudModule.setWallpaper \"static\" 1 \"\""));
        await(2, "wallpaperResult", "true");
        assertEquals("resolve 1", host.call("FitCloudModule.getWallpaper"));
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mNwXuCOFTEMLQkAG3tKgd3Xux0AAAAASUVORK5CYII=";
        // Only the photo kind carries image data, as encoded text in the third argument, and only
        // it is checked for wallpaperProgress reaching 100.
        assertEquals("resolve true", host.call("FitCloudModule.setWallpaper \"photo\" 7 \"" + png + "\""));
        await(3, "wallpaperResult", "true");
        assertEquals("resolve 7", host.call("FitCloudModule.getWallpaper"));
        assertTrue(emitted("wallpaperProgress", "100"));
    }

    @Test
    public void upgradesTheFirmwareAndEndsTheJob() throws Exception {
        connect();
        File firmware = File.createTempFile("case", ".bin");
        Files.write(firmware.toPath(), "FIRMWARE SC52C1 00124\n0123456789".getBytes(StandardCharsets.US_ASCII));
        // The upgrade's outcome comes as OTAProgress and OTAResult events, not through the call's
        // result.
        host.call("FitCloudModule.sendOTAFile \"" + firmware + "\"");
        await(1, "OTAResult", "true");
        assertTrue(host.events().toString(), emitted("OTAProgress", "100"));
        assertTrue(emitted("OTAResult", "true"));
        // The extra 100 ms after the result gives the job time to end before FcOTAManager is asked
        // whether an upgrade is still running.
        host.settle(100);
        assertFalse(com.melbevex.utils.FcOTAManager.INSTANCE.isDfuIng());
    }

    /** The display version: "2" for projects ending in 52C1 or 52C5 (any case), else "1"; no leading zeros. */
    @Test
    public void displayVersionFollowsTheProject() throws Exception {
        // Storing this device first makes connect() skip its own step. Version 0120 with project
        // XY1234 gives "1" + "120".
        InRange.put(CASE, new CaseDevice(CASE, "Case", "0120", "XY1234"));
        connect();
        assertEquals("resolve {\"firmwareVersion\":\"0120\",\"displayVersion\":\"1120\"}",
                host.call("FitCloudModule.getFirmwareVersion"));
        // Disconnecting first makes the next connect() link again and see a new CONNECTED event
        // from the replaced device.
        host.call("FitCloudModule.disconnect");
        // Lower-case ab52c5 still counts as 52C5, and 000 loses all its zeros, leaving "2" alone.
        InRange.put(CASE, new CaseDevice(CASE, "Case", "000", "ab52c5"));
        connect();
        assertEquals("resolve {\"firmwareVersion\":\"000\",\"displayVersion\":\"2\"}",
                host.call("FitCloudModule.getFirmwareVersion"));
    }

    @Test
    public void settlesEveryCallWhileNotConnected() throws Exception {
        // While no case is connected, the reads reject; only the start of each message is checked.
        assertTrue(host.call("FitCloudModule.getFirmwareVersion").startsWith("reject Firmware version error"));
        assertTrue(host.call("FitCloudModule.getBattery").startsWith("reject Battery error"));
        assertTrue(host.call("FitCloudModule.getLyricColor").startsWith("reject Lyric color error"));
        // The other calls resolve instead: setLyricColor with false, getWallpaper with null, and
        // setWallpaper with true, with the not-connected notice shown as a toast.
        assertEquals("resolve false", host.call("FitCloudModule.setLyricColor 1 2 3"));
        assertEquals("resolve null", host.call("FitCloudModule.getWallpaper"));
        assertEquals("resolve true", host.call("FitCloudModule.setWallpaper \"dynamic\" 1 \"\""));
        host.settle(100);
        // The expected text is read from the app's string resource, so the check follows the
        // resource and not a fixed text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_not_connect), ShadowToast.getTextOfLatestToast());
        // An address with no device behind it still resolves true. The failure shows as a second
        // DISCONNECTED event, the first having come from initSdk.
        assertEquals("resolve true", host.call("FitCloudModule.connect \"00:00:00:00:00:09\""));
        await(2, "connectStatusChange", "\"DISCONNECTED\"");
        assertEquals("resolve \"DISCONNECTED\"", host.call("FitCloudModule.getConnectStatus"));
    }

    @Test
    public void failsWhatCannotBeDone() throws Exception {
        connect();
        // Index 9 is refused for both the static and the dynamic kind, while the connected case
        // accepted 1 and 2 in setsEachKindOfWallpaper.
        assertEquals("resolve false", host.call("FitCloudModule.setWallpaper \"static\" 9 \"\""));
        assertEquals("resolve false", host.call("FitCloudModule.setWallpaper \"dynamic\" 9 \"\""));
        // A dial that can't be written (its copy in the cache can't be made) resolves false too.
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mNwXuCOFTEMLQkAG3tKgd3Xux0AAAAASUVORK5CYII=";
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "gui_dial_binfile_watch_40000_1_20241023_MP-e3ee24107c1cffae9e4f3587f95b8df8.bin").mkdirs());
        assertEquals("resolve false", host.call("FitCloudModule.setWallpaper \"photo\" 7 \"" + png + "\""));
        // A missing file fails through an OTAResult false event, not through the call's result.
        host.call("FitCloudModule.sendOTAFile \"/no/such/file.bin\"");
        await(1, "OTAResult", "false");
        assertTrue(emitted("OTAResult", "false"));
        // A colour the case refuses settles the promise once, with false.
        List<String> settled = new ArrayList<>();
        // The module is fetched from the React instance so setLyricColor can be called directly,
        // with a Promise that records each way it settles, in order.
        FitCloudModule module = (FitCloudModule) ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getNativeModule("FitCloudModule");
        module.setLyricColor(300, 0, 0, new Promise() {
            public void resolve(Object value) { settled.add(String.valueOf(value)); }
            public void reject(String code, String message) { settled.add(code); }
            public void reject(String code, Throwable throwable) { settled.add(code); }
            public void reject(String message) { settled.add(message); }
            public void reject(Throwable throwable) { settled.add(String.valueOf(throwable)); }
        });
        // The loop stops at the first settlement. The further 100 ms gives any second settlement
        // time to show, and the exact-list assertion would then fail.
        for (int i = 0; i < 250 && settled.isEmpty(); i++) {
            host.settle(20);
        }
        host.settle(100);
        assertEquals("[false]", settled.toString());
    }

    /** The application's RxJava error handler drops errors of ended streams (IO, interrupts) only. */
    @Test
    public void rxErrorsOfEndedStreamsAreDropped() {
        List<Throwable> crashed = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Errors that reach the thread's uncaught handler are collected here, and the old handler
        // is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashed.add(e));
        try {
            // An UndeliverableException wrapping an IO error must not reach the handler, while the
            // IllegalStateException after it must.
            RxJavaPlugins.onError(new UndeliverableException(new java.io.FileNotFoundException()));
            assertTrue(crashed.isEmpty());
            RxJavaPlugins.onError(new IllegalStateException("bug"));
            assertFalse(crashed.isEmpty());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }
}
