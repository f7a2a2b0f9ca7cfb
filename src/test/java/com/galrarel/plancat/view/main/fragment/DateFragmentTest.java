/*
 * Drives the main screen's date tab under Robolectric. The test seeds one quadrant item and one
 * time-axis item, builds MainActivity, then taps day cells and the navigation buttons. After each
 * step it checks the picked date, both as stored in prefs and as shown in the header, along with
 * the grid size, the per-day marks, and which plan fragment is visible in the date frame. setUp
 * stores datetype 1 before the activity exists, so the screen opens on the quadrant view.
 */
package com.galrarel.plancat.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.entity.Timeaxisentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.sonview.date.Calendarfrangment;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.date.Fourquadrantsfrangment;
import com.galrarel.plancat.view.sonview.date.Timeaxisfrangment;
import com.ldf.calendar.calendarview.Calendar;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateFragmentTest {
    /**
     * Set inside the test rather than setUp, because the items must be stored before the activity
     * is built and reads them.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.fresh();
        TestSupport.login("13700000004");
        // Must run before the activity is built; the value 1 is what makes the first shownPlanView
        // call expect the quadrant label and fragment.
        SharedUtil.putInt("datetype", 1);
    }

    private View find(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        find(id).performClick();
        // Drains the main looper so UI work posted by the click finishes before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day cells shown on the calendar's current page. */
    private List<DayView> days() {
        // MonthPager can hold several page children. Only the one whose position equals the
        // current item contributes, because the inner loop condition rejects every other page on
        // its first check. Invisible cells are skipped, so week mode yields 7 cells.
        MonthPager pager = (MonthPager) find(R.id.calendar_view);
        List<DayView> days = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            Calendar page = (Calendar) pager.getChildAt(i);
            for (int k = 0; page.position == pager.getCurrentItem() && k < page.getChildCount(); k++) {
                if (page.getChildAt(k).getVisibility() == View.VISIBLE) {
                    days.add((DayView) page.getChildAt(k));
                }
            }
        }
        return days;
    }

    private DayView day(LocalDate date) {
        // Matches on the string form of the day; get() throws NoSuchElementException when the date
        // is not on the current page.
        return days().stream().filter(d -> d.getDay().toString().equals(date.toString())).findFirst().get();
    }

    private boolean marked(LocalDate date) {
        // A day counts as marked when its day_mark child is visible.
        return day(date).findViewById(R.id.day_mark).getVisibility() == View.VISIBLE;
    }

    private void assertPicked(LocalDate date) {
        // The header is year年month月day日 without zero padding, so 2025-03-07 must read 2025年3月7日,
        // while seledate holds the ISO form.
        assertEquals(date.toString(), SharedUtil.getString("seledate"));
        assertEquals(date.getYear() + "年" + date.getMonthValue() + "月" + date.getDayOfMonth() + "日", ((TextView) find(R.id.datetext)).getText().toString());
    }

    private Fragment shownPlanView(String label, int datetype) {
        assertEquals(label, ((TextView) find(R.id.dateqhtext)).getText().toString());
        assertEquals(datetype, SharedUtil.getInt("datetype"));
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments whose view sits directly in dateframeLayout and is not hidden count.
            // A second match fails the assertEquals(null, shown) check, and the method returns
            // null when none match.
            if (f.getView() != null && f.getView().getParent() == find(R.id.dateframeLayout) && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void calendarPicksMovesMarksAndSwapsThePlanView() {
        LocalDate today = LocalDate.now();
        // other is in the same Monday-first week as today, so it appears on the 7-cell week page:
        // yesterday, or tomorrow when today is Monday.
        LocalDate other = today.getDayOfWeek() == DayOfWeek.MONDAY ? today.plusDays(1) : today.minusDays(1);
        // The quadrant item goes on other and the time item on today, so which day is marked
        // reveals which view type supplies the marks.
        Dateutil.addfourdate(new Fourdateentity.InfoBean(other.toString(), 2, false, "交周报"));
        Dateutil.addtimedate(new Timeaxisentity.InfoBean(today.toString(), today + " 23:00:00", false, "跑步"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertPicked(today);
        Fragment four = shownPlanView("四象限", 1);
        assertTrue(four instanceof Fourquadrantsfrangment);
        assertEquals(7, days().size());
        // In quadrant mode only quadrant items mark days, so other is marked and today is not.
        assertTrue(marked(other));
        assertFalse(marked(today));

        day(other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPicked(other);
        // The item was stored with type 2, so it is expected in the rl2 list, with nocompletesize2
        // counting it as one open item.
        RecyclerView quadrant2 = four.getView().findViewById(R.id.rl2);
        assertEquals(View.VISIBLE, quadrant2.getVisibility());
        assertEquals("交周报", ((TextView) quadrant2.getChildAt(0).findViewById(R.id.eventtext)).getText().toString());
        assertEquals("1", ((TextView) four.getView().findViewById(R.id.nocompletesize2)).getText().toString());

        // In week mode next and last move the pick by seven days, keeping the weekday.
        click(R.id.next_month);
        assertPicked(other.plusDays(7));
        click(R.id.last_month);
        assertPicked(other);
        click(R.id.back_today_button);
        assertPicked(today);
        // scroll_switch changes to month mode: 42 cells, six weeks. After that, next_month moves
        // the pick by one calendar month.
        click(R.id.scroll_switch);
        assertEquals(42, days().size());
        click(R.id.next_month);
        assertPicked(today.plusMonths(1));
        click(R.id.back_today_button);
        assertPicked(today);

        // Each tap on datetypely advances the mode 1→2→3→1. Time mode marks only today's time
        // item, and calendar mode marks nothing because no calendar items exist.
        click(R.id.datetypely);
        assertTrue(shownPlanView("时间轴", 2) instanceof Timeaxisfrangment);
        assertTrue(marked(today));
        assertFalse(marked(other));
        click(R.id.datetypely);
        assertTrue(shownPlanView("日历", 3) instanceof Calendarfrangment);
        assertFalse(marked(today));
        click(R.id.datetypely);
        // assertSame checks that returning to quadrant mode shows the original fragment instance,
        // not a new one.
        assertSame(four, shownPlanView("四象限", 1));
        assertTrue(marked(other));
    }
}
