/*
 * Exercises the calendar-mode plan list inside MainActivity. setUp stores datetype 3 before
 * building the activity, so Calendarfrangment is attached under its class name as tag, and keeps
 * its view and rlrl list. The first test adds two items through the input dialog, toggles one by
 * tapping and removes it through the swipe menu, checking order, counters and what Dateutil
 * stores. The second test checks the login gate and the empty-text rejection.
 */
package com.galrarel.plancat.view.sonview.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CalendarfrangmentTest {
    private static final String PHONE = "13700000007";
    private MainActivity main;
    private View view;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.fresh();
        SharedUtil.putInt("datetype", 3);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag returns null if calendar mode did not attach this fragment, and
        // getView() then throws.
        view = main.getSupportFragmentManager().findFragmentByTag(Calendarfrangment.class.getName()).getView();
        list = view.findViewById(R.id.rlrl);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * opener shows the input; the text goes into fouredit and foursend submits, then the looper
     * drains so the list refreshes.
     */
    private void add(int opener, String text) {
        view.findViewById(opener).performClick();
        ((EditText) view.findViewById(R.id.fouredit)).setText(text);
        view.findViewById(R.id.foursend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int index) {
        // Each list child is a swipe layout: the visible row is the first child of swipe_content,
        // and swipe_right holds the delete action.
        return ((ViewGroup) list.getChildAt(index).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    @Test
    public void addToggleAndSwipeDeleteForThePickedDay() {
        TestSupport.login(PHONE);
        add(R.id.tv_no_daterl, "买菜");
        add(R.id.addfour1, "洗衣服");
        // The newest item is listed first.
        assertEquals("洗衣服", text(row(0), R.id.eventtext));
        assertEquals("买菜", text(row(1), R.id.eventtext));
        assertEquals("2", text(view, R.id.nocompletesizerl));
        assertEquals("0", text(view, R.id.completesizerl));

        // Tapping toggles the item done, and done items sort after open ones, so 洗衣服 moves to
        // index 1 with wctext shown and selewc selected.
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("买菜", text(row(0), R.id.eventtext));
        assertEquals("洗衣服", text(row(1), R.id.eventtext));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.wctext).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.wctext).getVisibility());
        assertTrue(row(1).findViewById(R.id.selewc).isSelected());
        assertEquals("1", text(view, R.id.nocompletesizerl));
        assertEquals("1", text(view, R.id.completesizerl));

        ((ViewGroup) list.getChildAt(1).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletion removes only the swiped row, and storage for today keeps the remaining item.
        assertEquals(1, list.getChildCount());
        assertEquals("买菜", text(row(0), R.id.eventtext));
        assertEquals("0", text(view, R.id.completesizerl));
        assertEquals(1, Dateutil.getrilidate(LocalDate.now().toString()).size());
    }

    @Test
    public void addNeedsLoginAndText() {
        // Not logged in yet: tapping add shows a toast and starts OneKeyLoginActivity instead of
        // opening the input.
        view.findViewById(R.id.addfour1).performClick();
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(PHONE);
        add(R.id.tv_no_daterl, "");
        assertEquals("请输入计划事项", ShadowToast.getTextOfLatestToast());
        // Empty text is rejected with a toast and nothing is written, so this account's storage
        // key stays null.
        assertNull(SharedUtil.getString("Calendarentitylist" + PHONE));
    }
}
