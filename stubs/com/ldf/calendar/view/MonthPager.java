// Stands in for the calendar library: the calendar's view pager, and the behaviour that keeps the view below it under its visible rows.
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.calendarview.Calendar;
import com.ldf.calendar.component.CalendarViewAdapter;

public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX = 5000;
    private int viewHeight;

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getCellHeight() {
        return viewHeight / 6;
    }

    public int getRowIndex() {
        return Calendar.rowOf(CalendarViewAdapter.loadSelectedDate());
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    public static class ContentBehavior extends CoordinatorLayout.Behavior<View> {
        private View pager;

        public ContentBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private int top() {
            return (int) pager.getY() + pager.getMeasuredHeight();
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            if (dependency instanceof MonthPager) pager = dependency;
            return dependency instanceof MonthPager;
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
            parent.onMeasureChild(child, widthSpec, widthUsed, heightSpec, top());
            return true;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            parent.onLayoutChild(child, layoutDirection);
            child.offsetTopAndBottom(top());
            return true;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            if (child.getTop() != top()) child.requestLayout();
            return false;
        }
    }
}
