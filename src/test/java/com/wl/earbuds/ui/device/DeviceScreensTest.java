/*
 * Runs the entry screens under Robolectric with the Bluetooth adapter, device and socket classes
 * shadowed, so the host's script decides which earbuds exist, whether Bluetooth is on and how long
 * discovery runs. Tests start activities by class name, tap or hold views by id, and poll
 * scanScreen(), the fragment in fl_container, or listed(), the device list's row count. saved() is
 * the shared setup: it declares the earbuds, saves them as a scan would and waits for the list to
 * show them.
 */
package com.wl.earbuds.ui.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevex.host.AirBluetoothAdapter;
import com.melbevex.host.AirBluetoothDevice;
import com.melbevex.host.AirBluetoothSocket;
import com.melbevex.host.ScriptHost;
import com.wl.earbuds.R;
import com.wl.earbuds.app.AppViewModelsKt;
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager;
import com.wl.earbuds.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The native entry flow (guide, device list, scan) as the app starts it, against stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class, AirBluetoothAdapter.class})
public class DeviceScreensTest {
    // The same address is spelled out in saved() and in the home test, so changing it means
    // changing all three.
    private static final String EARBUDS = "earbuds 00:11:22:33:44:66 DRATANEX HiTune T6";
    private final ScriptHost host = new ScriptHost(System.out);

    @After
    public void tearDown() {
        host.close();
    }

    private Fragment scanScreen() {
        // Null until the scan activity has put a fragment in fl_container.
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private int listed() {
        return ((RecyclerView) host.current().findViewById(R.id.rv_item)).getAdapter().getItemCount();
    }

    /** The earbuds saved as the scan saves them, and the device list showing them. */
    private void saved() throws Exception {
        host.step(EARBUDS);
        // Saved directly, as the scan saves it, so the list has a row without scanning.
        AppViewModelsKt.getDeviceManagerViewModel().saveIfNewDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66"));
        host.step("start com.wl.earbuds.ui.device.DeviceListActivity");
        host.waitFor(() -> listed() == 1);
    }

    @Test
    public void theGuideStartsTheDeviceList() throws Exception {
        // start_images is a JSON array holding one image resource URI for the guide.
        host.step("start com.wl.earbuds.ui.home.GuideActivity start_images=[\"android.resource://com.melbevex/mipmap/img_starter\"]");
        Activity guide = host.current();
        host.step("tap btn_start");
        // Starting the list must finish the guide, and a fresh start lists no devices.
        assertTrue(guide.isFinishing());
        assertTrue(host.current() instanceof DeviceListActivity);
        assertEquals(0, listed());
    }

    @Test
    public void theScanFindsConnectsAndSavesTheEarbudsThatTheListThenShows() throws Exception {
        host.step(EARBUDS);
        host.step("start com.wl.earbuds.ui.device.DeviceListActivity");
        host.step("tap btn_add_device");
        host.waitFor(() -> scanScreen() instanceof SelectDeviceFragment);
        // Tapping the found earbuds connects and saves them; after 300 ms, going back must show
        // them in the list.
        host.step("tap tv_name");
        host.step("wait 300");
        host.step("back");
        host.waitFor(() -> listed() == 1);
    }

    @Test
    public void aLongPressSelectsADeviceToDelete() throws Exception {
        saved();
        // A long press on the row selects it for deletion, and btn_delete must then empty the
        // list.
        host.step("hold tv_name");
        host.step("tap btn_delete");
        host.waitFor(() -> listed() == 0);
    }

    @Test
    public void aListedDeviceOpensTheEarbudsHome() throws Exception {
        saved();
        host.step("tap tv_name");
        assertTrue(host.current() instanceof HomeActivity);
        // Opening from the list must make the tapped device the current one.
        assertEquals("00:11:22:33:44:66", CurrentDeviceManager.INSTANCE.getAddress());
    }

    @Test
    public void withBluetoothOffTheNoBluetoothScreenRescansOnceItIsOn() throws Exception {
        host.step("bluetooth off");
        host.step("start com.wl.earbuds.ui.device.DeviceScanActivity");
        assertTrue(scanScreen() instanceof NoBluetoothFragment);
        host.step("tap btn_rescan");
        // With Bluetooth still off, a rescan keeps the no-Bluetooth screen; once it is on, with
        // discovery set to 1000, the next tap must start searching.
        assertTrue(scanScreen() instanceof NoBluetoothFragment);
        host.step("bluetooth on");
        host.step("discovery 1000");
        host.step("wait 500"); // a second tap within 500 ms is dropped
        host.step("tap btn_rescan");
        assertTrue(scanScreen() instanceof SearchingDeviceFragment);
    }

    @Test
    public void whenNoneIsFoundItsScreenRescans() throws Exception {
        host.step("start com.wl.earbuds.ui.device.DeviceScanActivity");
        // No earbuds are declared yet, so the scan must end on the not-found screen; declaring
        // them and rescanning must then list them.
        host.waitFor(() -> scanScreen() instanceof NoDeviceFoundFragment);
        host.step(EARBUDS);
        host.step("tap btn_rescan");
        host.waitFor(() -> scanScreen() instanceof SelectDeviceFragment);
    }

    @Test
    public void onlyEarbudsOfTheNameAskedForAreListed() throws Exception {
        host.step(EARBUDS);
        host.step("start com.wl.earbuds.ui.device.DeviceScanActivity name=\"Acme\"");
        // The name extra does not match the declared earbuds' name, so the scan must find nothing.
        host.waitFor(() -> scanScreen() instanceof NoDeviceFoundFragment);
    }
}
