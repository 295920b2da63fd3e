/*
 * Runs HomeActivity under Robolectric with the Bluetooth device and socket classes shadowed, so
 * the script host plays the earbuds. Every test except the ExpandableLayout one first calls
 * open(), which saves the device, connects it from the device list and opens the home screen. The
 * tests then tap views by id through the host and wait until CurrentDeviceManager's state, the
 * shown texts or the database row match. view() searches only the selected tab's fragment, and
 * saved() turns the database's callback lookup into a blocking call. Native graphics mode lets the
 * battery test read real pixels from a drawn view.
 */
package com.wl.earbuds.ui;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevex.host.AirBluetoothDevice;
import com.melbevex.host.AirBluetoothSocket;
import com.melbevex.host.ScriptHost;
import cn.wandersnail.bluetooth.BTManager;
import com.wl.db.UgDatabaseUtil;
import com.wl.db.model.UgDevice;
import com.wl.earbuds.app.AppViewModelsKt;
import com.wl.earbuds.app.settings.SettingsUtils;
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager;
import com.wl.earbuds.data.model.entity.BatteryState;
import com.wl.earbuds.data.model.eumn.Anc;
import com.wl.earbuds.data.model.eumn.AncLevel;
import com.wl.earbuds.data.model.eumn.Gesture;
import com.wl.earbuds.ui.device.DeviceListActivity;
import com.wl.earbuds.ui.home.HomeActivity;
import com.wl.earbuds.weight.expandable.ExpandableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HomeActivity's three tabs as the app opens them (a saved device tapped in the device list), on
 * stand-in earbuds: the dashboard's cards, gestures and About's actions, then the cards' rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {
    /** Each test's own earbuds: the app's connection managers live as long as the process. */
    private static int tests;
    // ++tests runs once per instance, and JUnit makes a new instance for each test method, so the
    // first test gets 00:11:22:33:66:01 and the seventh 00:11:22:33:66:07; %02d pads the counter
    // to two digits.
    private final String MAC = String.format("00:11:22:33:66:%02d", ++tests);
    // The host writes its log to System.out and is closed in tearDown after each test.
    private final ScriptHost host = new ScriptHost(System.out);
    // The process-wide singleton holding the connected earbuds' state; tests poll it for online,
    // codec, ANC, gesture and battery state, and for the saved device.
    private final CurrentDeviceManager current = CurrentDeviceManager.INSTANCE;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The texts these tests read are the English ones (the app's default language is Chinese). */
    @Before
    public void english() {
        // JUnit runs this before the test body, so every screen that open() starts is created with
        // English set.
        SettingsUtils.INSTANCE.setLanguage("en");
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the host is closed after every test.
        host.close();
    }

    /** Stand-in earbuds saved as the scan saves them, then connected and opened from the device list. */
    private void open() throws Exception {
        host.step("earbuds " + MAC + " DRATANEX HiTune T6");
        host.step("grant android.permission.BLUETOOTH_CONNECT");
        // getRemoteDevice rejects an address that is not a well-formed MAC, which the format
        // string above guarantees; the device is saved directly, as a scan would save it, so the
        // list has a row without scanning.
        AppViewModelsKt.getDeviceManagerViewModel().saveIfNewDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        host.step("start com.wl.earbuds.ui.device.DeviceListActivity");
        // Waits for the device list to show exactly one row, the device just saved, before
        // anything is tapped in it.
        host.waitFor(() -> ((RecyclerView) host.current().findViewById(com.wl.earbuds.R.id.rv_item)).getAdapter().getItemCount() == 1);
        host.step("tap tv_connect");
        // The null check lets the poll run while the connection started by tv_connect is not yet
        // registered under this MAC; the wait ends only once it reports connected.
        host.waitFor(() -> BTManager.getInstance().getConnection(MAC) != null && BTManager.getInstance().getConnection(MAC).isConnected());
        host.step("tap tv_name");
        // Tapping the row's name opens HomeActivity at once, so this is checked before any
        // waiting.
        assertTrue(host.current() instanceof HomeActivity);
        // Being online is not enough: the test also waits for a codec state, then gives the
        // screens 300 ms to show what the earbuds reported.
        host.waitFor(() -> current.isOnline() && current.getCodecState() != null);
        host.settle(300);
    }

    /** The screen shown: HomeFragment's selected tab, or the screen the navigation shows. */
    private View view(String idName) {
        // Ids are looked up by name in the com.melbevex package, not com.wl.earbuds; a name that
        // resolves to no view leaves found null and fails with an AssertionError naming it.
        int id = app.getResources().getIdentifier(idName, "id", "com.melbevex");
        Fragment navHost = ((FragmentActivity) host.current()).getSupportFragmentManager().getPrimaryNavigationFragment();
        // The activity's primary navigation fragment is the navigation host, and its child
        // manager's primary navigation fragment is the screen now shown; requireView throws if
        // that screen has no view yet.
        View found = navHost.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(id);
        if (found == null) {
            throw new AssertionError("no view " + idName);
        }
        return found;
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private UgDevice saved() {
        // The lookup answers through a callback, so an AtomicReference and a one-element array
        // carry the row and a done flag out of the lambda, which may only capture effectively
        // final locals.
        AtomicReference<UgDevice> row = new AtomicReference<>();
        boolean[] done = {false};
        UgDatabaseUtil.INSTANCE.getUgDeviceByAddress(MAC, found -> {
            row.set(found);
            done[0] = true;
            // The callback is a Kotlin function type returning Unit, hence Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        host.waitFor(() -> done[0]);
        // Returns whatever the callback passed, which the forgetting tests expect to be null once
        // the row is deleted; each call runs a fresh lookup, so polling saved() inside waitFor
        // sees later changes.
        return row.get();
    }

    @Test
    public void theDashboardShowsTheEarbudsState() throws Exception {
        open();
        // Each value is what the host's earbuds report, read once after open() has settled; no
        // polling is needed here.
        assertEquals("80%", text("tv_battery_left"));
        assertEquals("75%", text("tv_battery_right"));
        assertEquals("60%", text("tv_battery_box"));
        assertEquals("Deep", text("tv_denoise_level"));
        assertEquals("Classic", text("tv_equalizer"));
        assertEquals("Off", text("tv_game_mode"));
        assertEquals("1.0.3", text("tv_earbuds_version"));
    }

    @Test
    public void ancModeAndLevelSetFromTheCardReachTheEarbudsAndTheLevelRowShowsOnlyForAncOn() throws Exception {
        open();
        // The level row is expected visible right after opening, so the earbuds start with ANC on.
        assertEquals(View.VISIBLE, view("cl_anc_method").getVisibility());
        host.step("tap ccl_anc_close");
        host.waitFor(() -> current.getAncState().getMode() == Anc.ANC_CLOSE);
        host.waitFor(() -> view("cl_anc_method").getVisibility() == View.GONE);
        host.settle(1100); // an ANC tap within a second of the last one only changes the card
        host.step("tap ccl_anc");
        host.waitFor(() -> current.getAncState().getMode() == Anc.ANC_ON);
        host.waitFor(() -> view("cl_anc_method").getVisibility() == View.VISIBLE);
        host.step("tap cl_anc_method");
        // Row 0 of the list that cl_anc_method opens is expected to be the light level, which must
        // then reach the earbuds and show as Light on the card.
        host.step("tap rv_item 0");
        host.waitFor(() -> current.getAncState().getLevel() == AncLevel.ANC_LIGHT);
        host.waitFor(() -> text("tv_denoise_level").equals("Light"));
    }

    @Test
    public void aGestureSetOnTheGesturesTabReachesTheEarbuds() throws Exception {
        open();
        host.step("tap menu_operate");
        // Row 0 picks the gesture to change and row 2 the command for it; the test expects this
        // pair to set the left single tap to VOLUME_UP.
        host.step("tap rv_item 0");
        host.step("tap rv_item 2");
        host.waitFor(() -> current.getGestureState().getLeftSingle() == Gesture.VOLUME_UP);
        host.waitFor(() -> text("tv_command").equals("Volume up"));
    }

    @Test
    public void aboutRenamesTheEarbudsInTheDatabaseAndTheTitle() throws Exception {
        open();
        host.step("tap menu_about");
        host.step("tap cl_earbuds_name");
        // The host types the new name into et_name before btn_confirm saves it.
        host.step("text et_name Kitchen buds");
        host.step("tap btn_confirm");
        // Both the database row and the title must change; the row is polled through saved(),
        // since the write completes asynchronously.
        host.waitFor(() -> "Kitchen buds".equals(saved().getName()));
        host.waitFor(() -> text("tv_title").equals("Kitchen buds"));
    }

    @Test
    public void aDisconnectFromAboutShowsTheReconnectStateWhoseButtonReconnects() throws Exception {
        open();
        host.step("tap menu_about");
        host.step("tap tv_disconnect");
        host.waitFor(() -> !current.isOnline());
        host.step("tap menu_device");
        // After the disconnect the dashboard hides the battery card and its status text offers
        // Connect, whose tap must bring the earbuds back online and the card back.
        assertEquals(View.GONE, view("cl_battery").getVisibility());
        assertEquals("Connect", text("tv_status"));
        host.step("tap tv_status");
        host.waitFor(() -> current.isOnline());
        host.waitFor(() -> view("cl_battery").getVisibility() == View.VISIBLE);
    }

    @Test
    public void forgettingFromAboutDeletesTheEarbudsAndLeaves() throws Exception {
        open();
        host.step("tap menu_about");
        // Forgetting has no confirmation step: one tap must delete the row, return to the device
        // list and leave the manager offline.
        host.step("tap cl_delete_device");
        host.waitFor(() -> saved() == null);
        assertTrue(host.current() instanceof DeviceListActivity);
        assertFalse(current.isOnline());
    }

    @Test
    public void theFactoryResetAsksFirstThenResetsAndForgetsTheEarbuds() throws Exception {
        open();
        host.step("tap menu_about");
        host.step("tap cl_recovery");
        // Cancel is tried first; after 700 ms the test checks the home screen is still open, so
        // cancelling must not reset.
        host.step("tap btn_cancel");
        host.settle(700);
        assertTrue(host.current() instanceof HomeActivity);
        host.step("tap cl_recovery");
        host.step("tap btn_confirm");
        host.waitFor(() -> saved() == null);
        host.waitFor(() -> host.current() instanceof DeviceListActivity);
        // Besides the row and the screen, the manager itself must drop the device.
        assertNull(current.getUgDevice());
    }

    @Test
    public void theExpandableLayoutSlidesToTheHeightOfTheChildItShows() {
        // No earbuds are needed: the layout is built directly with two children, 100 and 40 pixels
        // tall, so the expected height tells which child it slid to.
        ExpandableLayout layout = new ExpandableLayout(app);
        View tall = new View(app);
        layout.addView(tall, new LinearLayout.LayoutParams(100, 100));
        layout.addView(new View(app), new LinearLayout.LayoutParams(100, 40));
        layout.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width is exactly 100; a height spec of 0 is UNSPECIFIED with size 0, letting the
        // children report their own heights.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0);
        layout.setView(tall);
        Transformation slide = new Transformation();
        // Animation.getTransformation fixes the start time at the first call, 0 ms here; the call
        // at 1000 ms then drives the slide to its end if its duration is no longer than a second.
        layout.getAnimation().getTransformation(0, slide);
        layout.getAnimation().getTransformation(1000, slide);
        // The height the animation leaves in the layout params is the tall child's 100, not the
        // other child's 40.
        assertEquals(100, layout.getLayoutParams().height);
    }

    @Test
    public void theBatteryCardHidesAnAbsentEarbudAndDrawsChargingInThePrimaryColour() throws Exception {
        open();
        // With the first value 255 the left card is expected to disappear, while the right side
        // shows 40%.
        current.updateBatteryState(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC),
                new BatteryState(255, false, 40, true, 60, false));
        // Gives the update 100 ms to reach the views before they are read.
        host.settle(100);
        assertEquals(View.GONE, view("cl_battery_left").getVisibility());
        assertEquals("40%", text("tv_battery_right"));
        View battery = view("battery_right");
        // createBitmap throws for a zero width or height, so the battery view must already be laid
        // out; drawing it into the bitmap needs the native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(battery.getWidth(), battery.getHeight(), Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(bitmap));
        int primary = ContextCompat.getColor(app, com.wl.resource.R.color.color_primary);
        // The sample point lies one fifth across and halfway down; for a 100 by 40 view that is
        // pixel (20, 20).
        assertEquals(primary, bitmap.getPixel(battery.getWidth() / 5, battery.getHeight() / 2));
    }
}
