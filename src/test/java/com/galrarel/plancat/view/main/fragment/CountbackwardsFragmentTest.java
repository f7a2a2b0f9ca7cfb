/*
 * Checks the countdown tab of MainActivity: the list of past and future dates with its filter and
 * summary text, the swipe menu's pin, delete and edit actions, the details screen and the editor.
 * Entries are seeded through Dateutil.adddsr after login and read back with
 * Dateutil.getdsrlist(0), so tests check both storage and what the RecyclerView shows. setUp
 * stores dsrtype 1, under which the list opens on 全部. Tests pause MainActivity while an editor is
 * in front and resume it before checking the list.
 */
package com.galrarel.plancat.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.sonview.countbackwards.CountbackwardsdetailsActivity;
import com.galrarel.plancat.view.sonview.countbackwards.CountbackwardseditActivity;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountbackwardsFragmentTest {
    /**
     * One fixed past date, plus future set to today plus 40 days, gives each test one entry of
     * each kind whatever day it runs.
     */
    private static final String PAST = "2020-05-01";
    private final String future = LocalDate.now().plusDays(40).toString();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.fresh();
        SharedUtil.putInt("dsrtype", 1);
    }

    @After
    public void tearDown() {
        // Null when a test failed before open(), and then there is nothing to tear down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.bottom_navigation_bar_2).performClick();
        idle();
    }

    private static void idle() {
        // A fixed 500 ms of main-looper time follows each open, filter change and menu tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rl);
    }

    private String row(int i, int id) {
        // Reads a laid-out child, so i is a position among visible rows, not an adapter position.
        return ((TextView) list().getChildAt(i).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String counts(int down, int up) {
        // down counts future entries and up counts past ones, as the editor test's counts(1, 0)
        // for a 2030 date shows; counts(1, 1) means one of each.
        return "已记录" + down + "个倒数日，" + up + "个正数日\n不错过，让时间，变得有仪式感";
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Daosrentity.InfoBean b : Dateutil.getdsrlist(0)) {
            // Pairs name and date so the content and order of storage compare as one list.
            names.add(b.getName() + " " + b.getDate());
        }
        return names;
    }

    /** Taps the row's swipe-menu button with this label, as the library's menu view reports it. */
    private void menu(int i, String label) {
        ArrayList<View> found = new ArrayList<>();
        list().getChildAt(i).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        // The text found lies inside the menu item; climbing parents reaches the view tagged with
        // SwipeMenuBridge, whose click runs the action.
        while (!(item.getTag() instanceof SwipeMenuBridge)) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listFiltersTicksAndOpensDetails() {
        TestSupport.login("13800000001");
        Dateutil.adddsr(new Daosrentity.InfoBean("生日", PAST));
        Dateutil.adddsr(new Daosrentity.InfoBean("考试", future));
        open();
        assertEquals("全部", text(R.id.dsrqhtext));
        assertEquals(counts(1, 1), text(R.id.dsrnumber));
        assertEquals(2, list().getChildCount());
        assertEquals("考试", row(0, R.id.titletext));
        assertEquals("还有", row(0, R.id.timetext));
        // An entry 40 days ahead is listed first, shown as 39 with 还有; the past entry is shown
        // with 已经.
        assertEquals("39", row(0, R.id.datetext));
        assertEquals("已经", row(1, R.id.timetext));
        String shown = row(0, R.id.datetextsim);
        // The secondary date text changes over time, so the test waits until it differs from the
        // value first read.
        TestSupport.idleUntil(() -> !shown.equals(row(0, R.id.datetextsim)));

        String[] filters = {"倒数日", "正数日", "全部"};
        String[] first = {"考试", "生日", "考试"};
        // Starting from 全部, each filter click moves to 倒数日, then 正数日, then back to 全部. The first
        // two filters show one row each: the future entry, then the past one.
        for (int k = 0; k < 3; k++) {
            main.findViewById(R.id.dsrqhly).performClick();
            idle();
            assertEquals(filters[k], text(R.id.dsrqhtext));
            assertEquals(k == 2 ? 2 : 1, list().getChildCount());
            assertEquals(first[k], row(0, R.id.titletext));
        }

        View tapped = list().getChildAt(0).findViewById(R.id.titletext);
        // Climbs from the title to the row view that holds the click listener.
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent details = next(CountbackwardsdetailsActivity.class);
        assertEquals("考试", details.getStringExtra("textstr"));
        assertEquals(future, details.getStringExtra("timetext"));
        CountbackwardsdetailsActivity screen = Robolectric.buildActivity(CountbackwardsdetailsActivity.class, details).setup().get();
        assertEquals("考试", ((TextView) screen.findViewById(R.id.titletext)).getText().toString());
        assertEquals(future, ((TextView) screen.findViewById(R.id.dsrdate)).getText().toString());
        assertEquals("还有", ((TextView) screen.findViewById(R.id.timetext)).getText().toString());
        // The details screen receives the name and date as extras and shows the same 39-day count.
        assertTrue(((TextView) screen.findViewById(R.id.datetext)).getText().toString().startsWith("39天"));
    }

    @Test
    public void addNeedsLoginAndEmptyListsInvite() {
        open();
        // With no entries the list is hidden and the invite view shows; two filter clicks switch
        // the invite text to the 正数日 wording.
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_daterl).getVisibility());
        assertEquals("快去添加倒数日吧！", text(R.id.tv_no_date));
        assertEquals(counts(0, 0), text(R.id.dsrnumber));
        main.findViewById(R.id.dsrqhly).performClick();
        main.findViewById(R.id.dsrqhly).performClick();
        assertEquals("快去添加正数日吧！", text(R.id.tv_no_date));

        // Adding while logged out shows a toast and opens login; once logged in, tapping the
        // empty-list invite opens the editor.
        main.findViewById(R.id.adddsr).performClick();
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        next(OneKeyLoginActivity.class);
        TestSupport.login("13800000002");
        main.findViewById(R.id.tv_no_daterl).performClick();
        next(CountbackwardseditActivity.class);
    }

    @Test
    public void swipeMenuPinsAndDeletes() {
        TestSupport.login("13800000003");
        Dateutil.adddsr(new Daosrentity.InfoBean("甲", PAST));
        Dateutil.adddsr(new Daosrentity.InfoBean("乙", future));
        Dateutil.adddsr(new Daosrentity.InfoBean("丙", future));
        open();
        // Pinning 丙 moves it ahead of 乙 in storage, while 甲 stays first in both storage and the
        // list.
        menu(2, "置顶");
        assertEquals(List.of("甲 " + PAST, "丙 " + future, "乙 " + future), stored());
        assertEquals("甲", row(0, R.id.titletext));

        // Deleting row 1 removes 丙 from storage and from the list, and the summary returns to one
        // of each. Two more deletes of row 0 empty everything.
        menu(1, "删除");
        assertEquals(List.of("甲 " + PAST, "乙 " + future), stored());
        assertEquals(2, list().getChildCount());
        assertEquals(counts(1, 1), text(R.id.dsrnumber));
        menu(0, "删除");
        menu(0, "删除");
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_daterl).getVisibility());
        assertEquals(counts(0, 0), text(R.id.dsrnumber));
    }

    @Test
    public void pinningUnderAFilterKeepsTheOtherKind() {
        TestSupport.login("13800000005");
        Dateutil.adddsr(new Daosrentity.InfoBean("甲", PAST));
        Dateutil.adddsr(new Daosrentity.InfoBean("乙", future));
        Dateutil.adddsr(new Daosrentity.InfoBean("丙", future));
        // With dsrtype 2 the pin acts on the filtered list. Storage must still keep 甲, now after
        // the two future entries, and 乙 heads the shown list.
        SharedUtil.putInt("dsrtype", 2);
        open();
        menu(1, "置顶");
        assertEquals(List.of("乙 " + future, "丙 " + future, "甲 " + PAST), stored());
        assertEquals("乙", row(0, R.id.titletext));
    }

    @Test
    public void aDragBeforeAnyRowWasSwipedIsHarmless() {
        TestSupport.login("13800000006");
        Dateutil.adddsr(new Daosrentity.InfoBean("甲", future));
        open();
        SwipeRecyclerViews rl = main.findViewById(R.id.rl);
        long t = SystemClock.uptimeMillis();
        // A synthetic down, a move 100 px left and an up at the same height go to
        // onInterceptTouchEvent with no row swiped first; the single row must remain afterwards.
        rl.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 2000, 0));
        rl.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 2000, 0));
        rl.onInterceptTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 2000, 0));
        idle();
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void editorSavesNewAndEditedEntries() {
        TestSupport.login("13800000004");
        open();
        main.findViewById(R.id.adddsr).performClick();
        ActivityController<CountbackwardseditActivity> add = Robolectric.buildActivity(CountbackwardseditActivity.class, next(CountbackwardseditActivity.class));
        CountbackwardseditActivity editor = add.setup().get();
        // MainActivity is paused while the editor is in front and resumed before its list is read.
        controller.pause();
        editor.findViewById(R.id.save).performClick();
        // Saving with an empty name shows a toast and keeps the editor open.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.dsrname)).setText(" 旅行 ");
        ((DatePicker) editor.findViewById(R.id.datepicker)).updateDate(2030, 2, 9);
        // DatePicker months start at 0, so (2030, 2, 9) above is 9 March 2030, passed on later as
        // "2030-03-09"; the name typed with spaces is listed trimmed.
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        controller.resume();
        idle();
        assertEquals("旅行", row(0, R.id.titletext));
        assertEquals(counts(1, 0), text(R.id.dsrnumber));

        menu(0, "编辑");
        Intent edit = next(CountbackwardseditActivity.class);
        assertEquals("旅行", edit.getStringExtra("textstr"));
        // Edit passes the stored name and ISO date as extras, and the editor opens with both
        // filled in.
        assertEquals("2030-03-09", edit.getStringExtra("timetext"));
        controller.pause();
        editor = Robolectric.buildActivity(CountbackwardseditActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.dsrname);
        assertEquals("旅行", name.getText().toString());
        assertEquals(2030, ((DatePicker) editor.findViewById(R.id.datepicker)).getYear());
        name.setText("出游");
        editor.findViewById(R.id.save).performClick();
        controller.resume();
        idle();
        // Renaming leaves a single stored entry with the new name and the same date, rather than
        // adding a second one.
        assertEquals(List.of("出游 2030-03-09"), stored());
        assertEquals(1, list().getChildCount());
        assertEquals("出游", row(0, R.id.titletext));
    }
}
