/*
 * Runs the app's device detail screens against earbuds served by the host and checks that each
 * screen shows the earbuds' state and that its controls change it. Each test opens its own device
 * through open, which saves a token, connects, and waits until the device is online and its codec
 * state has arrived. Only then does it open the device screen. Screens are found through the
 * navigation host's current destination, and views by their resource id names. The host's steps
 * drive taps, switches and seeks, and waitFor polls CurrentDeviceManager until the earbuds report
 * the new state; openUpgrade adds a served site and network for the firmware tests.
 */
package com.wl.earbuds.ui;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevex.MainApplication;
import com.melbevex.host.AirBluetoothDevice;
import com.melbevex.host.AirBluetoothSocket;
import com.melbevex.host.ScriptHost;
import com.wl.db.model.UgDevice;
import com.wl.earbuds.app.settings.SettingsUtils;
import com.wl.earbuds.bluetooth.connect.ClassicManager;
import com.wl.earbuds.bluetooth.connect.ConnectManager;
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager;
import com.wl.earbuds.data.model.eumn.Codec;
import com.wl.earbuds.data.model.eumn.Equalizer;
import com.wl.earbuds.data.model.eumn.Find;
import com.wl.earbuds.data.model.eumn.Voice;
import com.wl.earbuds.data.model.eumn.WearCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The earbuds' detail screens as the app opens them (HomeActivity's cards and About's rows), on the
 * stand-in earbuds: each shows the earbuds' state and changes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreensTest {
    private static final String H6_PRO = "DRATANEX HiTune H6 Pro";
    private final ScriptHost host = new ScriptHost(System.out);
    // A singleton shared by every test in the run; each test opens a different MAC.
    private final CurrentDeviceManager current = CurrentDeviceManager.INSTANCE;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The texts these tests read are the English ones (the app's default language is Chinese). */
    @Before
    public void english() {
        SettingsUtils.INSTANCE.setLanguage("en");
    }

    @After
    public void tearDown() {
        // Closed after every test, including failed ones.
        host.close();
    }

    /** Stand-in earbuds connected and opened as the JS side has the app open them (goDevice). */
    private void open(String mac, String name) throws Exception {
        host.step("start com.melbevex.TestActivity");
        host.step("earbuds " + mac + " " + name);
        // commit rather than apply writes the token synchronously, so it is stored before the
        // connection starts.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("token", "token-1").commit();
        UgDevice ugDevice = new UgDevice(1, name, name, mac, "1", new Date(), new Date(), false);
        ConnectManager.Companion.getInstance(app).connectUgDevice(ugDevice);
        // The null check comes first because the lookup gives null until a manager for this MAC
        // exists.
        host.waitFor(() -> ClassicManager.INSTANCE.getDeviceManagerByAddress(mac) != null
                && ClassicManager.INSTANCE.getDeviceManagerByAddress(mac).isOnline());
        MainApplication.getInstance().goDevice(ugDevice);
        // A codec state is taken as the sign that the device's state has been read; the extra 300
        // ms lets the screen draw it.
        host.waitFor(() -> current.getCodecState() != null);
        host.settle(300);
    }

    /** The screen HomeActivity's navigation shows. */
    private Fragment screen() {
        // The activity's primary navigation fragment is the nav host, and its child manager's
        // primary fragment is the screen being shown.
        Fragment navHost = ((FragmentActivity) host.current()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends View> T view(String idName) {
        // Looks the id up by name in the app's package, so each view is named as it is in its
        // layout.
        int id = app.getResources().getIdentifier(idName, "id", "com.melbevex");
        return screen().requireView().findViewById(id);
    }

    @Test
    public void dualConnectionSwitchesOnListsThePhonesAndDropsTheOther() throws Exception {
        open("00:11:22:33:55:01", H6_PRO);
        host.step("tap cl_device_dual");
        assertEquals("EarbudsDualFragment", screen().getClass().getSimpleName());
        // Dual connection starts off on these earbuds.
        assertFalse(this.<CompoundButton>view("switch_btn").isChecked());
        host.step("touch switch_btn");
        // Turning it on makes the earbuds report two phones, which the list shows as two rows.
        host.waitFor(() -> current.getDualDeviceList().size() == 2);
        host.settle(100);
        assertTrue(this.<CompoundButton>view("switch_btn").isChecked());
        assertEquals(2, this.<RecyclerView>view("rv_item").getAdapter().getItemCount());
        // On with two phones: the switch asks first, then drops the other phone
        host.step("touch switch_btn");
        host.step("tap btn_confirm");
        // After confirming, one phone remains and the dual state reports off.
        host.waitFor(() -> current.getDualDeviceList().size() == 1);
        assertFalse(current.getDualState().getBoolean());
        assertFalse(this.<CompoundButton>view("switch_btn").isChecked());
    }

    @Test
    public void spatialSoundSwitches() throws Exception {
        open("00:11:22:33:55:02", H6_PRO);
        host.step("tap cl_space_sound");
        // Tapping the row opens the screen; the switch then turns the feature on, as seen in the
        // state the earbuds report back.
        host.step("tap switch_btn");
        host.waitFor(() -> current.getSpaceState().getBoolean());
    }

    @Test
    public void gameModeSwitches() throws Exception {
        open("00:11:22:33:55:03", H6_PRO);
        host.step("tap cl_game_mode");
        // The same pattern as spatial sound: the row opens the screen and the switch turns game
        // mode on.
        host.step("tap switch_btn");
        host.waitFor(() -> current.getGameModeState().getBoolean());
    }

    @Test
    public void hqDecodingSwitchesAndShowsThePhonesCodec() throws Exception {
        open("00:11:22:33:55:04", H6_PRO);
        // The permission is granted before the screen opens, and the screen then shows AAC.
        host.step("grant android.permission.BLUETOOTH_CONNECT");
        host.step("tap cl_hq_decode");
        assertEquals("AAC", this.<TextView>view("tv_codec").getText().toString());
        host.step("tap switch_btn");
        // The first entry of the codec list turns to LDAC once the switch is on; the 100 ms lets
        // the views catch up.
        host.waitFor(() -> current.getCodecState().getCodecData().get(0).getCodec() == Codec.LDAC);
        host.settle(100);
        assertTrue(this.<CompoundButton>view("switch_btn").isChecked());
        assertEquals("LDAC", this.<TextView>view("tv_codec").getText().toString());
    }

    @Test
    public void wearCheckRowSetsIt() throws Exception {
        open("00:11:22:33:55:05", H6_PRO);
        host.step("tap cl_wear_detection");
        // The third row, index 2, sets wear detection to CLOSE.
        host.step("tap rv_item 2");
        host.waitFor(() -> current.getWearCheckState().getWearCheck() == WearCheck.CLOSE);
    }

    @Test
    public void voiceRowAndTipsVolumeSetThem() throws Exception {
        open("00:11:22:33:55:06", H6_PRO);
        host.step("tap cl_earbuds_voice");
        // The tips volume starts at 8 on these earbuds.
        assertEquals("Volume: 8", this.<TextView>view("tips_volume_val").getText().toString());
        // Row 1 picks English; seeking to 12 then sets the tips volume, which the earbuds report
        // back.
        host.step("tap rv_item 1");
        host.waitFor(() -> current.getVoiceState().getVoice() == Voice.ENGLISH);
        host.step("seek seekbar 12");
        host.waitFor(() -> current.getTipsVoiceState().getValue() == 12);
    }

    @Test
    public void equalizerRowSetsThePreset() throws Exception {
        open("00:11:22:33:55:07", H6_PRO);
        host.step("tap cl_equalizer");
        // The equalizer row opens Equalizer2Fragment, where row 4 is DIANZI.
        assertEquals("Equalizer2Fragment", screen().getClass().getSimpleName());
        host.step("tap rv_item 4");
        host.waitFor(() -> current.getEqState().getEqualizer() == Equalizer.DIANZI);
    }

    @Test
    public void findRingsEachEarbudAfterTheVolumeNotice() throws Exception {
        open("00:11:22:33:55:08", H6_PRO);
        host.step("tap cl_find_earbuds");
        host.step("tap rpv_left");
        // Each earbud first shows a volume notice, and confirming it starts the ring.
        host.step("tap btn_confirm");
        host.waitFor(() -> current.getLeftState().getFind() == Find.FIND_LEFT_ON);
        host.step("tap rpv_right");
        host.step("tap btn_confirm");
        host.waitFor(() -> current.getRightState().getFind() == Find.FIND_RIGHT_ON);
        host.settle(100);
        // The right earbud's ring animation is visible while it rings.
        assertEquals(View.VISIBLE, view("iv_right_anim").getVisibility());
        // A ringing earbud stops at once
        host.step("tap rpv_left");
        // There is no confirm step here: stopping a ringing earbud asks nothing.
        host.waitFor(() -> current.getLeftState().getFind() == Find.FIND_LEFT_CLOSE);
    }

    /** The rename screen restored (the system recreating it) when no current device is set yet. */
    @Test
    public void theRenameScreenIsRestoredWithNoCurrentDevice() throws Exception {
        open("00:11:22:33:55:09", H6_PRO);
        // Navigates straight to the destination id instead of through a tap.
        androidx.navigation.fragment.NavHostFragment.findNavController(screen()).navigate(com.wl.earbuds.R.id.earbudsName);
        host.settle(100);
        assertEquals("EarbudsNameFragment", screen().getClass().getSimpleName());
        host.current().recreate(); // posted: it runs in the settle, after the device is cleared
        // Cleared after the recreate is posted and before it runs, so the restored screen finds no
        // device.
        current.setUgDevice(null);
        host.settle(300);
        // Restored without a device, the screen sees the earbuds offline and leaves for home
        assertEquals("HomeFragment", screen().getClass().getSimpleName());
    }

    /** The firmware screen of earbuds opened with the server's site (ApiService.HOST set as the app sets it). */
    private void openUpgrade(String mac, String name, String site) throws Exception {
        // Serves the given folder as the server's site, brings the network up and points the app's
        // API base at it before the device opens.
        host.step("serve " + site);
        host.step("network wifi");
        MainApplication.getInstance().toChangeUrl(com.melbevex.host.Site.url());
        open(mac, name);
        // The dashboard offers the new firmware first (once a run): ignored here, the menu's row opens it
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        // getLatestDialog may be null or already closed, so both are checked.
        if (offer != null && offer.isShowing()) {
            host.step("tap btn_cancel");
        }
        host.step("tap cl_earbuds_upgrade");
        // Two rows are expected in the version list; row 0 opens the upgrade screen.
        host.waitFor(() -> this.<RecyclerView>view("rv_item").getAdapter().getItemCount() == 2);
        host.step("shot version");
        host.step("tap rv_item 0");
        assertEquals("EarbudsUpgradeFragment", screen().getClass().getSimpleName());
    }

    @Test
    public void versionListsTheServersFirmwareAndTheUpgradeSendsItToTheEarbuds() throws Exception {
        openUpgrade("00:11:22:33:55:10", "DRATANEX HiTune Max5", "examples/detail-site");
        // The version the served site offers.
        assertEquals("1.0.4", this.<TextView>view("tv_version").getText().toString());
        host.step("shot upgrade");
        host.step("tap btn_upgrade_status");
        // The prefix check catches the status while the upgrade runs, before it completes.
        host.waitFor(() -> this.<TextView>view("tv_status").getText().toString().startsWith("Upgrad"));
        host.step("shot upgrade-progress");
        host.waitFor(() -> this.<TextView>view("tv_status").getText().toString().equals("Upgrade complete"));
        host.step("shot upgrade-success");
        host.step("tap btn_confirm");
        // Confirming the success returns to the home screen.
        assertEquals("HomeFragment", screen().getClass().getSimpleName());
        // The dashboard's menu, drawn anew on the return, opens the screen again
        host.step("tap cl_earbuds_upgrade");
        // This time the row opens the version list itself, not the upgrade screen.
        assertEquals("EarbudsVersionFragment", screen().getClass().getSimpleName());
    }

    @Test
    public void aDownloadThatFailsLeavesTheUpgradeToRetry() throws Exception {
        // With this site the download fails, and the button goes back to Update so the download
        // can be tried again.
        openUpgrade("00:11:22:33:55:11", "DRATANEX HiTune Max5", "examples/detail-site-gone");
        host.step("tap btn_upgrade_status");
        host.waitFor(() -> this.<TextView>view("tv_status").getText().toString().equals("Download failed"));
        host.step("shot upgrade-download-failed");
        assertEquals("Update", this.<TextView>view("btn_upgrade_status").getText().toString());
    }

    @Test
    public void anEmptyFirmwareListLeavesTheVersionRowAtTheLatest() throws Exception {
        // A site built on the spot whose firmware list is empty, stored under
        // device/firmware/list.
        java.nio.file.Path site = java.nio.file.Files.createTempDirectory("site");
        java.nio.file.Files.createDirectories(site.resolve("device/firmware"));
        java.nio.file.Files.write(site.resolve("device/firmware/list"), "{\"code\":0,\"tip\":\"ok\",\"list\":[]}".getBytes());
        host.step("serve " + site);
        host.step("network wifi");
        MainApplication.getInstance().toChangeUrl(com.melbevex.host.Site.url());
        open("00:11:22:33:55:13", H6_PRO);
        // With no firmware listed, the version row reads as the latest.
        host.waitFor(() -> this.<TextView>view("tv_earbuds_version").getText().toString().endsWith("(latest)"));
        host.step("tap cl_earbuds_upgrade");
        // The row then shows a toast and opens no screen.
        assertEquals("You already have the latest version", ShadowToast.getTextOfLatestToast());
    }

    /** The non-Max earbuds' path (JieLi OTA): complete only once the earbuds answer it, whole. */
    @Test
    public void earbudsInTheirCaseTakeTheJieliUpgradeAndOutOfItAreRefused() throws Exception {
        // The same site as the Max test, now with the H6_PRO earbuds, which take the other upgrade
        // path.
        openUpgrade("00:11:22:33:55:12", H6_PRO, "examples/detail-site");
        host.step("tap btn_upgrade_status");
        host.waitFor(() -> this.<TextView>view("tv_status").getText().toString().equals("Upgrade complete"));
        host.step("tap btn_confirm");
        host.step("tap cl_earbuds_upgrade");
        // The upgrade screen is opened again for a second attempt.
        host.waitFor(() -> this.<RecyclerView>view("rv_item").getAdapter().getItemCount() == 2);
        host.step("tap rv_item 0");
        // Takes the earbuds out of their case before the second attempt.
        host.step("outofcase 00:11:22:33:55:12");
        host.step("tap btn_upgrade_status");
        host.waitFor(() -> "Put both earbuds in the case to upgrade".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the status text empty.
        assertEquals("", this.<TextView>view("tv_status").getText().toString());
    }
}
