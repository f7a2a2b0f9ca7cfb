/*
 * Checks Dateutil's widget and focus-record rules against the storage of a logged-in phone.
 * Widgets are written with addwidgetdate and read back with getwidgetdate(range). The tests show
 * that this storage is kept per value of "phonenumbers" and returned newest first. getdatezhuanzhu
 * is fed a JSON list written straight into the phone's concentration key, and must return only
 * today's entries in the form name-duration.
 */
package com.galrarel.plancat.view.sonview.date;

import static org.junit.Assert.assertEquals;

import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Concentrationinfoentity;
import com.galrarel.plancat.entity.Widgeteitity;
import com.galrarel.plancat.utils.SharedUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Before
    public void setUp() {
        TestSupport.fresh();
        TestSupport.login("13800000005");
    }

    /**
     * Flattens each widget to its type followed by its name, so type 15 with name "d" becomes
     * "15d". This lets order and identity be compared as a list of strings.
     */
    private static List<String> of(List<Widgeteitity> widgets) {
        List<String> out = new ArrayList<>();
        for (Widgeteitity w : widgets) {
            out.add(w.getType() + w.getName());
        }
        return out;
    }

    @Test
    public void getwidgetdateSplitsTypesIntoThreeRanges() {
        assertEquals(0, Dateutil.getwidgetdate(1).size());
        // The asserts fix the boundaries. Range 1 takes 0, 11 and 19; range 2 takes 21 and 29;
        // range 3 takes 31 and 39. The types 20, 30, 40 and 41 fall in no range, and ranges 0 and
        // 4 are empty.
        for (int type : new int[]{0, 11, 19, 20, 21, 29, 30, 31, 39, 40, 41}) {
            Dateutil.addwidgetdate(new Widgeteitity(type, 0, ""));
        }
        assertEquals(Arrays.asList("19", "11", "0"), of(Dateutil.getwidgetdate(1)));
        assertEquals(Arrays.asList("29", "21"), of(Dateutil.getwidgetdate(2)));
        assertEquals(Arrays.asList("39", "31"), of(Dateutil.getwidgetdate(3)));
        assertEquals(0, Dateutil.getwidgetdate(0).size());
        assertEquals(0, Dateutil.getwidgetdate(4).size());
    }

    @Test
    public void addwidgetdateKeepsOnePerTypeNewestFirstPerAccount() {
        Dateutil.addwidgetdate(new Widgeteitity(11, 0, "a"));
        Dateutil.addwidgetdate(new Widgeteitity(13, 0, "b"));
        // A second type-11 widget is not stored. The earlier "a" stays in its original place, so
        // the list reads 15d, 13b, 11a.
        Dateutil.addwidgetdate(new Widgeteitity(11, 0, "c"));
        Dateutil.addwidgetdate(new Widgeteitity(15, 0, "d"));
        assertEquals(Arrays.asList("15d", "13b", "11a"), of(Dateutil.getwidgetdate(1)));

        // Changing phonenumbers switches to a separate, empty list. An add made there does not
        // reach the first account's list.
        SharedUtil.putString("phonenumbers", "13800000006");
        assertEquals(0, Dateutil.getwidgetdate(1).size());
        Dateutil.addwidgetdate(new Widgeteitity(11, 0, "e"));
        assertEquals(Arrays.asList("11e"), of(Dateutil.getwidgetdate(1)));
    }

    @Test
    public void getdatezhuanzhuListsTodaysFocusRecordsOnly() {
        assertEquals(0, Dateutil.getdatezhuanzhu().size());
        // Dates are compared in the yyyy年MM月dd format. Yesterday is now minus 86,400,000 ms, which
        // is one day.
        String today = new SimpleDateFormat("yyyy年MM月dd").format(new Date());
        String yesterday = new SimpleDateFormat("yyyy年MM月dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        Concentrationinfoentity list = new Concentrationinfoentity();
        list.setInfo(Arrays.asList(
                new Concentrationinfoentity.InfoBean(25, "00:25:00", "读书", "", today),
                new Concentrationinfoentity.InfoBean(10, "00:10:00", "跑步", "", yesterday),
                new Concentrationinfoentity.InfoBean(5, "00:05:00", "冥想", "", today)));
        // The key is "concentrationlist" plus the logged-in phone. The entry dated yesterday is
        // dropped, and the two entries for today keep their input order.
        SharedUtil.putString("concentrationlist13800000005", new Gson().toJson(list));
        assertEquals(Arrays.asList("读书-00:25:00", "冥想-00:05:00"), Dateutil.getdatezhuanzhu());

        // A different phone reads a different key, so it finds no records.
        SharedUtil.putString("phonenumbers", "13800000006");
        assertEquals(0, Dateutil.getdatezhuanzhu().size());
    }
}
