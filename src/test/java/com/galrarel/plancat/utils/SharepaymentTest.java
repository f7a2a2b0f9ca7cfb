/*
 * Tests Sharepayment's membership payment dialog and its focus-record list helpers under
 * Robolectric. open() builds a PersonalvipBean with three channel flags, three prices and a
 * minimum. It shows the dialog in a fresh AppCompatActivity and records each listener callback as
 * a token in said. confirm() clears that log before pressing the openMember button. The dialog
 * tests check which channel rows are shown, which row starts selected and which callback the
 * confirm button fires. The list test checks filtering by date, summing of minutes and deletion,
 * which stores the remaining list in SharedUtil under a key built from the saved phone number.
 */
package com.galrarel.plancat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Concentrationinfoentity;
import com.galrarel.plancat.entity.Concentrationinfoentity.InfoBean;
import com.galrarel.plancat.entity.MemberPricesBean.PersonalvipBean;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharepaymentTest {
    /**
     * Row ids in channel order zfb, wx, hf; index i lines up with case columns i (flag) and 3 + i
     * (price).
     */
    private static final int[] ROWS = {R.id.zhifubaopicly, R.id.weixinpicly, R.id.hfzhifubaopicly};
    /**
     * Callback log; each listener method appends one token, so zfb; means exactly one zfb report.
     */
    private final StringBuilder said = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.fresh();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Only the three flags, the three prices and the last argument, min, vary between calls; the
     * other bean fields stay fixed.
     */
    private Dialog open(boolean zfb, boolean wx, boolean hf, String price, String wxprice, String hfprice, String min) {
        PersonalvipBean bean = new PersonalvipBean(zfb, wx, hf, "1", price, wxprice, hfprice, "30.00", "30", "", "月度会员", "", min);
        new Sharepayment().showDialog(activity, bean, new Sharepayment.OnClicklistener() {
            public void onClickzfb() {
                said.append("zfb;");
            }

            public void onClickwx() {
                said.append("wx;");
            }

            public void onClickhfzfb() {
                said.append("hf;");
            }

            public void onCancel() {
                said.append("cancel;");
            }
        });
        // The dialog is taken from Robolectric's record of the latest shown dialog, since
        // showDialog returns nothing the test uses.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clears the log first so only the callback from this click is returned, and checks that the
     * button also closes the dialog.
     */
    private String confirm(Dialog dialog) {
        said.setLength(0);
        dialog.findViewById(R.id.openMember).performClick();
        assertFalse(dialog.isShowing());
        return said.toString();
    }

    @Test
    public void channelsShownByStatusAndCheapestPreselected() {
        // Columns: three visibility flags, the zfb, wx and hf prices, min, the index of the row
        // expected to be selected, and the expected confirm report. The selected row is a shown
        // channel whose price equals min. When zfb and wx both match, as at 18.00 in the fourth
        // case, wx is expected. Hidden channels are never selected even when cheaper, as the fifth
        // and sixth cases show.
        Object[][] cases = {
                {true, true, true, "18.00", "18.00", "16.80", "16.80", 2, "hf;"},
                {true, true, true, "45.00", "42.00", "45.00", "42.00", 1, "wx;"},
                {true, true, true, "9.90", "12.00", "10.00", "9.90", 0, "zfb;"},
                {true, true, true, "18.00", "18.00", "20.00", "18.00", 1, "wx;"},
                {true, false, true, "20.00", "15.00", "18.00", "18.00", 2, "hf;"},
                {false, true, false, "9.00", "15.00", "8.00", "15.00", 1, "wx;"},
        };
        for (Object[] c : cases) {
            Dialog dialog = open((Boolean) c[0], (Boolean) c[1], (Boolean) c[2], (String) c[3], (String) c[4], (String) c[5], (String) c[6]);
            assertTrue(dialog.isShowing());
            for (int i = 0; i < 3; i++) {
                View row = dialog.findViewById(ROWS[i]);
                // A true flag maps to VISIBLE and a false one to GONE; the case and index go into
                // the message to tell failures apart.
                assertEquals(Arrays.toString(c) + i, (Boolean) c[i] ? View.VISIBLE : View.GONE, row.getVisibility());
                assertEquals(Arrays.toString(c) + i, i == (Integer) c[7], row.isSelected());
            }
            // Prices are shown with a ￥ prefix, even on hidden rows.
            assertEquals("￥" + c[3], ((TextView) dialog.findViewById(R.id.zhifubaopic)).getText().toString());
            assertEquals("￥" + c[4], ((TextView) dialog.findViewById(R.id.weixinpic)).getText().toString());
            assertEquals("￥" + c[5], ((TextView) dialog.findViewById(R.id.hfzhifubaopic)).getText().toString());
            // Confirm fires the callback of the preselected channel.
            assertEquals(c[8], confirm(dialog));
        }
    }

    @Test
    public void eachChannelReportsToItsListenerAndCancelReportsCancel() {
        String[] reports = {"zfb;", "wx;", "hf;"};
        for (int i = 0; i < 3; i++) {
            Dialog dialog = open(true, true, true, "18.00", "18.00", "16.80", "16.80");
            // Clicking a row selects it alone; the loop checks that the other two rows are
            // cleared.
            dialog.findViewById(ROWS[i]).performClick();
            for (int k = 0; k < 3; k++) {
                assertEquals(i == k, dialog.findViewById(ROWS[k]).isSelected());
            }
            assertEquals(reports[i], confirm(dialog));
        }
        said.setLength(0);
        Dialog dialog = open(true, true, true, "18.00", "18.00", "16.80", "16.80");
        // Dialog.cancel() delivers its cancel listener through a message, so the main looper is
        // idled before the log is read.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel;", said.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void focusListFilteredSummedAndDeletedByDate() {
        // deletelist saves under concentrationlist plus this number, which is read back below.
        SharedUtil.putString("phonenumbers", "13800001301");
        // a and c share the day 2025年03月01 and hold 25 and 40 minutes; b falls on another day.
        InfoBean a = new InfoBean(25, "25:00", "读书", "2025年03月01 09:00:00~09:25:00", "2025年03月01");
        InfoBean b = new InfoBean(10, "10:00", "跑步", "2025年03月02 10:00:00~10:10:00", "2025年03月02");
        InfoBean c = new InfoBean(40, "40:00", "写作", "2025年03月01 20:00:00~20:40:00", "2025年03月01");
        List<InfoBean> list = new ArrayList<>(Arrays.asList(a, b, c));
        Sharepayment sharepayment = new Sharepayment();
        // getlist keeps the matching records in input order and returns the same objects.
        List<InfoBean> day = sharepayment.getlist(list, "2025年03月01");
        assertEquals(2, day.size());
        assertSame(a, day.get(0));
        assertSame(c, day.get(1));
        // getlistmin sums the minutes of the day's records: 25 + 40 = 65; a day with no records
        // gives an empty list and 0.
        assertEquals(65, sharepayment.getlistmin(list, "2025年03月01"));
        assertTrue(sharepayment.getlist(list, "2025年03月03").isEmpty());
        assertEquals(0, sharepayment.getlistmin(list, "2025年03月03"));

        // deletelist removes by index from the passed list itself, then stores the rest as
        // Concentrationinfoentity JSON.
        sharepayment.deletelist(list, list.indexOf(a));
        assertEquals(Arrays.asList(b, c), list);
        List<InfoBean> stored = new Gson().fromJson(SharedUtil.getString("concentrationlist13800001301"), Concentrationinfoentity.class).getInfo();
        assertEquals(2, stored.size());
        assertEquals("跑步", stored.get(0).getName());
        assertEquals("写作", stored.get(1).getName());
        // The stored list now sums to 40 for the first day, because only c remains there.
        assertEquals(40, sharepayment.getlistmin(stored, "2025年03月01"));
    }
}
