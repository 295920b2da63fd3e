/*
 * Opens the web, about, version and language screens through the script host, with no earbuds
 * involved. serve() starts a local server for a folder under examples/ and points the
 * application's server address at it, so it must run before a screen that calls the server starts.
 * Tests start activities by class name with extras, tap views by id and read texts, the WebView's
 * last loaded URL, started intents and toasts. await() polls a text because the server's answers
 * arrive off the main thread, and the host is closed after each test.
 */
package com.wl.earbuds.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevex.MainApplication;
import com.melbevex.host.ScriptHost;
import com.melbevex.host.Site;
import com.wl.earbuds.R;
import com.wl.earbuds.app.settings.SettingsUtils;
import com.wl.earbuds.ui.about.DeviceAboutFragment;
import com.wl.earbuds.ui.about.DeviceAboutViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help, agreement and privacy pages, device about, app version and language screens. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScriptHost host = new ScriptHost(System.out);

    @After
    public void tearDown() {
        host.close();
    }

    /** The app's server setting (RNModule.setUrl) pointed at a local server of an examples/ folder. */
    private void serve(String dir) throws Exception {
        // Called again in the middle of a test, it switches the server to another folder while the
        // screen stays open.
        host.step("serve examples/" + dir);
        ((MainApplication) app).toChangeUrl(Site.url());
    }

    private View view(int id) {
        // Returns null when the current activity has no such view, which the same-version test
        // relies on for tv_desc.
        return host.current().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text of view id once it is expected (the server's answer comes on another thread), or as it is after 10 s. */
    private String await(int id, String expected) {
        // Polls every 50 ms for at most 200 rounds, 10 s in all, and then returns the text even if
        // it never matched, so the assertion shows what was there.
        for (int i = 0; i < 200 && !expected.equals(text(id)); i++) {
            host.settle(50);
        }
        return text(id);
    }

    private String loaded() {
        // Robolectric's WebView records the URL passed to it rather than loading it, so this is
        // the last URL the page asked for.
        return shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void helpHomeOpensTheLinksOfTheProductLine() throws Exception {
        // The foreignTrade extra chooses which store's links the help page opens;
        // getNextStartedActivity takes the next intent Robolectric recorded, and it must be a VIEW
        // intent.
        host.step("start com.wl.earbuds.ui.web.HelpHomeActivity foreignTrade=true");
        view(R.id.ll_faq).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://www.overseas-store.example/pages/app-common-content", faq.getDataString());
        // The first page is closed, so the second start creates a fresh one with
        // foreignTrade=false.
        host.step("back");
        host.step("start com.wl.earbuds.ui.web.HelpHomeActivity foreignTrade=false");
        view(R.id.ll_compatibility).performClick();
        assertEquals("https://www.domestic-store.example/news/1628.html", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void contentPageLoadsFromTheServerAndWithdrawsConsent() throws Exception {
        serve("pages-site");
        host.step("start com.wl.earbuds.ui.web.ContentActivity protocol_type=1");
        // No language was set, so the URL asks for zh_CN; the withdraw button stays hidden while
        // consent has not been given.
        assertEquals(Site.url() + "/agree/index?type=1&lang=zh_CN", loaded());
        assertEquals(View.GONE, view(R.id.btn_withdraw).getVisibility());
        host.step("back");
        // Consent is set before the page starts, so this time the page offers btn_withdraw.
        SettingsUtils.INSTANCE.setAgree(true);
        host.step("start com.wl.earbuds.ui.web.ContentActivity protocol_type=1");
        host.step("tap btn_withdraw");
        host.step("tap btn_confirm");
        assertEquals(false, SettingsUtils.INSTANCE.isAgree());
        // Confirming must clear consent and close every screen, leaving the host with no current
        // activity.
        assertEquals(null, host.current());
    }

    @Test
    public void deviceAboutAndAppVersionReportANewerVersion() throws Exception {
        serve("pages-site");
        host.step("start com.wl.earbuds.ui.about.DeviceAboutActivity");
        // The suffix reads "(new version available)": the server reports a version newer than the
        // installed 1.0.1, so the red upgrade point must also show.
        assertEquals("1.0.1（有新版本）", await(R.id.tv_version, "1.0.1（有新版本）"));
        assertEquals(View.VISIBLE, view(R.id.upgrade_point).getVisibility());
        host.step("tap cl_app_version");
        // The dialog text reads "New version found 1.0.2" followed by the server's notes, and the
        // button reads "Update".
        assertEquals("发现新版本 1.0.2\nFixes and improvements", await(R.id.tv_desc, "发现新版本 1.0.2\nFixes and improvements"));
        assertEquals("更新", text(R.id.btn_check_and_update));
        // UPDATE downloads the file into the app's download folder; once the server has lost it, the
        // download fails and the button offers it again.
        host.step("tap btn_check_and_update");
        String done = host.current().getString(R.string.download_finish);
        assertEquals(done, await(R.id.btn_check_and_update, done));
        // The downloaded file must be 4096 bytes and named after the version, in the app's
        // external Downloads folder.
        assertEquals(4096, new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-1.0.2.apk").length());
        serve("pages-site-latest");
        host.step("tap btn_check_and_update");
        assertEquals("更新", await(R.id.btn_check_and_update, "更新"));
        // The failed download must also leave the download_fail toast.
        assertEquals(host.current().getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceAboutAndAppVersionReportTheSameVersion() throws Exception {
        serve("pages-site-latest");
        host.step("start com.wl.earbuds.ui.about.DeviceAboutActivity");
        // The ViewModel is reached through the navigation host's current fragment, the same
        // two-level lookup as the screens use.
        DeviceAboutViewModel about = (DeviceAboutViewModel) ((DeviceAboutFragment) ((AppCompatActivity) host.current())
                .getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment()).mViewModel;
        // Polls the app version LiveData every 50 ms, up to 10 s, until the server's answer
        // arrives.
        for (int i = 0; i < 200 && about.getAppVersionState().getValue() == null; i++) {
            host.settle(50);
        }
        // The server reports version code 26, and the shown version stays 1.0.1 with no upgrade
        // point, so the versions count as equal.
        assertEquals(26, about.getAppVersionState().getValue().getData().getVersionCode());
        assertEquals("1.0.1", text(R.id.tv_version));
        assertEquals(View.GONE, view(R.id.upgrade_point).getVisibility());
        host.step("tap cl_app_version");
        // The toast reads "Already the latest version", and no update dialog opens, so tv_desc is
        // absent.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(view(R.id.tv_desc));
    }

    @Test
    public void languageChoiceIsAppliedAndKept() throws Exception {
        host.step("start com.wl.earbuds.ui.about.DeviceAboutActivity");
        // With no language chosen, the About screen shows Simplified Chinese, and the language
        // screen's title reads "Language" in Chinese.
        assertEquals("简体中文", text(R.id.tv_language));
        host.step("tap cl_select_language");
        assertEquals("语言", text(R.id.tv_title));
        RecyclerView list = (RecyclerView) view(R.id.rv_language);
        // Row 1 is English; findViewHolderForAdapterPosition gives null for a row that is not laid
        // out, so the list must already be drawn.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle(200);
        assertEquals("en", SettingsUtils.INSTANCE.getLanguage());
        // The choice is applied to the open screen at once: its title turns English without
        // reopening it.
        assertEquals("Language", text(R.id.tv_title));
        host.step("back");
        host.settle(300);
        assertEquals("English", text(R.id.tv_language));
        // The preferences file is read from disk to show the choice is written, not only held in
        // memory; the assertion message is the whole file.
        String kept = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/settings.xml").toPath()));
        assertTrue(kept, kept.contains("<string name=\"language\">en</string>"));
    }

    @Test
    public void protocolPagesBuildTheirUrls() throws Exception {
        serve("pages-site");
        SettingsUtils.INSTANCE.setLanguage("en");
        host.step("start com.wl.earbuds.ui.about.DeviceAboutActivity");
        host.step("tap cl_privacy_policy");
        // With English set, the privacy policy asks for lang=en, and opened from About it shows
        // the withdraw button.
        assertEquals(Site.url() + "/agree/index?type=1&lang=en", loaded());
        assertEquals(View.VISIBLE, view(R.id.btn_withdraw).getVisibility());
        host.step("back");
        // An unknown language code falls back to zh_CN in the URL; the user agreement, type 2,
        // hides the withdraw button.
        SettingsUtils.INSTANCE.setLanguage("xx");
        host.step("tap cl_user_protocol");
        assertEquals(Site.url() + "/agree/index?type=2&lang=zh_CN", loaded());
        assertEquals(View.GONE, view(R.id.btn_withdraw).getVisibility());
        NavController nav = NavHostFragment.findNavController(((AppCompatActivity) host.current())
                .getSupportFragmentManager().getPrimaryNavigationFragment());
        Bundle manual = new Bundle();
        manual.putInt("protocol_type", 3);
        manual.putString("url", "https://example.com/manual.pdf");
        // The fragment is navigated to directly with arguments: type 3 wraps the given url in the
        // app's bundled PDF viewer page.
        nav.navigate(R.id.userProtocolFragment, manual);
        host.settle(50);
        assertEquals("file:///android_asset/pdf-website/index.html?pdf=https://example.com/manual.pdf", loaded());
        manual.putInt("protocol_type", 4);
        nav.navigate(R.id.userProtocolFragment, manual);
        host.settle(50);
        // Type 4 loads the given url unchanged.
        assertEquals("https://example.com/manual.pdf", loaded());
    }
}
