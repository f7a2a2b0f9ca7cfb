/*
 * Drives the cat tab of MainActivity under Robolectric: the first-run dialog, the cat animation,
 * the three action buttons, the membership button and the cat chooser. Login and member state
 * change between steps. open() builds MainActivity and selects the fourth bottom tab. Helpers read
 * drawable resource ids through shadows so frames can be compared with R.drawable ids. member()
 * signs in over HTTP, marks the account as a member and reloads user info, which opens the
 * chooser's member-only paths. tearDown destroys the controller that open() created, so each test
 * calls open().
 */
package com.galrarel.plancat.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.utils.Getmtdate;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.sonview.my.MemberActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CatFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.fresh();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Selects the tab under test; the 100 ms idle runs the work its click posts before any
        // assertion.
        main.findViewById(R.id.bottom_navigation_bar_4).performClick();
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static int res(Drawable d) {
        // Robolectric records which resource a drawable was inflated from, so frames are compared
        // by R.drawable id rather than by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    /** Waits for the cat's once-a-second timer to put this first frame on iv4, then returns iv4's background. */
    private AnimationDrawable catStarting(int frame) {
        View cat = main.findViewById(R.id.iv4);
        // Both checks are needed: the background may still be a static drawable, or an animation
        // whose first frame belongs to the previously chosen cat.
        TestSupport.idleUntil(() -> cat.getBackground() instanceof AnimationDrawable
                && res(((AnimationDrawable) cat.getBackground()).getFrame(0)) == frame);
        return (AnimationDrawable) cat.getBackground();
    }

    private Dialog chooser() {
        main.findViewById(R.id.showcatlist).performClick();
        // Returns the dialog Robolectric saw last, so it relies on the click opening a new dialog.
        return ShadowDialog.getLatestDialog();
    }

    private void next(Class<?> expected) {
        // Consumes the next started-activity intent, so successive calls check navigations in
        // order; if nothing was started the intent is null and the call throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void catAnimatesFirstRunDialogMovesAndVip() {
        TestSupport.login("13600000001");
        open();
        // After login with a fresh state the stored cat type is 1, the first-run flag is set, and
        // the first-run dialog is open.
        assertEquals(1, SharedUtil.getInt("selecattype"));
        assertTrue(SharedUtil.getBoolean("firstcat"));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        AnimationDrawable cat = catStarting(R.drawable.icon_milkcattz01);
        // The milk cat animation has 10 frames, indices 0 to 9, and ends on icon_milkcatwt05.
        assertEquals(10, cat.getNumberOfFrames());
        assertEquals(R.drawable.icon_milkcatwt05, res(cat.getFrame(9)));
        assertTrue(cat.isRunning());

        ArrayList<View> found = new ArrayList<>();
        first.getWindow().getDecorView().findViewsWithText(found, "领养一只猫咪吧", View.FIND_VIEWS_WITH_TEXT);
        View tapped = found.get(0);
        // findViewsWithText returns the text view itself; the click listener sits on an ancestor,
        // so the loop climbs parents until one has a listener.
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        idle(Duration.ofMillis(10));
        assertFalse(first.isShowing());
        // Closing the first-run dialog opens the chooser, which shows cat 1.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.selcat1).isShown());

        // For each action button, a click must start that button's own background animation, and
        // after 10 seconds of idling the animation must have stopped.
        for (int id : new int[]{R.id.addwelk, R.id.addeta, R.id.cleaeat}) {
            AnimationDrawable move = (AnimationDrawable) main.findViewById(id).getBackground();
            main.findViewById(id).performClick();
            assertTrue(move.isRunning());
            idle(Duration.ofSeconds(10));
            assertFalse(move.isRunning());
        }

        main.findViewById(R.id.gotovip).performClick();
        next(MemberActivity.class);
    }

    @Test
    public void chooserNeedsLoginAndStoresCatsTwoToSixForMembersOnly() {
        // Presetting firstcat skips the first-run dialog, so the chooser opened later is the only
        // dialog.
        SharedUtil.putBoolean("firstcat", true);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.gotovip).performClick();
        // While logged out, the members button shows a toast and opens one-key login.
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        next(OneKeyLoginActivity.class);
        Dialog dialog = chooser();
        // While logged out, both picking cat 2 and its button lead to login, and the stored type
        // stays 1.
        dialog.findViewById(R.id.selcat2).performClick();
        next(OneKeyLoginActivity.class);
        dialog.findViewById(R.id.selebttext2).performClick();
        next(OneKeyLoginActivity.class);
        assertEquals(1, SharedUtil.getInt("selecattype"));

        TestSupport.login("13600000002");
        // A logged-in non-member can preview cat 2 in catimage, but the stored type stays 1.
        // selebttext3 then leads to MemberActivity.
        dialog.findViewById(R.id.selcat2).performClick();
        assertEquals(R.drawable.icon_selecatm2, res(((ImageView) dialog.findViewById(R.id.catimage)).getDrawable()));
        assertEquals(1, SharedUtil.getInt("selecattype"));
        dialog.findViewById(R.id.selcat1).performClick();
        assertEquals(R.drawable.icon_selecatm1, res(((ImageView) dialog.findViewById(R.id.catimage)).getDrawable()));
        assertTrue(dialog.findViewById(R.id.selcat1).isSelected());
        dialog.findViewById(R.id.selebttext3).performClick();
        next(MemberActivity.class);
        dialog.findViewById(R.id.close).performClick();

        member("13600000003");
        assertTrue(SharedUtil.getBoolean("ismember"));
        dialog = chooser();
        // For a member, selebttext2 is hidden, selebttext4 starts no activity, and picking cat 2
        // stores type 2 at once.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.selebttext2).getVisibility());
        dialog.findViewById(R.id.selebttext4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.findViewById(R.id.selcat2).performClick();
        assertEquals(2, SharedUtil.getInt("selecattype"));
        dialog.findViewById(R.id.close).performClick();
        // After the chooser closes, the 11-frame ginger cat animation replaces the milk cat.
        assertEquals(11, catStarting(R.drawable.icon_gingercattz01).getNumberOfFrames());

        dialog = chooser();
        dialog.findViewById(R.id.selcat5).performClick();
        dialog.findViewById(R.id.close).performClick();
        assertEquals(5, SharedUtil.getInt("selecattype"));
        // Cat 5 gets the static icon_selecatm5 as iv4's background, read directly without waiting
        // for an animation.
        assertEquals(R.drawable.icon_selecatm5, res(main.findViewById(R.id.iv4).getBackground()));
    }

    @Test
    public void changingTheCatWhileItsAnimationRestartIsPending() {
        SharedUtil.putBoolean("firstcat", true);
        TestSupport.login("13600000004");
        open();
        member("13600000004");
        catStarting(R.drawable.icon_milkcattz01);
        // The fragment is looked up by its tag "tab3" so its methods can be called directly.
        CatFragment cat = (CatFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        // trl, trr and setanimatcat run just before the cat is switched. After 5 s of idling, iv4
        // must still end up animating the 11-frame ginger cat.
        cat.trl();
        cat.trr();
        cat.setanimatcat(main.findViewById(R.id.iv4));
        Dialog dialog = chooser();
        dialog.findViewById(R.id.selcat2).performClick();
        dialog.findViewById(R.id.close).performClick();
        idle(Duration.ofSeconds(5));
        assertEquals(11, catStarting(R.drawable.icon_gingercattz01).getNumberOfFrames());
    }

    /** Signs in through the server stand-in as an account it made a member, then reads the user info as the app does. */
    private void member(String phone) {
        // The token is issued for this phone, and the account is made a member before quickLogin,
        // so the login response already reflects membership.
        AppServer server = TestSupport.server();
        String token = server.issueOneKeyToken(phone);
        server.makeMember(phone);
        Getmtdate.getmktdate("/Publicapi/User/quickLogin", "{\"access_token\":\"" + token + "\"}", new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Turns a failed request into a test failure by throwing from the callback.
                throw new AssertionError(e);
            }

            @Override
            public void onNext(String s) {
                SharedUtil.putString("userID", JsonParser.parseString(s).getAsJsonObject().getAsJsonObject("info").get("userToken").getAsString());
            }
        });
        // Polls until the stored userID no longer begins with "token-".
        TestSupport.idleUntil(() -> !SharedUtil.getString("userID").startsWith("token-"));
        boolean[] done = {false};
        // getUserInfo reports completion through its callback, so the test waits on the flag; the
        // phone number it stores must match the account signed in.
        MainActivity.getUserInfo(main.getString(R.string.joinType), () -> done[0] = true);
        TestSupport.idleUntil(() -> done[0]);
        assertEquals(phone, SharedUtil.getString("phonenumbers"));
    }
}
