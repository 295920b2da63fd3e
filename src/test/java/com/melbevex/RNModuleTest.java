/*
 * Checks RNModule end to end through a ScriptHost that plays both the JS caller and the phone. A
 * test sets up networks, devices or an open activity with host.step, calls @ReactMethods with
 * host.call, and lets time pass with settle or await. It then checks the text call returned, the
 * events the host recorded, or the transcript the host printed. Every printed line goes into one
 * in-memory buffer, so printed() searches everything the test has produced so far, not just the
 * last step. setUp resets shared preferences for each test, and tearDown clears the host's static
 * Bluetooth, in-range and site state.
 */
package com.melbevex;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.melbevex.host.AirBluetoothDevice;
import com.melbevex.host.AirBluetoothSocket;
import com.melbevex.host.ScriptHost;
import com.wl.earbuds.app.settings.SettingsUtils;
import com.wl.db.UgDatabaseUtil;
import com.wl.db.model.UgDevice;
import com.wl.earbuds.network.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Date;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RNModule as the app's package makes it, with the start's stand-in devices, Wi-Fi and WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class})
public class RNModuleTest {
    // MAC address of the earbuds that the list, open and delete tests save to the database; the
    // reconnect test uses its own address instead.
    private static final String EARBUDS = "12:34:56:78:9A:BC";
    // Address of the IoT device the network tests put in range; its hotspot name is passed
    // separately in the iot step.
    private static final String IOT = "A4:C1:38:00:00:01";
    // The same application object that ScriptHost uses, so preferences read here are the ones the
    // module wrote.
    private final Application app = RuntimeEnvironment.getApplication();
    // Collects the host's whole transcript; the PrintStream autoflushes, so printed() sees each
    // line as soon as it is written.
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // JUnit makes a new instance for each test method, so each test gets a fresh host; its
    // constructor turns the adapter on.
    private final ScriptHost host = new ScriptHost(new PrintStream(out, true));

    @Before
    public void setUp() throws Exception {
        // SharedPreferencesUtil keeps the first context's file; each test's app has its own.
        Field sp = SharedPreferencesUtil.class.getDeclaredField("sp");
        // setAccessible lets reflection write the field whatever its visibility; a null target is
        // how Field.set addresses a static field.
        sp.setAccessible(true);
        sp.set(null, null);
    }

    @After
    public void tearDown() {
        // close stops the native-modules thread and clears Air, InRange and Site, which are static
        // and would otherwise carry devices and a server into the next test.
        host.close();
    }

    private boolean emitted(String event, String data) {
        // Matches the exact line ScriptHost records for an emit: module.method, then the quoted
        // event name, then the data as JSON. The data's key order and escaping must therefore
        // match what the module produced.
        return host.events().contains("RCTDeviceEventEmitter.emit \"" + event + "\" " + data);
    }

    private boolean printed(String text) {
        return out.toString().contains(text);
    }

    /** Lets time pass until the text is printed (or 5 s). */
    private void await(String text) {
        // 250 passes of settle(20) give about five seconds; on timeout it returns quietly, and the
        // assertion that follows is what fails.
        for (int i = 0; i < 250 && !printed(text); i++) {
            host.settle(20);
        }
    }

    private long save(String mac, String name) throws InterruptedException {
        UgDevice device = new UgDevice(0, name, name, mac, "1", new Date(), new Date(), false);
        // insertUgDevice is a suspend function, so runBlocking supplies the continuation c and
        // waits for it. The Long it returns is the insert's result, which the rename and delete
        // calls later pass as the device's id.
        return (Long) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> UgDatabaseUtil.INSTANCE.getUgDeviceDao().insertUgDevice(device, c));
    }

    // With two SSIDs in range, startScanWifi answers at once and the scan's results arrive later
    // as a broadcast event. That event's data field is the network list as a JSON string nested
    // inside JSON, hence the doubled escaping.
    @Test
    public void scansWifiAndSendsTheResults() throws Exception {
        host.step("wifi HomeNet Office");
        assertEquals("callback [true]", host.call("RNModule.startScanWifi"));
        host.settle(50);
        assertTrue(out.toString(), printed("event BroadcastReceiver_Wifi: {\"result\":true,\"data\":\"[{\\\"SSID\\\":\\\"HomeNet\\\""));
        assertTrue(host.call("RNModule.getWifiList").contains("\\\"SSID\\\":\\\"Office\\\""));
    }

    // With no SSIDs the scan's result broadcast is never printed, while getWifiList still answers
    // with an empty list.
    @Test
    public void noWifiInRangeSendsNoEvent() throws Exception {
        host.step("wifi");
        host.call("RNModule.startScanWifi");
        host.settle(50);
        assertFalse(printed("BroadcastReceiver_Wifi"));
        assertEquals("callback [{\"result\":true,\"data\":\"[]\"}]", host.call("RNModule.getWifiList"));
    }

    // The first argument of setDeviceNetwork picks the path. true goes over the BLE link made by
    // connectBLEDevice and reports way "ble"; false goes through the hotspot joined by
    // connectDeviceHot and reports way "ap".
    @Test
    public void setsUpADeviceNetworkOverBleAndThroughItsHotspot() throws Exception {
        host.call("FitCloudModule.initSdk");
        host.step("iot " + IOT + " Granwin-0001");
        assertEquals("callback [\"success\"]", host.call("RNModule.connectBLEDevice \"" + IOT + "\""));
        host.call("RNModule.setDeviceNetwork true \"HomeNet\" \"secret\" \"token\"");
        await("Granwin_SetDeviceNetwork");
        assertTrue(emitted("Granwin_SetDeviceNetwork", "{\"way\":\"ble\",\"status\":\"success\",\"mac\":\"" + IOT + "\",\"pk\":\"standin-iot\"}"));
        assertEquals("callback [\"success\"]", host.call("RNModule.connectDeviceHot \"Granwin-0001\""));
        host.call("RNModule.setDeviceNetwork false \"HomeNet\" \"secret\" \"token\"");
        host.settle(200);
        assertTrue(emitted("Granwin_SetDeviceNetwork", "{\"way\":\"ap\",\"status\":\"success\",\"mac\":\"" + IOT + "\",\"pk\":\"standin-iot\"}"));
        // log takes neither a callback nor a promise, so call reports "returned" once the method
        // has run.
        assertEquals("returned", host.call("RNModule.log \"done\""));
    }

    // An unknown address and an unknown hotspot both answer "fail". After the hotspot connection
    // is stopped, an "ap" set-up reports failure with neither mac nor pk in its data.
    @Test
    public void networkSetUpFailsWithoutTheDevice() throws Exception {
        host.call("FitCloudModule.initSdk");
        assertEquals("callback [\"fail\"]", host.call("RNModule.connectBLEDevice \"00:00:00:00:00:09\""));
        assertEquals("callback [\"fail\"]", host.call("RNModule.connectDeviceHot \"Nobody\""));
        host.step("iot " + IOT + " Granwin-0001");
        host.call("RNModule.connectDeviceHot \"Granwin-0001\"");
        host.call("RNModule.stopConnectDevice");
        host.call("RNModule.setDeviceNetwork false \"HomeNet\" \"secret\" \"token\"");
        await("Granwin_SetDeviceNetwork");
        // The recorded events are the assertion's message, so a failure shows what was emitted
        // instead.
        assertTrue(host.events().toString(), emitted("Granwin_SetDeviceNetwork", "{\"way\":\"ap\",\"status\":\"fail\"}"));
    }

    // A cancelled answer (-2) and another error code (-4) each close the entry activity without
    // sending an event. Only errCode 0 with a code emits Third_Login_Result, whose result holds
    // the code as a nested JSON string.
    @Test
    public void weChatSignInReachesJs() throws Exception {
        host.call("RNModule.agree");
        host.step("wechat -2");
        assertTrue(printed("closed WXEntryActivity"));
        assertFalse(printed("Third_Login_Result"));
        host.step("wechat -4");
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // the number of occurrences; 2 means both failed answers closed the activity.
        assertEquals(2, out.toString().split("closed WXEntryActivity", -1).length - 1);
        host.step("wechat 0 c0de");
        assertTrue(emitted("Third_Login_Result", "{\"isSuccess\":true,\"platform\":\"wechat\",\"result\":\"{\\\"code\\\":\\\"c0de\\\"}\"}"));
    }

    // The settings calls need an open activity. Their intents name no activity in the app's
    // manifest, so the host prints them as system intents instead of opening them.
    @Test
    public void opensThePhoneSettings() throws Exception {
        host.step("start com.melbevex.RnTestActivity");
        assertEquals("callback [true]", host.call("RNModule.isLocServiceEnable"));
        host.call("RNModule.openGps");
        host.call("RNModule.toWifiSetting");
        host.call("RNModule.toAppSetting");
        assertTrue(printed("system: Intent { act=android.settings.LOCATION_SOURCE_SETTINGS }"));
        assertTrue(printed("system: Intent { act=android.settings.WIFI_SETTINGS }"));
        assertTrue(printed("system: Intent { act=android.settings.SETTINGS }"));
        assertEquals("callback [true]", host.call("RNModule.buildVersionBigAndroid12"));
    }

    // With no activity started, the calls that open screens throw inside the module, and call
    // reports the NullPointerException as text rather than failing the test. Location is switched
    // off through the LocationManager shadow first, so isLocServiceEnable answers false.
    @Test
    public void screensNeedAnActivityInFront() throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        assertEquals("callback [false]", host.call("RNModule.isLocServiceEnable"));
        assertTrue(host.call("RNModule.toWifiSetting").startsWith("threw java.lang.NullPointerException"));
        assertTrue(host.call("RNModule.openScanEarbuds \"\" \"t\"").startsWith("threw java.lang.NullPointerException"));
        assertTrue(host.call("RNModule.gotoHelpHome true").startsWith("threw java.lang.NullPointerException"));
    }

    // queryEarbudsList is called twice on purpose, so the later count proves that one rename
    // prints one updated list, not one per request.
    @Test
    public void listsRenamesAndDeletesEarbuds() throws Exception {
        long id = save(EARBUDS, "DRATANEX HiTune T6");
        host.call("RNModule.queryEarbudsList");
        host.call("RNModule.queryEarbudsList");
        await("DrataNex_earbuds_list_update");
        assertTrue(out.toString(), printed("\\\"name\\\":\\\"DRATANEX HiTune T6\\\""));
        assertTrue(printed("\\\"macAddress\\\":\\\"" + EARBUDS + "\\\""));
        assertTrue(printed("\\\"isOnline\\\":false"));
        host.call("RNModule.reNameEarbuds " + id + " \"Mine\"");
        await("\\\"name\\\":\\\"Mine\\\"");
        // Extra time after the first match lets any duplicate list update arrive before the
        // occurrences are counted.
        host.settle(200);
        // each change once, however often JS asked for the list
        assertEquals(1, out.toString().split(java.util.regex.Pattern.quote("\\\"name\\\":\\\"Mine\\\""), -1).length - 1);
        // The earbuds are disconnected before they are deleted; the list update with an empty
        // ugDevices array then shows the row is gone.
        host.call("RNModule.disconnectEarbuds \"" + EARBUDS + "\"");
        host.call("RNModule.delEarbuds \"" + EARBUDS + "\" " + id);
        await("{\"ugDevices\":\"[]\"}");
        assertTrue(printed("{\"ugDevices\":\"[]\"}"));
    }

    // The earbuds are bonded and in range before they are saved, and an activity is open so
    // openEarbuds can start HomeActivity. The mac and token passed in end up in shared
    // preferences.
    @Test
    public void opensSavedEarbuds() throws Exception {
        host.step("earbuds " + EARBUDS + " DRATANEX HiTune T6");
        save(EARBUDS, "DRATANEX HiTune T6");
        host.step("start com.melbevex.RnTestActivity");
        host.call("RNModule.openEarbuds \"" + EARBUDS + "\" \"tok\"");
        await("opened HomeActivity");
        assertTrue(printed("opened HomeActivity"));
        assertEquals(EARBUDS, SharedPreferencesUtil.getString(app, "connect_earbuds_mac"));
        assertEquals("tok", SharedPreferencesUtil.getString(app, "token"));
    }

    // The mac saved in preferences before start-up is what the app reconnects. The second of
    // settling gives it time to connect before the list is read.
    @Test
    public void reconnectsTheLastOpenedEarbudsAtStart() throws Exception {
        String mac = "12:34:56:78:9A:BD";
        host.step("earbuds " + mac + " DRATANEX HiTune T6");
        save(mac, "DRATANEX HiTune T6");
        SharedPreferencesUtil.saveString(app, "connect_earbuds_mac", mac);
        host.step("start com.melbevex.RnTestActivity");
        host.settle(1000);
        host.call("RNModule.queryEarbudsList");
        await("\\\"isOnline\\\":true");
        assertTrue(out.toString(), printed("\\\"isOnline\\\":true"));
    }

    // Nothing is in range or saved for this address, so no HomeActivity opens, yet the mac is
    // still written to preferences.
    @Test
    public void unknownEarbudsAreNotOpened() throws Exception {
        host.step("start com.melbevex.RnTestActivity");
        host.call("RNModule.openEarbuds \"00:00:00:00:00:09\" \"tok\"");
        host.settle(200);
        assertFalse(printed("opened HomeActivity"));
        assertEquals("00:00:00:00:00:09", SharedPreferencesUtil.getString(app, "connect_earbuds_mac"));
    }

    // back closes the scan screen, so the help screen then opens from RnTestActivity.
    @Test
    public void opensTheScanAndHelpScreens() throws Exception {
        host.step("start com.melbevex.RnTestActivity");
        host.call("RNModule.openScanEarbuds \"pin\" \"tok\"");
        assertTrue(printed("opened DeviceScanActivity"));
        assertEquals("tok", SharedPreferencesUtil.getString(app, "token"));
        host.step("back");
        host.call("RNModule.gotoHelpHome true");
        assertTrue(printed("opened HelpHomeActivity"));
    }

    // setUrl's value is read back with a trailing slash added; the other setters are checked
    // through the singleton and the preferences they write.
    @Test
    public void keepsTheAppSettings() throws Exception {
        host.call("RNModule.setUrl \"http://localhost:8080\"");
        assertEquals("http://localhost:8080/", ApiService.Companion.getHOST());
        host.call("RNModule.setLanguage \"en\"");
        assertEquals("en", SettingsUtils.INSTANCE.getLanguage());
        host.call("RNModule.saveOfflineStatus true");
        host.call("RNModule.saveENV \"test\"");
        assertTrue(SharedPreferencesUtil.getBoolean(app, "isOffline"));
        assertEquals("test", SharedPreferencesUtil.getString(app, "ENV"));
    }

    // Tapping btn_to on the test screen emits NativeToRn_Event with null data and finishes the
    // activity, which the host then reports as closed.
    @Test
    public void testScreenSendsToJsAndCloses() throws Exception {
        host.step("start com.melbevex.RnTestActivity");
        host.call("RNModule.agree");
        host.step("tap btn_to");
        assertTrue(emitted("NativeToRn_Event", "null"));
        assertTrue(printed("closed RnTestActivity"));
    }
}
