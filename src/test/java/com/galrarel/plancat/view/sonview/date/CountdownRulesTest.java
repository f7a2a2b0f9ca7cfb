/*
 * Covers the countdown rules in Dateutil and their display in DaosrAdapter. Entries are kept per
 * logged-in account, newest first. isdsr treats only dates after the current moment as future,
 * getdsrlist filters by a type code, deletedsr removes the first exact name-and-date match, and
 * initdsr appends next year's holidays. The adapter part splits millisecond durations into
 * zero-padded day, hour, minute and second fields and binds one row. The date fields are ISO
 * strings for today and three days either side, computed when the test instance is created.
 */
package com.galrarel.plancat.view.sonview.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.adapter.DaosrAdapter;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountdownRulesTest {
    /**
     * Milliseconds in one day, used to build the durations below.
     */
    private static final long DAY = 86_400_000L;
    private final String today = LocalDate.now().toString();
    private final String ahead = LocalDate.now().plusDays(3).toString();
    private final String gone = LocalDate.now().minusDays(3).toString();

    @Before
    public void setUp() {
        TestSupport.fresh();
        TestSupport.login("13900000001");
    }

    private static List<String> names(List<Daosrentity.InfoBean> list) {
        List<String> names = new ArrayList<>();
        for (Daosrentity.InfoBean b : list) {
            names.add(b.getName() + " " + b.getDate());
        }
        return names;
    }

    private static void add(String name, String date) {
        Dateutil.adddsr(new Daosrentity.InfoBean(name, date));
    }

    @Test
    public void isdsrAndGetdsrlistSplitFutureFromPast() {
        assertTrue(Dateutil.isdsr(ahead));
        // Today's midnight has already passed, so today counts as not ahead. Unparseable text like
        // 明天 also yields false rather than an exception.
        assertFalse("today began at midnight", Dateutil.isdsr(today));
        assertFalse(Dateutil.isdsr(gone));
        assertFalse(Dateutil.isdsr("明天"));
        for (int type : new int[]{0, 2, 3}) {
            assertTrue(Dateutil.getdsrlist(type).isEmpty());
        }

        add("过去", gone);
        add("今天", today);
        add("将来", ahead);
        // adddsr prepends, so entries read newest first. Type 2 keeps future dates and 3 keeps
        // today and earlier, while 0, 1 and an unknown 9 all return everything.
        List<String> all = List.of("将来 " + ahead, "今天 " + today, "过去 " + gone);
        assertEquals(all, names(Dateutil.getdsrlist(0)));
        assertEquals(List.of("将来 " + ahead), names(Dateutil.getdsrlist(2)));
        assertEquals(List.of("今天 " + today, "过去 " + gone), names(Dateutil.getdsrlist(3)));
        assertEquals(all, names(Dateutil.getdsrlist(1)));
        assertEquals(all, names(Dateutil.getdsrlist(9)));
    }

    @Test
    public void addPrependsAndDeleteRemovesFirstMatchOfThisAccount() {
        // Deleting from an empty store writes nothing, so the account key stays null.
        Dateutil.deletedsr(new Daosrentity.InfoBean("无", today));
        assertNull(SharedUtil.getString("Daosrentitylist13900000001"));

        add("元旦", "2027-01-01");
        add("生日", "2027-03-08");
        add("元旦", "2027-01-01");
        assertEquals(List.of("元旦 2027-01-01", "生日 2027-03-08", "元旦 2027-01-01"), names(Dateutil.getdsrlist(0)));
        // With duplicates, only the first (newest) match is removed.
        Dateutil.deletedsr(new Daosrentity.InfoBean("元旦", "2027-01-01"));
        assertEquals(List.of("生日 2027-03-08", "元旦 2027-01-01"), names(Dateutil.getdsrlist(0)));
        // Both name and date must match; a date one day off removes nothing.
        Dateutil.deletedsr(new Daosrentity.InfoBean("生日", "2027-03-09"));
        assertEquals(2, Dateutil.getdsrlist(0).size());
        add("春节", "2027-02-06");
        add("春节假期", "2027-02-06");
        // The name must match exactly, so 春节假期 survives the delete of 春节.
        Dateutil.deletedsr(new Daosrentity.InfoBean("春节", "2027-02-06"));
        assertEquals(List.of("春节假期 2027-02-06", "生日 2027-03-08", "元旦 2027-01-01"), names(Dateutil.getdsrlist(0)));

        // Switching phonenumbers switches to that account's empty list.
        SharedUtil.putString("phonenumbers", "13900000002");
        assertTrue(Dateutil.getdsrlist(0).isEmpty());
    }

    @Test
    public void initdsrAppendsNextYearsHolidaysEachCall() {
        int next = LocalDate.now().getYear() + 1;
        // initdsr stores next year's 元旦 on 1 January and 春节 on a date between 21 January and 20
        // February, both of which type 2 returns as future.
        Dateutil.initdsr();
        List<Daosrentity.InfoBean> pair = Dateutil.getdsrlist(2);
        assertEquals("元旦 " + next + "-01-01", names(pair).get(0));
        String chunjie = pair.get(1).getDate();
        assertTrue(chunjie, chunjie.compareTo(next + "-01-21") >= 0 && chunjie.compareTo(next + "-02-20") <= 0);
        add("自己的", ahead);
        // A second call appends the same pair again after existing entries, unlike adddsr which
        // prepends, so the holidays appear twice behind the user's own entry.
        Dateutil.initdsr();
        assertEquals(List.of("自己的 " + ahead, names(pair).get(0), names(pair).get(1), names(pair).get(0), names(pair).get(1)),
                names(Dateutil.getdsrlist(2)));
    }

    @Test
    public void adapterTextCountsDaysHoursMinutesSeconds() {
        DaosrAdapter adapter = new DaosrAdapter(RuntimeEnvironment.getApplication());
        // 90_061_000 ms = 86_400_000 + 3_600_000 + 60_000 + 1_000, which is one each of day, hour,
        // minute and second; 999 ms floors to all zeros.
        assertEquals("01天01时01分01秒", adapter.getlong(90_061_000L));
        assertEquals("00天00时00分00秒", adapter.getlong(999L));
        // Days are padded to two digits but never truncated, so 123 stays 123 and nine full days
        // becomes 09. Hours, minutes and seconds are the remainders within the next larger unit,
        // so exactly one day gives hour 00.
        assertEquals("123", DaosrAdapter.getdateid(123 * DAY));
        assertEquals("09", DaosrAdapter.getdateid(10 * DAY - 1));
        assertEquals("23", DaosrAdapter.gethourid(2 * DAY - 1));
        assertEquals("00", DaosrAdapter.gethourid(DAY));
        assertEquals("59", DaosrAdapter.getminuteid(DAY + 3_599_999L));
        assertEquals("00", DaosrAdapter.getminuteid(3_600_000L));
        assertEquals("59", DaosrAdapter.getsecondid(119_999L));

        // An entry dated today lies in the past, so the row shows 已经 and 00 days. The rest is
        // matched by pattern because the elapsed hours depend on when the test runs.
        adapter.setDatas(new ArrayList<>(List.of(new Daosrentity.InfoBean("今天", today))));
        DaosrAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("已经", text(holder, R.id.timetext));
        assertEquals("00", text(holder, R.id.datetext));
        assertTrue(text(holder, R.id.datetextsim).matches("天\\d\\d时\\d\\d分\\d\\d秒"));
    }

    private static String text(DaosrAdapter.MyViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
