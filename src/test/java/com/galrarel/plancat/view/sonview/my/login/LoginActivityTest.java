/*
 * Drives the SMS-code LoginActivity against the AppServer; the enter helper fills the phone and
 * code fields and presses one of the two buttons. Input checks answer synchronously with toasts.
 * Server calls are awaited with idleUntil, either on the expected toast or on the activity
 * finishing. A successful login stores userID and phonenumbers and closes the screen. Wrong codes,
 * empty fields and an unreachable server all leave userID null.
 */
package com.galrarel.plancat.view.sonview.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.api.ApiRetrofit;
import com.galrarel.plancat.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.fresh();
        server = TestSupport.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void enter(String phone, String code, int button) {
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(button).performClick();
    }

    /**
     * Polls until the latest toast equals text. A toast left over from an earlier step only
     * matches if it carries the same text.
     */
    private void toastShown(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeSignsInOnlyWithTheRightCode() {
        String phone = "13800001201";
        // A seven-digit number fails the phone check, so no code is requested.
        enter("1380000", "", R.id.getcode);
        toastShown("请输入正确的手机号");
        enter(phone, "", R.id.getcode);
        toastShown("验证码已发送");
        // lastCode reads the code the server issued to this phone.
        String code = server.lastCode(phone);
        // If the issued code happens to be 000000, 111111 is sent instead, so the wrong guess can
        // never equal the real code.
        enter(phone, code.equals("000000") ? "111111" : "000000", R.id.login);
        toastShown("验证码错误");
        assertNull(SharedUtil.getString("userID"));
        assertFalse(activity.isFinishing());
        enter(phone, code, R.id.login);
        TestSupport.idleUntil(activity::isFinishing);
        assertTrue(SharedUtil.getString("userID").length() > 0);
        assertEquals(phone, SharedUtil.getString("phonenumbers"));
    }

    @Test
    public void emptyFieldsAreToldAndSendNothing() throws InterruptedException {
        enter("", "", R.id.getcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A phone made of a single space gets the same toast as an empty field, even though a code
        // was entered.
        enter(" ", "123456", R.id.login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        enter("13800001202", "", R.id.login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling gives any delayed callback time to post another toast. The
        // count must stay at three, and the server must have issued no code for this phone.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(server.lastCode("13800001202"));
        assertNull(SharedUtil.getString("userID"));
    }

    @Test
    public void unreachableServerIsShownByToasterrormsg() throws Exception {
        int port;
        // Binding port 0 picks a free local port. The socket is closed at once, so the port is
        // left with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // BASE_SERVER_URL now points at that port, and TestSupport.reset clears mApiRetrofit so
        // that the next request uses the new URL.
        SharedUtil.putString("BASE_SERVER_URL", "https://127.0.0.1:" + port);
        TestSupport.reset(ApiRetrofit.class, "mApiRetrofit");
        enter("13800001203", "", R.id.getcode);
        toastShown("网络连接失败，请检查网络");
        enter("13800001203", "123456", R.id.login);
        // Clearing the toasts first ensures the wait matches the login request's own failure
        // toast, not the one from the code request.
        ShadowToast.reset();
        toastShown("网络连接失败，请检查网络");
        assertNull(SharedUtil.getString("userID"));
        assertFalse(activity.isFinishing());
    }
}
