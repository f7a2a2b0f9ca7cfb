/*
 * Tests WelcomeActivity, the launcher screen: first-run defaults, the privacy dialog and its
 * links, the agree and disagree paths, the offline dialog and the static proxy and VPN checks.
 * launch() resolves the app's launch intent and asserts that it targets WelcomeActivity before
 * building the controller, so every test also covers the manifest entry. Each setup shows the
 * tamper toast and finishes the splash. The privacy and offline flows are still exercised on that
 * finishing activity.
 */
package com.galrarel.plancat.view.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    private ActivityController<WelcomeActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher);
    }

    private static AnimationDrawable splashAnimation(WelcomeActivity splash) {
        // The splash image's background is an AnimationDrawable; isRunning tells whether the
        // activity started the splash animation.
        return (AnimationDrawable) splash.findViewById(R.id.iv).getBackground();
    }

    @Test
    public void firstRunAsksPrivacySeedsDefaultsAndSignatureCheckClosesSplash() throws InterruptedException {
        WelcomeActivity splash = launch().setup().get();
        assertEquals("请勿篡改app", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // First run seeds dsrtype and datetype as 1 and a default countdown list of two holidays
        // under Daosrentitylistnull.
        assertEquals(1, SharedUtil.getInt("dsrtype"));
        assertEquals(1, SharedUtil.getInt("datetype"));
        Daosrentity seeded = new Gson().fromJson(SharedUtil.getString("Daosrentitylistnull"), Daosrentity.class);
        assertEquals(2, seeded.getInfo().size());
        assertEquals("元旦", seeded.getInfo().get(0).getName());
        assertEquals("春节", seeded.getInfo().get(1).getName());

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView text = privacy.findViewById(R.id.textservice);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Spans are sorted by start position, so the user agreement comes before the privacy
        // policy whatever order getSpans gives.
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        String[][] expected = {{"用户协议", app.getString(R.string.userPolicy)}, {"隐私政策", app.getString(R.string.privacyPolicy)}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(text);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][1], page.getStringExtra("url"));
            // Both links use the app name as the page title, unlike the Showdiog agreement links,
            // which pass the phrase.
            assertEquals(app.getString(R.string.app_name), page.getStringExtra("title"));
        }

        // The 1.5 s wait shows that no OAID is stored before agreement.
        Thread.sleep(1500);
        assertNull(SharedUtil.getString("OAID"));
        privacy.findViewById(R.id.agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(SharedUtil.getBoolean("privacy"));
        assertTrue(splashAnimation(splash).isRunning());
        // After agreement the OAID appears later rather than at once, so it is polled for up to
        // about 5 s.
        for (int i = 0; i < 50 && SharedUtil.getString("OAID") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("**", SharedUtil.getString("OAID"));
    }

    @Test
    public void disagreeClosesAndLaterLaunchesFollowTheStoredAnswer() {
        WelcomeActivity splash = launch().setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Setup has already finished the activity, so the flag is reset to see that disagree
        // finishes it by itself.
        shadowOf(splash).resetIsFinishing();
        privacy.findViewById(R.id.disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SharedUtil.getBoolean("privacy"));

        // A stored agreement and a non-default dsrtype: the second launch must skip the dialog and
        // keep dsrtype at 2 instead of reseeding it.
        SharedUtil.putBoolean("privacy", true);
        SharedUtil.putInt("dsrtype", 2);
        ActivityController<WelcomeActivity> closed = launch().setup();
        WelcomeActivity agreed = closed.get();
        // Still the dialog from the first launch, so no new privacy dialog was shown.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertTrue(splashAnimation(agreed).isRunning());
        assertEquals(2, SharedUtil.getInt("dsrtype"));
        assertEquals("请勿篡改app", ShadowToast.getTextOfLatestToast());
        closed.destroy();
        // Ten seconds of main-looper time after destroy lets any delayed step run; TestSupport
        // then reads the yunminselecor field of Yunminselecor, which must remain unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("no host selection behind the failed check", TestSupport.get(Yunminselecor.class, "yunminselecor"));

        ShadowToast.reset();
        ActivityController<WelcomeActivity> again = launch();
        // A launch that is not the task root finishes in create and shows no toast.
        shadowOf(again.get()).setIsTaskRoot(false);
        assertTrue(again.create().get().isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkDialogShowsOnEveryResumeWhileOffline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is reported as disconnected wifi, so the activity counts as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<WelcomeActivity> splash = launch().setup();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        TextView ok = offline.findViewById(R.id.agree);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(offline.isShowing());

        // A pause and resume shows a new offline dialog even though the first was dismissed.
        splash.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != offline && again.isShowing());

        // Once back online, resuming shows no further dialog, so the latest stays the second one.
        shadowOf(cm).setActiveNetworkInfo(online);
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void proxyNeedsHostAndPortAndOnlyAConnectedVpnCounts() {
        // The JVM-wide proxy properties are saved and restored in finally, so other tests see them
        // unchanged.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        try {
            System.clearProperty("http.proxyHost");
            System.setProperty("http.proxyPort", "8888");
            // A port without a host, or a host without a port, is not a proxy; both are needed.
            assertFalse(WelcomeActivity.isWifiProxy(app));
            System.setProperty("http.proxyHost", "proxy.invalid");
            System.clearProperty("http.proxyPort");
            assertFalse(WelcomeActivity.isWifiProxy(app));
            System.setProperty("http.proxyPort", "8888");
            assertTrue(WelcomeActivity.isWifiProxy(app));
        } finally {
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // No VPN network info at all gives false, and so does a disconnected VPN; only a connected
        // one counts.
        assertFalse(WelcomeActivity.checkVPN(app));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(WelcomeActivity.checkVPN(app));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(WelcomeActivity.checkVPN(app));
    }

    private static void restore(String key, String value) {
        // A null original means the property was unset, so it is cleared; System.setProperty
        // rejects a null value.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
