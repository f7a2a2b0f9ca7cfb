/*
 * Gregorian helpers for a leap-year test, month length and the weekday on which a month begins.
 */
package com.galrarel.plancat.utils;

import java.util.Calendar;

public class SpecialCalendar {
    public boolean isLeapYear(int year) {
        // 2024 and 2000 are leap years; 1900 is not, because it is divisible by 100 but not by
        // 400.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    // month 1-12; 0 is the December before January
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Any other value, including 0 and 13, counts as 31 days.
                return 31;
        }
    }

    // weekday of the month's first day, 0 = Sunday
    public int getWeekdayOfMonth(int year, int month) {
        // Uses the default zone. Only the date fields matter, so the leftover current time of day
        // is harmless.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives a value from 0 to 6.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
