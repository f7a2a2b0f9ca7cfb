/*
 * Builds the 42 cells, six Monday-first weeks, of a month grid for the month that is index months
 * away from mYear/mMonth. Leading cells are filled from the previous month and trailing cells from
 * the next. Each cell carries a lunar label from LunarCalendar, a "yyyy-MM-dd" string and its day
 * number. The first flag is true only for the target month and the second only for today's date.
 */
package com.galrarel.plancat.view.main.fragment;

import com.galrarel.plancat.entity.Calendarentity;
import com.galrarel.plancat.utils.LunarCalendar;
import com.galrarel.plancat.utils.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Datelist {


    public static List<Calendarentity> getdatelist(int index, int mYear, int mMonth, int mDay) {
        List<Calendarentity> dateform = new ArrayList<>();
        int MaxYear = 0;
        int MaxMonth = 0;
        SpecialCalendar sc = new SpecialCalendar();


        // 判断大小月及是否闰年,用来确定"日"的数据
        if (mMonth + index > 0) {
            MaxMonth = (mMonth + index) % 12;
            if (MaxMonth == 0) {
                MaxYear = mYear + (mMonth + index) / 12 - 1;
                MaxMonth = 12;
            } else {
                MaxYear = mYear + (mMonth + index) / 12;
            }
        } else {
            MaxYear = mYear - 1 + (mMonth + index) / 12;
            MaxMonth = (mMonth + index) % 12 + 12;
        }

        int monthDay = sc.getDaysOfMonth(sc.isLeapYear(MaxYear), MaxMonth);
        //本月第一天星期
        int cWeek = sc.getWeekdayOfMonth(MaxYear, MaxMonth);
        //上一个月的总天数
        int lastMonthDays = sc.getDaysOfMonth(sc.isLeapYear(MaxYear), MaxMonth - 1);

        System.out.println("某月的总天数" + monthDay + "该月第一天为星期几" + cWeek + "上一个月的总天数" +
                lastMonthDays);
        LunarCalendar lc = new LunarCalendar();
        // Converts the weekday into a count of Monday-first leading cells: 0 becomes 7 and then
        // one is subtracted, so 0 gives 6 cells and 1 gives none.
        if (cWeek == 0) {
            cWeek = 7;
        }
        // 本月第一天之前需补上月日期的格数（周一为一周的开始）
        cWeek = cWeek - 1;
        // Day number for the next-month cells, counting up from 1.
        int j = 1;

        for (int i = 0; i < 42; i++) {

            if (i < cWeek) {
                // The month before January is December of the prior year. java.util.Calendar
                // months are zero-based, hence 11 here and MaxMonth - 2 for any other previous
                // month.
                if (MaxMonth - 1 == 0) {
                    // Counts back so the last leading cell is the previous month's final day: 30
                    // days with 3 leading cells gives 28, 29, 30.
                    int day = lastMonthDays - cWeek + 1 + i;
                    String date = lc.getLunarDate(MaxYear - 1, 12, day,
                            false);
                    Calendar cal = Calendar.getInstance();
                    cal.set(MaxYear - 1, 11, day);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String formatime = formatter.format(cal.getTime());
                    dateform.add(new Calendarentity(false, false, date, formatime, day));
                } else {
                    int day = lastMonthDays - cWeek + 1 + i;
                    String date = lc.getLunarDate(MaxYear, MaxMonth - 1, day,
                            false);
                    Calendar cal = Calendar.getInstance();
                    cal.set(MaxYear, MaxMonth - 2, day);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String formatime = formatter.format(cal.getTime());
                    dateform.add(new Calendarentity(false, false, date, formatime, day));
                }

            } else if (i < monthDay + cWeek) {
                // Cells from cWeek onward hold days 1 to monthDay of the target month.
                int date = i - cWeek + 1;
                String dateform_item = lc.getLunarDate(MaxYear, MaxMonth, date,
                        false);

                Calendar cal = Calendar.getInstance();
                cal.set(MaxYear, MaxMonth - 1, date);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String formatime = formatter.format(cal.getTime());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String today = simpleDateFormat.format(new Date());
                // Today is found by comparing formatted date strings, so the time of day plays no
                // part.
                if (today.equals(formatime)) {
                    dateform.add(new Calendarentity(true, true, dateform_item, formatime, date));

                } else {
                    dateform.add(new Calendarentity(true, false, dateform_item, formatime, date));
                }
            } else {

                // After December the trailing days belong to January of the next year, which is
                // zero-based month 0.
                if (MaxMonth == 12) {
                    String date = lc.getLunarDate(MaxYear + 1, MaxMonth - 11, j,
                            false);
                    Calendar cal = Calendar.getInstance();
                    cal.set(MaxYear + 1, MaxMonth - 12, j);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String formatime = formatter.format(cal.getTime());
                    dateform.add(new Calendarentity(false, false, date, formatime, j));
                } else {
                    String date = lc.getLunarDate(MaxYear, MaxMonth + 1, j,
                            false);
                    Calendar cal = Calendar.getInstance();
                    cal.set(MaxYear, MaxMonth, j);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String formatime = formatter.format(cal.getTime());
                    dateform.add(new Calendarentity(false, false, date, formatime, j));
                }
                j++;
            }

        }


        return dateform;
    }
}
