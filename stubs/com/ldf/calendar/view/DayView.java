// Stands in for the calendar library: the base of a day cell, inflated from a layout.
package com.ldf.calendar.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.ldf.calendar.model.CalendarDate;

public abstract class DayView extends FrameLayout {
    protected final int layoutResource;
    protected CalendarDate day;
    protected boolean selected, otherMonth, marked;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        inflate(context, layoutResource, this);
    }

    public CalendarDate getDay() {
        return day;
    }

    public void refresh(CalendarDate day, boolean selected, boolean otherMonth, boolean marked) {
        this.day = day;
        this.selected = selected;
        this.otherMonth = otherMonth;
        this.marked = marked;
        refreshContent();
    }

    public abstract void refreshContent();

    public abstract DayView copy();
}
