// Stands in for the calendar library: the pager adapter over three reused calendar pages.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.calendarview.Calendar;
import com.ldf.calendar.calendarview.CalendarAttr;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    private static CalendarDate selected = new CalendarDate();
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener listener;
    private HashMap<String, String> markData = new HashMap<>();
    private CalendarAttr.CalendarType type = CalendarAttr.CalendarType.MONTH;
    private int weekRow, anchorPos = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate anchor;
    private ViewPager pager;
    private OnCalendarTypeChanged onCalendarTypeChanged;

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    public CalendarViewAdapter(Context context, OnSelectDateListener listener,
                               CalendarAttr.WeekArrayType weekArrayType, DayView dayView) {
        this.listener = listener;
        anchor = selected = new CalendarDate();
        View.OnClickListener click = v -> select(((DayView) v).getDay());
        for (int i = 0; i < 3; i++) pagers.add(new Calendar(context, dayView, click));
    }

    public static void saveSelectedDate(CalendarDate date) {
        selected = date;
    }

    public static CalendarDate loadSelectedDate() {
        return selected;
    }

    private boolean week() {
        return type == CalendarAttr.CalendarType.WEEK;
    }

    private int current() {
        return pager == null ? MonthPager.CURRENT_DAY_INDEX : pager.getCurrentItem();
    }

    private void select(CalendarDate date) {
        int offset = week() ? 0 : date.getYear() * 12 + date.getMonth() - selected.getYear() * 12 - selected.getMonth();
        show(date, current() + offset);
        if (offset == 0) listener.onSelectDate(date);
        else listener.onSelectOtherMonth(offset);
    }

    // the selected date goes to the page at position; the other pages follow from it
    private void show(CalendarDate date, int position) {
        selected = anchor = date;
        anchorPos = position;
        for (Calendar c : pagers) if (c.position >= 0) render(c);
    }

    private void render(Calendar c) {
        int n = c.position - anchorPos;
        c.show(week() ? anchor.plusDays(7 * n) : anchor.plusMonths(n), week(), weekRow, selected, markData);
    }

    public void setMarkData(HashMap<String, String> markData) {
        this.markData = markData;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return type;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged onCalendarTypeChanged) {
        this.onCalendarTypeChanged = onCalendarTypeChanged;
    }

    public void notifyDataChanged() {
        notifyDataChanged(selected);
    }

    public void notifyDataChanged(CalendarDate date) {
        show(date, current());
    }

    public void invalidateCurrentCalendar() {
        notifyDataChanged();
    }

    public void switchToMonth() {
        switchTo(CalendarAttr.CalendarType.MONTH, weekRow);
    }

    public void switchToWeek(int row) {
        switchTo(CalendarAttr.CalendarType.WEEK, row);
    }

    private void switchTo(CalendarAttr.CalendarType type, int row) {
        this.type = type;
        weekRow = row;
        notifyDataChanged();
        if (onCalendarTypeChanged != null) onCalendarTypeChanged.onCalendarTypeChanged(type);
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        pager = (ViewPager) container;
        Calendar c = pagers.get(position % pagers.size());
        c.position = position;
        render(c);
        if (c.getParent() != null) container.removeView(c);
        container.addView(c);
        return c;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // a page already reused for another position stays
        if (((Calendar) object).position == position) container.removeView((View) object);
    }
}
