/*
 * Exercises the time-axis planner fragment that MainActivity hosts when "datetype" is 2. The tests
 * pick a time through the hour-and-minute dialog, add items, toggle completion and swipe-delete.
 * setUp resets storage, builds the activity, and keeps the fragment view and its rltime
 * RecyclerView. The pick, add, content and rowText helpers all work through those. Results depend
 * on the wall clock, so one branch of the first test runs only before 23:58.
 */
package com.galrarel.plancat.view.sonview.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;

@RunWith(RobolectricTestRunner.class)
public class TimeaxisfrangmentTest {
    private static final String PHONE = "13700000006";
    private MainActivity main;
    private View view;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.fresh();
        SharedUtil.putInt("datetype", 2);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        view = main.getSupportFragmentManager().findFragmentByTag(Timeaxisfrangment.class.getName()).getView();
        list = view.findViewById(R.id.rltime);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * opener can be the empty-state view or the body of an existing row; either one opens the
     * shared fouredit input.
     */
    private void add(View opener, String text) {
        opener.performClick();
        ((EditText) view.findViewById(R.id.fouredit)).setText(text);
        view.findViewById(R.id.foursend).performClick();
        idle();
    }

    /**
     * Opens the picker dialog from seletimely, sets it to hour:minute and confirms with agree.
     * timetext changes only if the fragment accepts the chosen time.
     */
    private void pick(int hour, int minute) {
        view.findViewById(R.id.seletimely).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((HourAndMinutePicker) dialog.findViewById(R.id.hourPicker)).setTime(hour, minute);
        dialog.findViewById(R.id.agree).performClick();
        idle();
    }

    /**
     * The first child of swipe_content is the clickable body of a list row, as opposed to the
     * swipe_right actions.
     */
    private View content(int row) {
        return ((ViewGroup) list.getChildAt(row).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    private String rowText(int row) {
        return ((TextView) content(row).findViewById(R.id.eventtext)).getText().toString();
    }

    @Test
    public void pickTimeAddToggleAndSwipeDelete() {
        TestSupport.login(PHONE);
        String shown = text(R.id.timetext);
        // 00:00 today lies before the current time at any moment after midnight, so the pick is
        // refused with a toast and timetext keeps its earlier value.
        pick(0, 0);
        assertEquals("不能早于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, text(R.id.timetext));
        // Expected start of the stamped row: the text, two spaces, today's date and a space. The
        // time is appended only when 23:59 could be picked.
        String stamp = "晨跑  " + LocalDate.now() + " ";
        // 23:59 is tried only while it is still ahead of now, with a margin. Close to midnight,
        // the stamp check covers only the date.
        if (LocalTime.now().isBefore(LocalTime.of(23, 58))) {
            pick(23, 59);
            assertTrue(text(R.id.timetext).startsWith("23时59分"));
            stamp += "23:59";
        }

        // After both adds the list has three rows. Row 0 holds the newer item, row 1 the older
        // one, and row 2 has no swipe actions, so row 2 is not a deletable item.
        add(view.findViewById(R.id.tv_no_datetime), "晨跑");
        // content(1) serves here as the opener for the second item.
        add(content(1), "读书");
        assertEquals(3, list.getChildCount());
        assertEquals(0, ((ViewGroup) list.getChildAt(2).findViewById(R.id.swipe_right)).getChildCount());
        assertTrue(rowText(1).startsWith(stamp));
        assertTrue(rowText(0).startsWith("读书  "));
        // Both new items start out incomplete.
        assertEquals("2", text(R.id.nocompletesizetime));

        // Tapping row 1's body marks the first item done, which leaves 1 done and 1 open.
        content(1).performClick();
        idle();
        assertEquals("1", text(R.id.completesizetime));
        assertEquals("1", text(R.id.nocompletesizetime));
        assertTrue(content(1).findViewById(R.id.selewc).isSelected());

        ((ViewGroup) list.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        idle();
        assertEquals(2, list.getChildCount());
        assertTrue(rowText(0).startsWith("晨跑"));
        assertEquals("0", text(R.id.nocompletesizetime));
        assertEquals(1, Dateutil.gettimedate(LocalDate.now().toString()).size());
    }

    @Test
    public void aRejectedEarlierTimeIsNotStampedOnTheNextItem() {
        TestSupport.login(PHONE);
        // The first five characters of LocalTime.toString are HH:mm.
        String now = LocalTime.now().toString().substring(0, 5);
        pick(0, 0);
        add(view.findViewById(R.id.tv_no_datetime), "晨跑");
        // At exactly 00:00 the pick would not be earlier than now, so the check passes outright.
        // Otherwise the new row must not carry the refused 00:00 time.
        assertTrue(now.equals("00:00") || !rowText(0).startsWith("晨跑  " + LocalDate.now() + " 00:00"));
    }

    @Test
    public void addNeedsLoginAndText() {
        view.findViewById(R.id.tv_no_datetime).performClick();
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(PHONE);
        // An empty text is refused with a toast, and the per-phone Timeaxisentitylist key is never
        // written.
        add(view.findViewById(R.id.tv_no_datetime), "");
        assertEquals("请输入计划事项", ShadowToast.getTextOfLatestToast());
        assertNull(SharedUtil.getString("Timeaxisentitylist" + PHONE));
    }
}
