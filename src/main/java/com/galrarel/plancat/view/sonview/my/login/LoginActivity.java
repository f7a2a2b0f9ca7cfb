/*
 * Signs a user in with a phone number and an SMS code. The send-code button posts the phone to the
 * send endpoint and toasts whatever msg the server returns. The login button posts the phone, the
 * code and a block of device and install details to the code-login endpoint. On code 1 it stores
 * the returned user token under "userID" and sets two flags, then fetches the user info through
 * MainActivity, posts a reload event and finishes. Request failures in either flow go to
 * Toasterrormsg, and a non-1 code toasts the server's message.
 */
package com.galrarel.plancat.view.sonview.my.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrarel.plancat.R;
import com.galrarel.plancat.view.main.activity.BaseActivity;
import com.galrarel.plancat.entity.FirstEvent;
import com.galrarel.plancat.entity.Loginentity;
import com.galrarel.plancat.utils.Getmtdate;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Toasterrormsg;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.main.activity.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * 短信验证码登录。
 */
public class LoginActivity extends BaseActivity {
    private EditText phone;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTransparentStatusBar();
        findViewById(R.id.imgclose).setOnClickListener(v -> finish());
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        findViewById(R.id.getcode).setOnClickListener(v -> sendcode());
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    /**
     * A blank phone stops here with a toast before any request is made; any other non-blank text
     * is sent as typed.
     */
    private void sendcode() {
        String phonestr = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phonestr)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        object.put("phone", phonestr);
        object.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Publicapi/User/sendCode", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toasterrormsg.showmsg(LoginActivity.this, e);
            }

            @Override
            public void onNext(String s) {
                // The reply's msg is shown whatever its code, so both a sent code and a refusal
                // reach the user as the server's own text.
                JsonObject jsonObject = new Gson().fromJson(s, JsonObject.class);
                Toast.makeText(LoginActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 验证码登录，设备信息与一键登录相同；成功后保存"userID"，获取用户信息后关闭。
     */
    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        String phonestr = phone.getText().toString().trim();
        String codestr = code.getText().toString().trim();
        if (TextUtils.isEmpty(phonestr)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(codestr)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        object.put("phone", phonestr);
        object.put("code", codestr);
        // appStore joins four parts into one string with no separators: the stored channel, the
        // app name, a fixed login-type label and the version name.
        object.put("appStore", SharedUtil.getString("appStore") + getString(R.string.app_name) + "短信登录" + getPackageInfo(this).versionName);
        // facilityNum comes from getPesudoUniqueID, so it stays the same for a given device build.
        object.put("facilityNum", getPesudoUniqueID());
        object.put("joinType", getString(R.string.joinType));
        object.put("operatingSystem", "Android 版本:" + Build.VERSION.RELEASE);
        // The network label is followed directly by the stored city with no separator, for example
        // "WIFI" and then the city name.
        object.put("networkingWay", getnetwork(this) + SharedUtil.getString("city"));
        object.put("resolutionRatio", SharedUtil.getString("widthheight"));
        object.put("appversionNum", getPackageInfo(this).versionName);
        object.put("laiyuan", SharedUtil.getString("appStore"));
        object.put("facilityName", Build.BRAND + Build.MODEL);
        object.put("downloadSource", SharedUtil.getString("appStore"));
        object.put("OAID", SharedUtil.getString("OAID"));
        object.put("serial", SharedUtil.getString("android_id"));
        object.put("jixing", Build.MODEL);
        object.put("pingpai", Build.BRAND);
        object.put("xuliehao", Build.SERIAL);
        Getmtdate.getmktdate("/Publicapi/User/codeLogin", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toasterrormsg.showmsg(LoginActivity.this, e);
            }

            @Override
            public void onNext(String s) {
                Loginentity loginentity = new Gson().fromJson(s, Loginentity.class);
                // Only code 1 counts as success. Any other code leaves the stored token as it was
                // and shows the server's msg.
                if (loginentity.getCode() == 1) {
                    SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                    SharedUtil.putBoolean("showOnekeylook", true);
                    SharedUtil.putBoolean("updateuserinfo", true);
                    // finish runs at the end of the chained callbacks. The screen stays open until
                    // getUserInfo calls back and getusers has posted its event.
                    MainActivity.getUserInfo(getString(R.string.joinType), () -> getusers(() -> finish()));
                } else {
                    Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Delegates to WelcomeActivity's helper. login calls it twice, once for appStore and once for
     * appversionNum.
     */
    public static PackageInfo getPackageInfo(Context context) {
        return WelcomeActivity.getPackageInfo(context);
    }

    /**
     * 由Build字段生成的设备标识。
     */
    public static String getPesudoUniqueID() {
        // "35" is followed by the last digit of each of six Build field lengths, giving an
        // 8-character string. For example, a 7-character BOARD and a 12-character BRAND give
        // "3572…". That string's hash becomes the UUID's high half and FINGERPRINT's hash the low
        // half, each an int widened to long. The result depends only on build properties.
        String id = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(id.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getnetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, or one not yet connected, the no-network label is returned.
        // Otherwise only Wi-Fi gets its own label, and every other connected type gets the mobile
        // label.
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "移动网络";
    }

    /**
     * 登录后手机号（各列表的存储键）已变，通知计划页面按当前选中日期重新加载，然后回调onOk。
     */
    public static void getusers(OnClickusersListeners listeners) {
        // The event name is "DateFragment-" plus the stored seledate string. With no stored date,
        // nothing is posted, but onOk still runs.
        String seledate = SharedUtil.getString("seledate");
        if (seledate != null) {
            EventBus.getDefault().post(new FirstEvent("DateFragment-" + seledate));
        }
        listeners.onOk();
    }

    /**
     * Called once getusers is done; login uses it to close the activity.
     */
    public interface OnClickusersListeners {
        void onOk();
    }
}
