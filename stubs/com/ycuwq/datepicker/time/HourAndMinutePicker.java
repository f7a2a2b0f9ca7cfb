// Stands in for the date picker library's HourAndMinutePicker: two framework NumberPickers for hour and minute.
package com.ycuwq.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Puts two framework NumberPickers side by side, with zero-padded labels 00–23 for the hour and
 * 00–59 for the minute, and hides their inner text fields and blocks their focus so values are
 * picked, not typed.
 */
public class HourAndMinutePicker extends LinearLayout {
    private final NumberPicker hour, minute;

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        hour = add(23);
        minute = add(59);
    }

    private NumberPicker add(int max) {
        NumberPicker p = new NumberPicker(getContext());
        String[] items = new String[max + 1];
        for (int i = 0; i <= max; i++) items[i] = String.format(Locale.US, "%02d", i);
        p.setMaxValue(max);
        p.setDisplayedValues(items);
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        for (int i = 0; i < p.getChildCount(); i++) if (p.getChildAt(i) instanceof EditText) p.getChildAt(i).setVisibility(INVISIBLE);
        addView(p);
        return p;
    }

    public void setTime(int h, int m) {
        hour.setValue(h);
        minute.setValue(m);
    }

    public int getHour() {
        return hour.getValue();
    }

    public int getMinute() {
        return minute.getValue();
    }
}
