/*
 * Day cell for the calendar library's DayView. It looks up its two TextViews once, then restyles
 * them in refreshContent from the inherited day, selected, marked and otherMonth state.
 */
package com.galrarel.plancat.view.sonview.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrarel.plancat.R;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

/**
 * 日历的日期格：日期数字，有计划的日期下方有圆点，选中的日期圆形底色，今天用主题色，非本月的日期变淡。
 */
public class CustomDayView extends DayView {
    private final TextView dayText;
    private final TextView dayMark;
    private final int themeColor;
    /**
     * An oval filled with the theme colour, built once per cell and reused as the selected
     * background.
     */
    private final GradientDrawable selectedBg = new GradientDrawable();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dayText = findViewById(R.id.day_text);
        dayMark = findViewById(R.id.day_mark);
        themeColor = ContextCompat.getColor(context, R.color.colorapptheme);
        selectedBg.setShape(GradientDrawable.OVAL);
        selectedBg.setColor(themeColor);
    }

    @Override
    public void refreshContent() {
        dayText.setText(String.valueOf(day.getDay()));
        // Clearing the background on unselected cells removes the oval left over from an earlier
        // selection.
        dayText.setBackground(selected ? selectedBg : null);
        // Selection wins: a selected cell is always white on the oval. Only unselected cells are
        // compared with new CalendarDate() to get the theme colour.
        dayText.setTextColor(selected ? Color.WHITE : day.equals(new CalendarDate()) ? themeColor : Color.parseColor("#333333"));
        // INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked cells share
        // one height.
        dayMark.setVisibility(marked ? VISIBLE : INVISIBLE);
        // Alpha fades the whole cell, mark included.
        setAlpha(otherMonth ? 0.3f : 1f);
    }

    @Override
    public DayView copy() {
        // Each copy is a new view built from the same layoutResource, with its own TextViews and
        // drawable.
        return new CustomDayView(getContext(), layoutResource);
    }
}
