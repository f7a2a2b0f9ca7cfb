/*
 * Tests the Showdiog and Showbuffer dialog helpers under Robolectric, each on a freshly built
 * AppCompatActivity. shownLayout() compares the shown dialog's custom view with a fresh inflation
 * of the expected layout. The comparison goes through sig(), a text dump of the view tree, after
 * the texts the code sets at run time are copied over. The table test clicks one control per
 * dialog and checks which OnClickListeners callback, if any, was logged in said. It also checks
 * that the dialog closed, whether it is cancelable and that no activity started. Further tests
 * cover the agreement links, the VIP card's login branch, the minute wheel, the cat choice and the
 * buffer dialogs' sizing and closing.
 */
package com.galrarel.plancat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.view.main.activity.WebViewActivity;
import com.galrarel.plancat.view.sonview.my.MemberActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowdiogTest {
    /**
     * Passed to dialogs that take a title and expected back in the view named by the table row.
     */
    private static final String T = "标题";
    /**
     * Callback log written by listener; tests clear it before a click or check it afterwards.
     */
    private final StringBuilder said = new StringBuilder();
    private final Showdiog.OnClickListeners listener = new Showdiog.OnClickListeners() {
        public void onCancel() {
            said.append("cancel;");
        }

        public void determine() {
            said.append("determine;");
        }
    };
    private Activity activity;

    /**
     * Lets the table hold each dialog call as a value that is applied to a new Showdiog.
     */
    private interface Open {
        void open(Showdiog showdiog);
    }

    @Before
    public void setUp() {
        TestSupport.fresh();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Recursively joins class name, id, TextView text and children in order, so two trees match
     * only if structure, ids and texts all agree; a TextView with id 5 and text OK inside a
     * FrameLayout without id gives FrameLayout#-1(TextView#5"OK").
     */
    private static String sig(View view) {
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName()).append('#').append(view.getId());
        if (view instanceof TextView) s.append('"').append(((TextView) view).getText()).append('"');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append('(').append(sig(((ViewGroup) view).getChildAt(i))).append(')');
        }
        return s.toString();
    }

    /** The dialog's own view, checked against a fresh copy of its layout (texts the code sets copied over). */
    private View shownLayout(int layout, int... textIds) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The layout's root is read as the first child of the AppCompat custom-view frame.
        View root = ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        View expected = LayoutInflater.from(activity).inflate(layout, null);
        // Texts set at run time differ from the layout's defaults, so they are copied into the
        // fresh inflation; every other text must match the layout as written.
        for (int id : textIds) ((TextView) expected.findViewById(id)).setText(((TextView) root.findViewById(id)).getText());
        assertEquals(sig(expected), sig(root));
        return root;
    }

    /**
     * Takes the next started activity intent off the shadow, or null if none was started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonDialogsOpenTheirLayoutsAndReportAsWritten() {
        // Columns: the call, its layout, the id to click (View.NO_ID clicks the root), the
        // expected log, whether the dialog is cancelable, then optionally an id whose run-time
        // text is copied and the text that id must show; an empty log means the click only closes
        // the dialog.
        Object[][] rows = {
                {(Open) d -> d.showagreecheck(activity, listener), R.layout.dialog_agreecheck, R.id.cancel, "determine;", false, R.id.content},
                {(Open) d -> d.showagreecheck(activity, listener), R.layout.dialog_agreecheck, R.id.agree, "cancel;", false, R.id.content},
                {(Open) d -> d.showdeleteimage(activity, listener), R.layout.dialog_deleteimage, R.id.cancel, "cancel;", false},
                {(Open) d -> d.showdeleteimage(activity, listener), R.layout.dialog_deleteimage, R.id.agree, "determine;", false},
                {(Open) d -> d.showpermissionexternal(activity, listener), R.layout.dialog_external, R.id.cancel, "cancel;", false},
                {(Open) d -> d.showpermissionexternal(activity, listener), R.layout.dialog_external, R.id.agree, "determine;", false},
                {(Open) d -> d.showpermissioncamera(activity, listener), R.layout.dialog_cameraps, R.id.cancel, "cancel;", false},
                {(Open) d -> d.showpermissioncamera(activity, listener), R.layout.dialog_cameraps, R.id.agree, "determine;", false},
                {(Open) d -> d.shownosr(activity, listener), R.layout.dialog_bysr, R.id.cancel, "", false},
                {(Open) d -> d.shownosr(activity, listener), R.layout.dialog_bysr, R.id.agree, "determine;", false},
                {(Open) d -> d.showsavetime(activity, listener), R.layout.dialog_savetime, R.id.stopzz, "cancel;", true},
                {(Open) d -> d.showsavetime(activity, listener), R.layout.dialog_savetime, R.id.agree, "determine;", true},
                {(Open) d -> d.showsavetime(activity, listener), R.layout.dialog_savetime, R.id.close, "", true},
                {(Open) d -> d.showfeedback(activity, T, listener), R.layout.dialog_feedback, R.id.agree, "cancel;", false, R.id.content, T},
                {(Open) d -> d.showloadlink(activity, T, listener), R.layout.dialog_loadlink, R.id.agree, "cancel;", true, R.id.agree, T},
                {(Open) d -> d.showloadlinknoworktime(activity, listener), R.layout.dialog_loadnoworktime, R.id.agree, "cancel;", true},
                {(Open) d -> d.shownowifi(activity), R.layout.dialog_nowifi, R.id.agree, "", false},
                {(Open) d -> d.showontrialmess(activity, T), R.layout.dialog_ontrial, R.id.agree, "", true, R.id.titletext, T},
                {(Open) d -> d.showdiogxx(activity, listener), R.layout.dialog_catxiu, View.NO_ID, "determine;", false},
                {(Open) d -> d.showdiogvip(activity), R.layout.dialog_openvipback, R.id.close, "", false},
                {(Open) d -> d.showcatlist(activity, listener), R.layout.dialog_catlist, R.id.close, "cancel;", true},
        };
        for (Object[] row : rows) {
            said.setLength(0);
            ((Open) row[0]).open(new Showdiog());
            // Only rows with a sixth column have run-time text to copy before comparing.
            View root = row.length > 5 ? shownLayout((Integer) row[1], (Integer) row[5]) : shownLayout((Integer) row[1]);
            // Rows with a seventh column also pin that text to T.
            if (row.length > 6) assertEquals(row[6], ((TextView) root.findViewById((Integer) row[5])).getText().toString());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The layout id goes into the message to tell which dialog failed.
            assertEquals(row[1] + " cancelable", row[4], shadowOf(dialog).isCancelable());
            ((Integer) row[2] == View.NO_ID ? root : root.findViewById((Integer) row[2])).performClick();
            assertEquals(row[1] + " " + row[2], row[3], said.toString());
            assertFalse(dialog.isShowing());
            // None of these clicks may start an activity.
            assertNull(next());
        }
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        new Showdiog().showagreecheck(activity, listener);
        // The agreement text is a Spanned with one clickable span per linked phrase.
        Spanned text = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText();
        // Spans are used in the order getSpans returns them and must match pages in that order.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", activity.getString(R.string.userPolicy)}, {"隐私政策", activity.getString(R.string.privacyPolicy)}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // A null widget is passed; each link must start WebViewActivity with the phrase as
            // title and the string resource as url.
            links[i].onClick(null);
            Intent intent = next();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[i][0], intent.getStringExtra("title"));
            assertEquals(pages[i][1], intent.getStringExtra("url"));
        }
        // Following a link reports nothing to the listener.
        assertEquals("", said.toString());
    }

    @Test
    public void vipCardSendsToMembershipOrLoginAndTrialSkipsClosingScreens() {
        // The logged-out pass comes first, then the same dialog after TestSupport.login.
        for (boolean loggedIn : new boolean[]{false, true}) {
            if (loggedIn) TestSupport.login("13800001401");
            new Showdiog().showdiogvip(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0).performClick();
            assertFalse(dialog.isShowing());
            assertEquals((loggedIn ? MemberActivity.class : OneKeyLoginActivity.class).getName(), next().getComponent().getClassName());
        }
        // One toast in total, because only the logged-out pass asks to log in.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());

        // A finishing activity, and then a destroyed one, must not get a trial dialog, so the
        // latest dialog must be the same before and after both calls.
        ActivityController<AppCompatActivity> closing = Robolectric.buildActivity(AppCompatActivity.class).setup();
        closing.get().finish();
        Dialog before = ShadowDialog.getLatestDialog();
        new Showdiog().showontrialmess(closing.get(), T);
        closing.destroy();
        new Showdiog().showontrialmess(closing.get(), T);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void minuteWheelOffersFiveTo179AndReportsThePick() {
        // Expected reports: the first entry, 5, when the wheel is untouched; then index 10, which
        // is 15, since the entries count up from 5.
        String[] picks = {"5", "15"};
        for (int i = 0; i < 2; i++) {
            String[] got = {null};
            new Showdiog().showseletime(activity, s -> got[0] = s);
            View root = shownLayout(R.layout.dialog_seletime);
            NumberPicker wheel = root.findViewById(R.id.timewhee);
            String[] items = wheel.getDisplayedValues();
            // 175 entries run from 5 to 179, so index 0 is 5 and index 174 is 179.
            assertEquals(175, items.length);
            assertEquals("179", items[174]);
            assertEquals(0, wheel.getValue());
            if (i == 1) {
                // NumberPicker.setValue does not notify the change listener, so the listener is
                // invoked by hand, as a user scroll would.
                wheel.setValue(10);
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 10);
            }
            root.findViewById(R.id.agree).performClick();
            assertEquals(picks[i], got[0]);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        new Showdiog().showseletime(activity, s -> said.append(s));
        // Close dismisses the wheel without reporting any minute.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", said.toString());
    }

    @Test
    public void catChoiceNeedsLoginAndReportsCancelOnce() {
        new Showdiog().showcatlist(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After opening, selecattype reads 1 and the first cat's marks are shown.
        assertEquals(1, SharedUtil.getInt("selecattype"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.havecat1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.selebttext2).getVisibility());
        // While logged out, each of these choices sends to the login screen, stays unselected and
        // leaves selecattype at 1.
        for (int id : new int[]{R.id.selcat1, R.id.selcat3, R.id.selebttext4}) {
            dialog.findViewById(id).performClick();
            assertEquals(OneKeyLoginActivity.class.getName(), next().getComponent().getClassName());
            assertFalse(dialog.findViewById(id).isSelected());
        }
        assertEquals(1, SharedUtil.getInt("selecattype"));
        // After login, picking the third cat selects it and clears the first.
        TestSupport.login("13800001402");
        dialog.findViewById(R.id.selcat3).performClick();
        assertTrue(dialog.findViewById(R.id.selcat3).isSelected());
        assertFalse(dialog.findViewById(R.id.selcat1).isSelected());
        // Cancelling logs cancel exactly once; the looper is idled to deliver it.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel;", said.toString());
    }

    @Test
    public void bufferDialogsOpenTheirLayoutsAndCloseTheLatest() {
        // closedialog on a Showbuffer that never showed anything must not throw.
        new Showbuffer().closedialog();
        // Expected size in pixels: integer division drops any remainder, so a 960-pixel-wide
        // screen gives 320 for both width and height.
        int third = activity.getResources().getDisplayMetrics().widthPixels / 3;
        Showbuffer buffer = new Showbuffer();
        buffer.showdialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        shownLayout(R.layout.dialog_buffer);
        assertEquals(third, first.getWindow().getAttributes().width);
        assertEquals(third, first.getWindow().getAttributes().height);
        assertTrue(shadowOf(first).isCancelable());
        buffer.showdialoggolden(activity);
        Dialog golden = ShadowDialog.getLatestDialog();
        shownLayout(R.layout.dialog_buffer);
        assertEquals(third, golden.getWindow().getAttributes().width);
        // showdialogload returns the Showbuffer itself, so calls can be chained.
        assertEquals(buffer, buffer.showdialogload(activity, R.drawable.icon_selecatm1));
        Dialog load = ShadowDialog.getLatestDialog();
        shownLayout(R.layout.dialog_loadbuffer);
        // Of the buffer dialogs, only the load variant is not cancelable.
        assertFalse(shadowOf(load).isCancelable());
        // closedialog closes only the most recently shown buffer dialog; the first two stay
        // showing.
        buffer.closedialog();
        assertFalse(load.isShowing());
        assertTrue(first.isShowing() && golden.isShowing());
        // A new Showdiog with no dialog shown must also close without error.
        new Showdiog().closedialog();
    }
}
