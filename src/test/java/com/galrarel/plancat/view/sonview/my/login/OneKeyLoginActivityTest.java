/*
 * Tests the one-key login screen, whose path depends on the "AlicomAuth" preference and on the
 * token that PhoneNumberAuthHelper hands out. A token issued by the AppServer is exchanged for a
 * session, and the screen closes. With the flag off, or with no token queued, the screen forwards
 * to the SMS LoginActivity and finishes. A token the server never issued is refused with a toast,
 * and the screen stays open. setNextToken is always called before the activity is built.
 */
package com.galrarel.plancat.view.sonview.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.utils.SharedUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        TestSupport.fresh();
        server = TestSupport.server();
    }

    @Test
    public void tokenSignsInThroughServerAndCloses() {
        SharedUtil.putBoolean("AlicomAuth", true);
        // The token is issued by the server for this phone, so the exchange succeeds.
        PhoneNumberAuthHelper.setNextToken(server.issueOneKeyToken("13800001101"));
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        TestSupport.idleUntil(activity::isFinishing);
        assertTrue(SharedUtil.getString("userID").length() > 0);
        assertEquals("13800001101", SharedUtil.getString("phonenumbers"));
        assertFalse(SharedUtil.getBoolean("ismember"));
        // The new account is not a member, and the login also sets updateuserinfo to true.
        assertTrue(SharedUtil.getBoolean("updateuserinfo"));
    }

    @Test
    public void failingSdkOrNoAuthFlagOpensSmsLogin() {
        // The loop covers two cases: false turns the flag off, and true has the flag on but no
        // token queued through setNextToken. Both end with LoginActivity started and this screen
        // finishing.
        for (boolean auth : new boolean[]{false, true}) {
            SharedUtil.putBoolean("AlicomAuth", auth);
            OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        assertNull(SharedUtil.getString("userID"));
    }

    @Test
    public void badTokenIsRefusedWithServerMessage() {
        SharedUtil.putBoolean("AlicomAuth", true);
        // The server never issued this token, so it rejects the exchange.
        PhoneNumberAuthHelper.setNextToken("not-issued");
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        TestSupport.idleUntil(() -> "一键登录失败，请使用短信登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedUtil.getString("userID"));
        assertNull(SharedUtil.getString("phonenumbers"));
        // The screen stays open and starts no other activity, and neither userID nor phonenumbers
        // is written.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
