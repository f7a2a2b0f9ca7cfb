/*
 * Exercises Dateutil's three per-account stores: quadrant items (fourdate), calendar items
 * (rilidate) and time-axis items (timedate). It covers adding, fetching by date and type, counting
 * by completion state, toggling, deleting and listing marked dates. Every test runs on the fixed
 * dates DAY and NEXT after a fresh login. The shown helpers flatten items to text plus type plus
 * "+" when done, so one list comparison checks order, type and completion together.
 */
package com.galrarel.plancat.view.sonview.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Fourdateentity.InfoBean;
import com.galrarel.plancat.entity.Timeaxisentity;
import com.galrarel.plancat.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DateutilTest {
    private static final String DAY = "2026-03-05", NEXT = "2026-03-06";

    @Before
    public void setUp() {
        TestSupport.fresh();
        TestSupport.login("13900000001");
    }

    private static InfoBean item(String date, int type, boolean done, String text) {
        return new InfoBean(date, type, done, text);
    }

    private static Timeaxisentity.InfoBean line(String date, boolean done, String text) {
        // Time items get a fixed 09:00:00 time on their own date.
        return new Timeaxisentity.InfoBean(date, date + " 09:00:00", done, text);
    }

    /** Text, type and "+" when done. */
    private static List<String> shown(List<InfoBean> items) {
        return items.stream().map(i -> i.getEventstr() + i.getType() + (i.isComplete() ? "+" : "")).collect(Collectors.toList());
    }

    private static List<String> shownLine(List<Timeaxisentity.InfoBean> items) {
        return items.stream().map(i -> i.getEventstr() + (i.isComplete() ? "+" : "")).collect(Collectors.toList());
    }

    @Test
    public void listsMatchByDateAndTypeAndCount() {
        Dateutil.addfourdate(item(DAY, 1, false, "a"));
        Dateutil.addfourdate(item(DAY, 2, true, "b"));
        Dateutil.addfourdate(item(NEXT, 1, false, "c"));
        // getfourdate filters by type, but type 5 returns every type for the date, newest first;
        // type 3 here matches nothing.
        assertEquals(List.of("a1"), shown(Dateutil.getfourdate(DAY, 1)));
        assertEquals(List.of("b2+", "a1"), shown(Dateutil.getfourdate(DAY, 5)));
        assertTrue(Dateutil.getfourdate(DAY, 3).isEmpty());
        // The boolean picks which state to count: true counts done items (b), false counts open
        // ones (a). Type 2 with false gives 0 because b is done.
        assertEquals(1, Dateutil.getfourdatenocompletesize(DAY, 5, true));
        assertEquals(1, Dateutil.getfourdatenocompletesize(DAY, 5, false));
        assertEquals(0, Dateutil.getfourdatenocompletesize(DAY, 2, false));

        Dateutil.addrilidate(item(DAY, 1, false, "x"));
        Dateutil.addrilidate(item(DAY, 2, false, "y"));
        Dateutil.addrilidate(item(NEXT, 1, true, "z"));
        // getrilidate takes only a date and returns all types, newest first.
        assertEquals(List.of("y2", "x1"), shown(Dateutil.getrilidate(DAY)));
        assertEquals(1, Dateutil.getrilidatenocompletesize(DAY, 1, false));
        // For rilidate counts, type 5 matches no item, unlike in getfourdate.
        assertEquals(0, Dateutil.getrilidatenocompletesize(DAY, 5, false));
        assertEquals(1, Dateutil.getrilidatenocompletesize(NEXT, 1, true));

        Dateutil.addtimedate(line(DAY, false, "t"));
        Dateutil.addtimedate(line(NEXT, true, "u"));
        assertEquals(List.of("t"), shownLine(Dateutil.gettimedate(DAY)));
        assertEquals(1, Dateutil.gettimedatenocompletesize(DAY, false));
        assertEquals(1, Dateutil.gettimedatenocompletesize(NEXT, true));
    }

    @Test
    public void toggleSetsTheOppositeOfThePassedItemAndSortsIncompleteFirst() {
        for (String s : new String[]{"c", "b", "a"}) {
            Dateutil.addfourdate(item(DAY, 1, false, s));
            Dateutil.addrilidate(item(DAY, 1, false, s));
            Dateutil.addtimedate(line(DAY, false, s));
        }
        // An update sets completion to the opposite of the passed bean's flag, not of the stored
        // one, then stably moves done items after open ones. Passing false for a twice leaves it
        // done, and b with type 2 matches nothing.
        Dateutil.updefourdate(item(DAY, 1, false, "a"));
        assertEquals(List.of("b1", "c1", "a1+"), shown(Dateutil.getfourdate(DAY, 1)));
        Dateutil.updefourdate(item(DAY, 1, false, "a"));
        Dateutil.updefourdate(item(DAY, 2, false, "b"));
        assertEquals(List.of("b1", "c1", "a1+"), shown(Dateutil.getfourdate(DAY, 1)));
        Dateutil.updefourdate(item(DAY, 1, true, "a"));
        Dateutil.updefourdate(item(DAY, 1, false, "c"));
        assertEquals(List.of("b1", "a1", "c1+"), shown(Dateutil.getfourdate(DAY, 1)));

        // Stored a,b,c; b done gives a,c,b+; a done gives a+,c,b+, which partitions to c,a+,b+.
        Dateutil.upderilidate(item(DAY, 1, false, "b"));
        Dateutil.upderilidate(item(DAY, 1, false, "a"));
        assertEquals(List.of("c1", "a1+", "b1+"), shown(Dateutil.getrilidate(DAY)));

        // Time-axis items keep stored order regardless of completion; b is set done and then
        // undone by the passed true.
        Dateutil.updetimedate(line(DAY, false, "a"));
        Dateutil.updetimedate(line(DAY, false, "b"));
        Dateutil.updetimedate(line(DAY, true, "b"));
        assertEquals(List.of("a+", "b", "c"), shownLine(Dateutil.gettimedate(DAY)));
    }

    @Test
    public void deleteRemovesOnlyTheFirstMatch() {
        Dateutil.addfourdate(item(DAY, 1, false, "a"));
        Dateutil.addfourdate(item(DAY, 2, false, "a"));
        Dateutil.addfourdate(item(DAY, 1, true, "a"));
        // Matching ignores completion and removes the first hit in newest-first order, so the done
        // a1 goes and the open a1 stays.
        Dateutil.deletefourdate(item(DAY, 1, false, "a"));
        assertEquals(List.of("a2", "a1"), shown(Dateutil.getfourdate(DAY, 5)));

        Dateutil.addrilidate(item(DAY, 1, false, "r"));
        Dateutil.addrilidate(item(DAY, 2, false, "r"));
        Dateutil.addrilidate(item(DAY, 2, true, "r"));
        // Likewise the newest r2, the done one, is removed, leaving the open r2.
        Dateutil.deleterilidate(item(DAY, 2, false, "r"));
        assertEquals(List.of("r2", "r1"), shown(Dateutil.getrilidate(DAY)));

        Dateutil.addtimedate(line(DAY, false, "t"));
        Dateutil.addtimedate(line(DAY, true, "t"));
        Dateutil.addtimedate(line(NEXT, false, "t"));
        // Only the done DAY item, the first match by date and text, is removed; the NEXT item
        // survives.
        Dateutil.deletetimedate(line(DAY, false, "t"));
        assertEquals(List.of("t"), shownLine(Dateutil.gettimedate(DAY)));
        assertEquals(1, Dateutil.gettimedate(NEXT).size());
    }

    @Test
    public void marksListEachDateOnceInStoredOrder() {
        assertTrue(Dateutil.getfourdatemark().isEmpty());
        for (String d : new String[]{DAY, NEXT, DAY}) {
            Dateutil.addfourdate(item(d, 1, false, "a"));
            Dateutil.addrilidate(item(d, 1, false, "a"));
            Dateutil.addtimedate(line(d, false, "a"));
        }
        // Each date appears once even though DAY was stored twice.
        assertEquals(List.of(DAY, NEXT), Dateutil.getfourdatemark());
        assertEquals(List.of(DAY, NEXT), Dateutil.getrilidatemark());
        assertEquals(List.of(DAY, NEXT), Dateutil.gettimedatemark());
    }

    @Test
    public void eachAccountKeepsItsOwnLists() {
        Dateutil.addfourdate(item(DAY, 1, false, "a"));
        Dateutil.addrilidate(item(DAY, 1, false, "r"));
        Dateutil.addtimedate(line(DAY, false, "t"));
        // After switching to the second account, its lists are empty and changes there leave the
        // first account untouched.
        SharedUtil.putString("phonenumbers", "13900000002");
        assertTrue(Dateutil.getfourdate(DAY, 5).isEmpty());
        assertTrue(Dateutil.getrilidate(DAY).isEmpty());
        assertTrue(Dateutil.gettimedate(DAY).isEmpty());
        Dateutil.updefourdate(item(DAY, 1, false, "a"));
        Dateutil.addfourdate(item(DAY, 4, false, "other"));

        SharedUtil.putString("phonenumbers", "13900000001");
        assertEquals(List.of("a1"), shown(Dateutil.getfourdate(DAY, 5)));
        assertEquals(List.of("r1"), shown(Dateutil.getrilidate(DAY)));
        assertEquals(List.of("t"), shownLine(Dateutil.gettimedate(DAY)));
        // The second account's quadrant data is stored under the key Fourdateentitylist plus its
        // number.
        assertTrue(SharedUtil.getString("Fourdateentitylist13900000002").contains("other"));
    }
}
