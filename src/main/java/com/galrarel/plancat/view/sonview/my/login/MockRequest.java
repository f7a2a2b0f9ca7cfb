/*
 * Posts the one-key-login token to the phone-number endpoint and blocks on the first reply. It
 * returns the phone only when the parsed code is 1, and a different code gives null. Any exception
 * from the request or the parsing is logged and also gives null, so callers must treat null as
 * failure.
 */
package com.galrarel.plancat.view.sonview.my.login;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrarel.plancat.api.ApiRetrofit;
import com.galrarel.plancat.entity.UserInfoentity;

/**
 * 用一键登录token向服务器取手机号（阻塞，须在后台线程调用）。
 */
public class MockRequest {

    public static String getPhoneNumber(String token) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            String s = ApiRetrofit.getInstance().getApiService().getparm("/Publicapi/User/getPhoneNumber", "0", object.toString()).toBlocking().first();
            UserInfoentity userInfoentity = new Gson().fromJson(s, UserInfoentity.class);
            return userInfoentity.getCode() == 1 ? userInfoentity.getInfo().getPhone() : null;
        } catch (Exception e) {
            Log.d("print", "MockRequest>>>>----getPhoneNumber--->" + e);
            return null;
        }
    }
}
