// Stands in for the calendar library: calendar modes.
package com.ldf.calendar.calendarview;

public class CalendarAttr {
    public enum CalendarType { WEEK, MONTH }

    public enum WeekArrayType { Monday }
}
