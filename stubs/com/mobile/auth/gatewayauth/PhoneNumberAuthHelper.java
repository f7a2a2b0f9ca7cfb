// Stands in for the one-key sign-in SDK's PhoneNumberAuthHelper: no carrier here, so a token comes only from a test's setNextToken.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private static String nextToken;
    private TokenResultListener listener;

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    /** Test hook: the next getLoginToken hands over this token. */
    public static synchronized void setNextToken(String token) {
        nextToken = token;
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    /**
     * The SDK needs this secret info set before it will hand out a token, but this stub drops it.
     */
    public void setAuthSDKInfo(String info) {
    }

    /**
     * The timeout is ignored here and the result is posted to the main thread at once. The SDK
     * instead uses it as the wait, in milliseconds, for the carrier's token.
     */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener l = listener;
        final JSONObject ret = new JSONObject();
        synchronized (PhoneNumberAuthHelper.class) {
            ret.put("code", nextToken == null ? "600008" : "600000");
            ret.put("msg", nextToken == null ? "无可用运营商网络" : "获取token成功");
            ret.put("token", nextToken);
            nextToken = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("600000".equals(ret.getString("code"))) l.onTokenSuccess(ret.toJSONString());
            else l.onTokenFailed(ret.toJSONString());
        });
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void quitLoginPage() {
    }
}
