// Stands in for the calendar library: one pager page, a 6x7 month grid (Monday first) or one week row.
package com.ldf.calendar.calendarview;

import android.content.Context;
import android.view.ViewGroup;

import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;

import java.util.Map;

public class Calendar extends ViewGroup {
    public int position = -1;
    private CalendarDate seed = new CalendarDate();
    private final DayView[] cells = new DayView[42];

    public Calendar(Context context, DayView renderer, OnClickListener onClick) {
        super(context);
        for (int i = 0; i < 42; i++) {
            cells[i] = renderer.copy();
            cells[i].setOnClickListener(onClick);
            addView(cells[i]);
        }
    }

    public CalendarDate getSeedDate() {
        return seed;
    }

    // the grid row of a day in its month
    public static int rowOf(CalendarDate d) {
        return (d.plusDays(1 - d.getDay()).getWeekIndex() + d.getDay() - 1) / 7;
    }

    public void show(CalendarDate seed, boolean week, int weekRow, CalendarDate selected, Map<String, String> marks) {
        this.seed = seed;
        CalendarDate start = seed.plusDays(-seed.getWeekIndex() - 7 * (week ? weekRow : rowOf(seed)));
        for (int i = 0; i < 42; i++) {
            CalendarDate d = start.plusDays(i);
            cells[i].setVisibility(!week || i / 7 == weekRow ? VISIBLE : GONE);
            cells[i].refresh(d, d.equals(selected), !week && d.getMonth() != seed.getMonth(), marks.containsKey(d.toString()));
        }
    }

    private int cellHeight() {
        return ((MonthPager) getParent()).getCellHeight();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() / 7, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(cellHeight(), MeasureSpec.EXACTLY);
        for (DayView c : cells) c.measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = (r - l) / 7, h = cellHeight();
        for (int i = 0; i < 42; i++) cells[i].layout(i % 7 * w, i / 7 * h, i % 7 * w + w, i / 7 * h + h);
    }
}
