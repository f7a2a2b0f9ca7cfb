/*
 * Drives the app from launch to its four main tabs under Robolectric's native graphics at a
 * 360x720 dp xxhdpi screen. BASE_SERVER_URL is set before anything starts. Then the launcher
 * activity is built, Yunminselecor is asked for a host, and the test waits on its callback before
 * building MainActivity and clicking each tab in turn. Each capture goes through show, which lays
 * out the window, prints its visible texts and writes a PNG.
 */
package com.galrarel.plancat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.main.activity.Yunminselecor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appserver.AppServer;

/**
 * The app's start in its host: Robolectric launches the manifest's launcher activity with the
 * server stand-in behind BASE_SERVER_URL, then goes on as the splash would, to MainActivity and
 * each tab, printing each screen's texts and saving a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class Start {
    /**
     * Single-slot array so the anonymous callback can write the result. null means still waiting,
     * and "none" means the host lookup reported an error.
     */
    private final String[] done = {null};

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the launcher activity is built, so any request it makes goes to the server
        // started here.
        SharedUtil.putString("BASE_SERVER_URL", AppServer.start().url());
        // The activity class comes from the package manager's launch intent, so the test follows
        // whatever the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through create, start and resume and makes it visible.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Read straight after setup, so it is the dialog the launch opened; it is null when none
        // was shown.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("splash", splash.getWindow().getDecorView());
        if (privacy != null) {
            show("privacy", privacy.getWindow().getDecorView());
        }
        // Prints the latest toast text (null if none) and whether the splash has already called
        // finish.
        System.out.println("[start] splash toast: " + ShadowToast.getTextOfLatestToast() + ", closed: " + splash.isFinishing());

        Yunminselecor.getInstance().getyuing(new Yunminselecor.OnClickListeners() {
            @Override
            public void onsuccess(String hosturl) {
                done[0] = hosturl;
            }

            @Override
            public void onerror() {
                done[0] = "none";
            }
        });
        // Up to 600 rounds of 100 ms, about one minute, each draining the main looper so posted
        // callbacks can run. If the time runs out, the host prints as null and the test goes on.
        for (int i = 0; i < 600 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("[start] host: " + done[0] + ", BASE_SERVER_URL: " + SharedUtil.getString("BASE_SERVER_URL"));

        // Built directly with no intent, not through the splash's own navigation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Fifteen rounds of 100 ms real sleep plus 100 ms of looper time give each tab about
            // 1.5 s for server answers and delayed posts before the capture.
            for (int k = 0; k < 15; k++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            show("main_tab" + (i + 1), main.getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws Exception {
        // A root with no size yet is measured at exactly 1080 x 2160 px, which is 360 x 720 dp at
        // xxhdpi's factor of 3.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[start] " + name + ":" + texts);
        // Sized by the layout call above, so a view that had no size still gets the fallback
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Overwrites target/<name>.png. The target directory must already exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is hidden or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass with non-empty text is included, so buttons and edit fields appear
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
