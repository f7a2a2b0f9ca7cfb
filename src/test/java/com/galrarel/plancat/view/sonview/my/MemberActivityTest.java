/*
 * Covers the membership page and the cat-selection dialog, using the AppServer returned by
 * TestSupport.server(). Each test signs in through the ApiRetrofit quick-login call and
 * MainActivity.getUserInfo, so the "ismember" preference reflects the server's record for that
 * phone. openPage waits until three price rows are laid out. payWith picks a row, opens the pay
 * dialog and waits for the unpaid toast. Membership then decides whether the second cat option
 * leads to MemberActivity or can be chosen directly.
 */
package com.galrarel.plancat.view.sonview.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.api.ApiRetrofit;
import com.galrarel.plancat.entity.Loginentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Showdiog;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        TestSupport.fresh();
        server = TestSupport.server();
    }

    /** Signs the phone in at the server stand-in and loads its user info as the app does after a login. */
    private void signIn(String phone) {
        // The server issues a token for this phone, which is posted to quickLogin as an
        // access_token JSON body. toBlocking().first() waits on this thread for the single reply.
        String answer = ApiRetrofit.getInstance().getApiService().getparm("/Publicapi/User/quickLogin", "0",
                "{\"access_token\":\"" + server.issueOneKeyToken(phone) + "\"}").toBlocking().first();
        // The reply's userToken is stored as userID, the same preference the login tests check
        // after a sign-in.
        SharedUtil.putString("userID", new Gson().fromJson(answer, Loginentity.class).getInfo().getUserToken());
        // A one-element array lets the lambda set a flag, and idleUntil keeps running tasks until
        // the callback has fired.
        boolean[] loaded = {false};
        MainActivity.getUserInfo(RuntimeEnvironment.getApplication().getString(R.string.joinType), () -> loaded[0] = true);
        TestSupport.idleUntil(() -> loaded[0]);
        assertEquals(phone, SharedUtil.getString("phonenumbers"));
    }

    private MemberActivity openPage() {
        MemberActivity page = Robolectric.buildActivity(MemberActivity.class).setup().get();
        LinearLayout prices = page.findViewById(R.id.pricely);
        // Prices arrive asynchronously, so the page counts as ready only once pricely holds three
        // rows.
        TestSupport.idleUntil(() -> prices.getChildCount() == 3);
        return page;
    }

    /**
     * row chooses a price. preselected is the payment option the dialog must highlight, and
     * shownPrice is the amount shown in weixinpic.
     */
    private Dialog payWith(MemberActivity page, int row, int preselected, String shownPrice) {
        ((LinearLayout) page.findViewById(R.id.pricely)).getChildAt(row).performClick();
        page.findViewById(R.id.open).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(preselected).isSelected());
        assertEquals(shownPrice, ((TextView) dialog.findViewById(R.id.weixinpic)).getText().toString());
        // The toast record is cleared first, so the wait below can only match a toast raised by
        // this payment attempt.
        ShadowToast.reset();
        dialog.findViewById(R.id.openMember).performClick();
        TestSupport.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        return dialog;
    }

    @Test
    public void serverPricesListedAndPaymentAnswersUnpaid() {
        signIn("13800001501");
        assertFalse(SharedUtil.getBoolean("ismember"));
        MemberActivity page = openPage();
        assertEquals(View.GONE, page.findViewById(R.id.membertext).getVisibility());
        LinearLayout prices = page.findViewById(R.id.pricely);
        String[] titles = {"月度会员    ￥18.00", "季度会员    ￥45.00", "年度会员    ￥128.00"};
        for (int i = 0; i < 3; i++) {
            // Each row reads its title, a newline, and then a line built from the first four
            // characters of that title.
            assertEquals(titles[i] + "\n开通" + titles[i].substring(0, 4) + "，解锁全部功能", ((TextView) prices.getChildAt(i)).getText().toString());
        }
        payWith(page, 0, R.id.hfzhifubaopicly, "￥18.00");
        // For row 1 the dialog is expected to preselect weixinpicly and show ￥42.00.
        payWith(page, 1, R.id.weixinpicly, "￥42.00");
        // Signing in again refetches the user info, and the unfinished payments leave ismember
        // false.
        signIn("13800001501");
        assertFalse(SharedUtil.getBoolean("ismember"));

        // For a non-member, selebttext2 is visible and tapping it opens MemberActivity. Choosing
        // selcat2 still leaves selecattype at 1.
        new Showdiog().showcatlist(page, null);
        Dialog cats = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, cats.findViewById(R.id.selebttext2).getVisibility());
        cats.findViewById(R.id.selebttext2).performClick();
        assertEquals(MemberActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        cats.findViewById(R.id.selcat2).performClick();
        assertEquals(1, SharedUtil.getInt("selecattype"));
    }

    @Test
    public void memberFromServerSeesMemberLineAndGatesOpen() {
        // makeMember runs before sign-in, so the user info fetched during signIn already reports
        // membership.
        server.makeMember("13800001502");
        signIn("13800001502");
        assertTrue(SharedUtil.getBoolean("ismember"));
        MemberActivity page = openPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.membertext).getVisibility());

        new Showdiog().showcatlist(page, null);
        Dialog cats = ShadowDialog.getLatestDialog();
        // For a member, selebttext2 is invisible and its click starts nothing. Choosing selcat2
        // stores 2.
        assertEquals(View.INVISIBLE, cats.findViewById(R.id.selebttext2).getVisibility());
        cats.findViewById(R.id.selebttext2).performClick();
        cats.findViewById(R.id.selcat2).performClick();
        assertEquals(2, SharedUtil.getInt("selecattype"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
