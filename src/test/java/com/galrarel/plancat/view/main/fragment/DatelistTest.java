/*
 * Verifies the month grid from Datelist.getdatelist, its display through Dateadapter, and
 * LunarCalendar's text. The grid helper recomputes every expected cell with java.time and compares
 * date, day number, same-month flag, today flag and lunar text, then returns the cells for further
 * checks. Offsets are tested across year boundaries in both directions, along with padding around
 * January, December and a leap February.
 */
package com.galrarel.plancat.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.adapter.Dateadapter;
import com.galrarel.plancat.entity.Calendarentity;
import com.galrarel.plancat.utils.LunarCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatelistTest {
    @Before
    public void setUp() {
        TestSupport.fresh();
    }

    /** Checks all 42 cells against the shown month (Monday first) and returns them. */
    private static List<Calendarentity> grid(int offset, int year, int month, int shownYear, int shownMonth) {
        // offset is added to year/month to choose the shown month, which shownYear/shownMonth
        // restate for checking.
        List<Calendarentity> cells = Datelist.getdatelist(offset, year, month, 1);
        assertEquals(42, cells.size());
        LocalDate first = LocalDate.of(shownYear, shownMonth, 1);
        // Steps back getDayOfWeek().getValue() - 1 days to the Monday on or before the 1st. For
        // example, 2025-01-01 is a Wednesday (value 3), so the grid starts two days earlier on
        // 2024-12-30.
        LocalDate day = first.minusDays(first.getDayOfWeek().getValue() - 1);
        for (Calendarentity cell : cells) {
            assertEquals(day.toString(), cell.getDate());
            assertEquals(day.getDayOfMonth(), cell.getNumberdate());
            // The day string is the assertion message, so a failure names the cell; padding days
            // from neighbouring months must have samemonth false.
            assertEquals(day.toString(), day.getMonthValue() == shownMonth, cell.isSamemonth());
            assertEquals(day.toString(), day.equals(LocalDate.now()), cell.isToday());
            // The expected lunar text comes from the same call with false, so this checks wiring
            // only; the lunar values themselves are pinned in lunarTextOfKnownDays.
            assertEquals(day.toString(), new LunarCalendar().getLunarDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), false), cell.getChinesedate());
            day = day.plusDays(1);
        }
        return cells;
    }

    @Test
    public void thisMonthShowsInTheDayGrid() {
        LocalDate now = LocalDate.now();
        List<Calendarentity> cells = grid(0, now.getYear(), now.getMonthValue(), now.getYear(), now.getMonthValue());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 7));
        Dateadapter adapter = new Dateadapter(activity);
        // A one-element array lets the lambda record the tapped cell, since a captured local must
        // be effectively final.
        Calendarentity[] tapped = {null};
        adapter.setOnItemClickListener(c -> tapped[0] = c);
        adapter.setDatas(cells);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Offset 0 shows the current month, so exactly one cell has isToday set and get()
        // succeeds.
        int today = cells.indexOf(cells.stream().filter(Calendarentity::isToday).findFirst().get());
        View cell = list.getLayoutManager().findViewByPosition(today);
        assertEquals(String.valueOf(now.getDayOfMonth()), ((TextView) cell.findViewById(R.id.datetext)).getText().toString());
        assertEquals(cells.get(today).getChinesedate(), ((TextView) cell.findViewById(R.id.chinesedatetext)).getText().toString());
        assertEquals(Color.parseColor("#25C16A"), ((ColorDrawable) cell.getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) cell.findViewById(R.id.datetext)).getCurrentTextColor());
        // Index 41 is always a next-month padding day. Even a month starting on Sunday with 31
        // days fills only cells 6 to 36.
        View other = list.getLayoutManager().findViewByPosition(41);
        assertEquals(Color.parseColor("#8997A5"), ((TextView) other.findViewById(R.id.chinesedatetext)).getCurrentTextColor());
        cell.performClick();
        assertSame(cells.get(today), tapped[0]);
    }

    @Test
    public void monthOffsetsCrossYearsBothWays() {
        // Offsets: November + 3 gives February 2025; December + 12 gives December 2025; January −
        // 1 gives December 2023; January − 14 gives November 2022.
        grid(3, 2024, 11, 2025, 2);
        grid(1, 2024, 11, 2024, 12);
        grid(12, 2024, 12, 2025, 12);
        grid(-1, 2024, 1, 2023, 12);
        grid(-12, 2024, 1, 2023, 1);
        grid(-14, 2024, 1, 2022, 11);
    }

    @Test
    public void januaryPadsWithDecemberAndDecemberWithJanuary() {
        List<Calendarentity> jan = grid(0, 2025, 1, 2025, 1);
        assertEquals("2024-12-30", jan.get(0).getDate());
        assertEquals("2025-01-01", jan.get(2).getDate());
        List<Calendarentity> dec = grid(0, 2024, 12, 2024, 12);
        assertEquals("2024-11-25", dec.get(0).getDate());
        assertEquals("2025-01-05", dec.get(41).getDate());
        // 2024-01-01 is a Monday, so no padding precedes it. February 2024 starts on Thursday,
        // giving three padding cells, so index 31 is the leap day.
        assertEquals("2024-01-01", grid(0, 2024, 1, 2024, 1).get(0).getDate());
        assertEquals("2024-02-29", grid(0, 2024, 2, 2024, 2).get(31).getDate());
    }

    @Test
    public void lunarTextOfKnownDays() {
        LunarCalendar lc = new LunarCalendar();
        assertEquals("正月", lc.getLunarDate(2024, 2, 10, false));
        assertEquals("初一", lc.getLunarDate(2024, 2, 10, true));
        assertEquals("正月", lc.getLunarDate(2025, 1, 29, false));
        assertEquals("闰二月", lc.getLunarDate(2023, 3, 22, false));
        assertEquals("三月", lc.getLunarDate(2023, 4, 20, false));
        assertEquals("初五", lc.getLunarDate(2024, 2, 14, false));
        assertEquals("十五", lc.getLunarDate(2024, 2, 24, false));
        assertEquals("二十", lc.getLunarDate(2024, 2, 29, false));
        assertEquals("廿三", lc.getLunarDate(2024, 3, 3, false));
        assertEquals("三十", lc.getLunarDate(2024, 2, 9, false));
        assertEquals("腊月", lc.getLunarDate(2024, 1, 11, false));
        assertEquals("冬月", lc.getLunarDate(2023, 12, 13, false));
        assertEquals("正月", lc.getLunarDate(1900, 1, 31, false));
        assertEquals("", lc.getLunarDate(1900, 1, 30, false));
        assertEquals("", lc.getLunarDate(2101, 6, 1, false));
    }
}
