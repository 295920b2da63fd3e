/*
 * Drives the earbuds stack under Robolectric through a ScriptHost, whose text steps start an
 * activity and declare Bluetooth devices. The tests then call the app's ConnectManager, the
 * EarbudsHelperKt setters, the database utility and the OTA entry point, and poll the shared
 * CurrentDeviceManager until the expected state appears. Most tests begin with open, which
 * connects earbuds at an address no other test uses and waits until they are online and a fresh
 * codec state exists. ConnectListener events are recorded as strings, so a whole sequence can be
 * checked with one assertEquals.
 */
package com.wl.earbuds;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.LifecycleOwner;

import com.melbevex.MainApplication;
import com.melbevex.host.AirBluetoothAdapter;
import com.melbevex.host.AirBluetoothDevice;
import com.melbevex.host.AirBluetoothSocket;
import com.melbevex.host.ScriptHost;
import com.wl.db.UgDatabaseUtil;
import com.wl.db.model.UgDevice;
import com.wl.earbuds.app.EarbudsAppLifecycles;
import com.wl.earbuds.bluetooth.connect.ClassicManager;
import com.wl.earbuds.bluetooth.connect.ConnectListener;
import com.wl.earbuds.bluetooth.connect.ConnectManager;
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager;
import com.wl.earbuds.bluetooth.earbuds.EarbudsHelperKt;
import com.wl.earbuds.bluetooth.ota.UpgradeState;
import com.wl.earbuds.data.model.entity.CodecState;
import com.wl.earbuds.data.model.entity.OtaBean;
import com.wl.earbuds.data.model.entity.SavedDevice;
import com.wl.earbuds.data.model.eumn.Anc;
import com.wl.earbuds.data.model.eumn.AncLevel;
import com.wl.earbuds.data.model.eumn.Codec;
import com.wl.earbuds.data.model.eumn.Equalizer;
import com.wl.earbuds.viewmodel.DeviceManagerViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The earbuds core's jobs as the app joins them, against the stand-in earbuds (EarbudsPeer). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class, AirBluetoothAdapter.class})
public class EarbudsJobsTest {
    // Used as the declared earbuds' name and as the name column of each UgDevice; the database
    // test checks that a saved row keeps it.
    private static final String NAME = "DRATANEX HiTune Max5";
    private final ScriptHost host = new ScriptHost(System.out);
    // A singleton that is not reset between tests, so each wait is on a condition the current step
    // alone can bring about.
    private final CurrentDeviceManager current = CurrentDeviceManager.INSTANCE;

    // @After runs whether the test passed or failed, so the host is closed after every test.
    @After
    public void tearDown() {
        host.close();
    }

    /** The earbuds (each test its own address) connected by connectUgDevice and opened by goDevice. */
    private UgDevice open(String mac) throws Exception {
        // Starting the activity first gives host.current() a screen; the first test later expects
        // that screen to have become HomeActivity.
        host.step("start com.melbevex.TestActivity");
        host.step("earbuds " + mac + " " + NAME);
        UgDevice ugDevice = new UgDevice(1, "My earbuds", NAME, mac, "1", new Date(), new Date(), false);
        // the last of the start-up chain: a new one (a codec state outlives a change of device)
        CodecState before = current.getCodecState();
        // connectUgDevice returns before the link is up, hence the poll that follows.
        ConnectManager.Companion.getInstance(RuntimeEnvironment.getApplication()).connectUgDevice(ugDevice);
        // The null check must come first, because the manager for this address may not exist yet;
        // each poll looks the manager up again.
        host.waitFor(() -> ClassicManager.INSTANCE.getDeviceManagerByAddress(mac) != null
                && ClassicManager.INSTANCE.getDeviceManagerByAddress(mac).isOnline());
        MainApplication.getInstance().goDevice(ugDevice);
        // The comparison is by reference, so any new CodecState object ends the wait, even one
        // whose contents equal the old one.
        host.waitFor(() -> current.getCodecState() != before);
        return ugDevice;
    }

    /** A ConnectListener that notes each event it hears (first two arguments). */
    private ConnectListener listener(List<String> heard) {
        // A dynamic proxy answers every ConnectListener method, so the test needs no knowledge of
        // each callback's signature.
        return (ConnectListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ConnectListener.class},
                (proxy, method, args) -> {
                    // equals has a boolean return; falling through to return null would make the
                    // proxy throw a NullPointerException.
                    if (method.getName().equals("equals")) return proxy == args[0];
                    String event = method.getName();
                    // args is null for a method with no parameters. At most two arguments are
                    // appended: onConnectFail("00:11:22:33:44:04", 4) becomes "onConnectFail
                    // 00:11:22:33:44:04 4", and onDiscoveryStart() stays "onDiscoveryStart".
                    for (int i = 0; args != null && i < Math.min(2, args.length); i++) event += " " + args[i];
                    heard.add(event);
                    // null suits the void callbacks this records.
                    return null;
                });
    }

    @Test
    public void connectingRunsTheStartUpChainIntoCurrentDeviceManager() throws Exception {
        open("00:11:22:33:44:01");
        // Gives the screen change and the other start-up replies time to land after open's
        // codec-state wait.
        host.settle(100);
        assertEquals("HomeActivity", host.current().getClass().getSimpleName());
        assertTrue(current.isOnline());
        assertEquals("1.0.3", current.getVersionState().getVersion());
        assertEquals(80, current.getBatteryState().getLeftCap());
        assertTrue(current.getBatteryState().getLeftCharge());
        assertEquals(Anc.ANC_ON, current.getAncState().getMode());
        assertEquals(1, current.getDualDeviceList().size());
        assertEquals(1, current.getDualDeviceList().get(0).getIndex());
        assertEquals(Codec.AAC, current.getCodecState().getCodecData().get(0).getCodec());
    }

    @Test
    public void settersChangeTheEarbudsAndTheirRepliesTheState() throws Exception {
        open("00:11:22:33:44:02");
        // Four setters are sent back to back, and only the last one's effect is awaited; the
        // following asserts rely on the earlier replies having been applied by then.
        EarbudsHelperKt.setAnc(Anc.ANC_ON, AncLevel.ANC_LIGHT);
        EarbudsHelperKt.setEq(Equalizer.VOCAL);
        EarbudsHelperKt.switchGameMode(true);
        EarbudsHelperKt.setTipsVolume(3);
        host.waitFor(() -> current.getTipsVoiceState().getValue() == 3);
        assertEquals(AncLevel.ANC_LIGHT, current.getAncState().getLevel());
        assertEquals(Equalizer.VOCAL, current.getEqState().getEqualizer());
        assertTrue(current.getGameModeState().getBoolean());
        // A new connection reads them back from the earbuds
        ConnectManager.Companion.getInstance(RuntimeEnvironment.getApplication()).disconnectDevice("00:11:22:33:44:02");
        host.waitFor(() -> !current.isOnline());
        current.getDeviceManager().connect();
        host.waitFor(() -> current.isOnline());
        // Lets the reconnect's start-up replies arrive before the equalizer is checked.
        host.settle(300);
        assertEquals(Equalizer.VOCAL, current.getEqState().getEqualizer());
    }

    @Test
    public void notificationsUpdateTheState() throws Exception {
        open("00:11:22:33:44:03");
        // The reply to HQ decoding is not read: its codec change comes as a notification
        EarbudsHelperKt.switchHqDecode(true);
        // Polls the first codec entry, since switchHqDecode itself sets no state here.
        host.waitFor(() -> current.getCodecState().getCodecData().get(0).getCodec() == Codec.LDAC);
    }

    /** On a first run no screen has been recorded yet: the earbuds are reconnected all the same. */
    @Test
    public void earbudsWhoseHeadsetLinkComesUpBeforeAnyScreenAreReconnected() throws Exception {
        String mac = "00:11:22:33:44:09";
        // No activity is started first, which gives the first-run case the test's javadoc
        // describes.
        host.step("earbuds " + mac + " " + NAME);
        // The headset link comes up without any connectUgDevice call; the poll then waits for the
        // app to bring the device online on its own.
        host.step("headset " + mac);
        host.waitFor(() -> ClassicManager.INSTANCE.getDeviceManagerByAddress(mac) != null
                && ClassicManager.INSTANCE.getDeviceManagerByAddress(mac).isOnline());
    }

    @Test
    public void disconnectingTakesTheEarbudsOfflineAndTellsTheListeners() throws Exception {
        UgDevice ugDevice = open("00:11:22:33:44:04");
        List<String> failed = new ArrayList<>();
        ConnectManager manager = ConnectManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Added after open, so only events caused by the disconnect are recorded.
        manager.addConnectListener(listener(failed));
        manager.disconnectDevice(ugDevice.getMacAddress());
        host.waitFor(() -> !current.isOnline());
        host.settle(100);
        // An exact list match, so any extra or missing callback fails the test.
        assertEquals(List.of("onConnectFail 00:11:22:33:44:04 4"), failed);
        assertFalse(MainApplication.getInstance().isConnected(ugDevice));
    }

    @Test
    public void earbudsNotBondedAreLookedForAndReportedWhenNotFound() throws Exception {
        host.step("start com.melbevex.TestActivity");
        // Declares a non-earbuds SPP device in range, while the address the test connects to is
        // never declared.
        host.step("spp 00:11:22:33:44:07 Speaker");
        List<String> heard = new ArrayList<>();
        ConnectManager manager = ConnectManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        manager.addConnectListener(listener(heard));
        manager.connectUgDevice(new UgDevice(2, "Away", NAME, "00:11:22:33:44:08", "1", new Date(), new Date(), false));
        host.settle(100);
        // the speaker in range is no earbuds: not reported as found
        assertEquals(List.of("onDiscoveryStart", "onDiscoveryFinished []", "onConnectFail 00:11:22:33:44:08 1"), heard);
    }

    @Test
    public void theDatabaseSavesFindsRenamesAndDeletesEarbuds() throws Exception {
        host.step("start com.melbevex.TestActivity");
        host.step("earbuds 00:11:22:33:44:05 " + NAME);
        BluetoothDevice device = com.melbevex.host.Air.adapter().getRemoteDevice("00:11:22:33:44:05");
        DeviceManagerViewModel viewModel = EarbudsAppLifecycles.Companion.getDeviceManagerViewModelInstance();
        List<SavedDevice> saved = new ArrayList<>();
        // observeForever needs no lifecycle owner; every emission is appended, so the size counts
        // the saves answered.
        viewModel.getUgDeviceLiveData().observeForever(saved::add);
        // Saving the same device twice: the first emission has isAdd true and the second false, so
        // a duplicate is reported but not added.
        viewModel.saveIfNewDevice(device);
        host.waitFor(() -> saved.size() == 1);
        viewModel.saveIfNewDevice(device);
        host.waitFor(() -> saved.size() == 2);
        assertTrue(saved.get(0).isAdd());
        assertFalse(saved.get(1).isAdd());
        UgDevice row = saved.get(0).getUgDevice();
        assertEquals(NAME, row.getName());

        // A one-element array gives the lambdas a slot they can write, since captured locals must
        // be effectively final.
        Object[] result = new Object[1];
        UgDatabaseUtil.INSTANCE.updateName(row.getId(), "Kitchen", rows -> {
            result[0] = rows;
            // The Kotlin callbacks are function types returning Unit, so the lambdas must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        host.waitFor(() -> result[0] != null);
        UgDatabaseUtil.INSTANCE.getUgDeviceByAddress("00:11:22:33:44:05", found -> {
            result[0] = found;
            return Unit.INSTANCE;
        });
        // Checks the type rather than non-null, because result[0] still holds updateName's result
        // until the lookup answers.
        host.waitFor(() -> result[0] instanceof UgDevice);
        assertEquals("Kitchen", ((UgDevice) result[0]).getName());

        List<List<UgDevice>> lists = new ArrayList<>();
        UgDatabaseUtil.INSTANCE.getUgDeviceDao().queryAll().observeForever(lists::add);
        // Waits on the latest emission, since LiveData may emit an empty list before the stored
        // row.
        host.waitFor(() -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 1);
        // The DAO's delete is a suspend function, so runBlocking supplies the continuation; 1
        // means one row was deleted.
        assertEquals(1, (int) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> UgDatabaseUtil.INSTANCE.getUgDeviceDao().deleteUgDevice(row.getId(), continuation)));
        // The observer's latest list becomes empty once the delete is seen.
        host.waitFor(() -> lists.get(lists.size() - 1).isEmpty());
    }

    @Test
    public void aMaxLiteUpgradeSendsTheFileWithProgress() throws Exception {
        open("00:11:22:33:44:06");
        File firmware = File.createTempFile("firmware", ".bin");
        byte[] image = new byte[3000];
        // i * 7 wraps when cast to byte, giving a varied pattern: for example, i = 40 gives 280,
        // which is stored as 24.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        Files.write(firmware.toPath(), image);
        List<UpgradeState> states = new ArrayList<>();
        // The current activity serves as the observer's LifecycleOwner, so it must still be active
        // when the states arrive.
        current.observeUpgradeState((LifecycleOwner) host.current(), states::add);
        EarbudsHelperKt.startOta(new OtaBean(firmware.getPath(), "md5-1"));
        host.waitFor(() -> !states.isEmpty() && states.get(states.size() - 1) instanceof UpgradeState.Success);
        assertTrue(states.get(0) instanceof UpgradeState.Start);
        List<Integer> progress = new ArrayList<>();
        for (UpgradeState state : states) {
            if (state instanceof UpgradeState.Upgrading) progress.add(((UpgradeState.Upgrading) state).getProgress());
        }
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // Requiring at least five progress values checks that the 3000-byte file was sent in steps
        // rather than reported all at once.
        assertTrue(progress.toString(), progress.size() >= 5);
        assertNull(states.stream().filter(s -> s instanceof UpgradeState.Fail).findAny().orElse(null));
        // The device manager is still set after a successful upgrade.
        assertNotNull(current.getDeviceManager());
    }
}
