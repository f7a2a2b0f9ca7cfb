// Stands in for the calendar library: a day (month 1-12), today by default, shown as yyyy-MM-dd.
package com.ldf.calendar.model;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarDate {
    private final int year, month, day;

    public CalendarDate() {
        this(new GregorianCalendar());
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CalendarDate(Calendar c) {
        this(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private CalendarDate plus(int field, int n) {
        Calendar c = new GregorianCalendar(year, month - 1, day);
        c.add(field, n);
        return new CalendarDate(c);
    }

    public CalendarDate plusDays(int n) {
        return plus(Calendar.DATE, n);
    }

    public CalendarDate plusMonths(int n) {
        return plus(Calendar.MONTH, n);
    }

    // 0 for Monday to 6 for Sunday
    public int getWeekIndex() {
        return (new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
