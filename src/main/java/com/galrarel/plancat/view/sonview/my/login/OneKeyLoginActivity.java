/*
 * Runs a carrier one-key phone login through PhoneNumberAuthHelper, then signs the user in with
 * the app's backend. onCreate sends the user to LoginActivity unless the AlicomAuth flag is set.
 * Otherwise sdkInit registers the token listener and creates the helper, and oneKeyLogin styles
 * the authorization page and requests a token. The listener closes the page and passes the token
 * to putphonetoken, which posts it with device details to the quick-login endpoint. On success it
 * stores the user token and loads user data before finishing; the SMS switch button and most token
 * failures route to LoginActivity instead.
 */
package com.galrarel.plancat.view.sonview.my.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Loginentity;
import com.galrarel.plancat.utils.AppUtils;
import com.galrarel.plancat.utils.Getmtdate;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Showbuffer;
import com.galrarel.plancat.utils.Toasterrormsg;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class OneKeyLoginActivity extends Activity {

    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();
    /**
     * Set in sdkInit and used by every later step, so sdkInit must run before configAuthPage or
     * getLoginToken touch it.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * Created lazily by showLoadingDialog and then reused; it stays null until the first token
     * request.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Second progress dialog, created in onTokenSuccess just before putphonetoken and closed by
     * that request's callbacks, so putphonetoken needs it assigned first.
     */
    private Showbuffer showbuffer;
    /**
     * Last token handed over by the SDK, forwarded to the backend by putphonetoken.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        // On Lollipop and later the status bar is made transparent with content laid out beneath
        // it; older versions get the translucent-status flag instead.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the AlicomAuth flag the SDK is never initialised and the user goes straight to
        // the regular login screen.
        if (!SharedUtil.getBoolean("AlicomAuth")) {
            Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // sdkInit has to come first because oneKeyLogin uses the helper it creates.
            sdkInit();
            oneKeyLogin();

        }
    }

    /**
     * 运营商SDK body部分说明 初始化sdk
     */
    public void sdkInit() {
        // Receives the result of every token request; both callbacks hide the loading dialog that
        // getLoginToken showed.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                TokenRet tokenRet = null;
                try {
                    tokenRet = JSON.parseObject(s, TokenRet.class);
                    // Code 600001 is only logged; per its log text it marks the authorization page
                    // being shown, and the block below skips it.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    // Code 600000 starts getResultWithToken and also falls into the next block, so
                    // that one code triggers both the background phone-number request and the
                    // backend login.
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        getResultWithToken(tokenRet.getToken());
                    }

                    // Any parsed code other than 600001 closes the auth page and sends the token
                    // to the backend behind a fresh progress dialog.
                    if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                        token = tokenRet.getToken();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        showbuffer = new Showbuffer().showdialog(OneKeyLoginActivity.this);
                        putphonetoken(token);

                    }
                } catch (Exception e) {
                    // A parse failure or an exception in the steps above is only printed; the
                    // activity stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // The page is closed before the code is examined, so it is gone even if parsing
                // then fails.
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // Code 700000 just closes this screen; any other failure code opens
                    // LoginActivity first.
                    if ("700000".equals(tokenRet.getCode())) {
                        finish();
                    } else {
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        //获取授权 单例对象
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
    }


    /**
     * 运营商SDK body部分说明 一键登录
     */
    private void oneKeyLogin() {
        // The page is configured before the token request opens it; 5000 is the timeout value
        // handed to the SDK.
        configAuthPage();
        getLoginToken(5000);
    }

    /**
     * 运营商SDK body部分说明 取号鉴权，第一步拉起授权页
     **/
    public void getLoginToken(int timeOut) {
        // The result arrives later through mTokenResultListener, which hides the dialog shown on
        // the next line.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showLoadingDialog("正在唤起授权页");
    }

    /**
     * body部分说明 配置授权登录页面
     */
    public void configAuthPage() {

        // Removing earlier custom views first keeps repeated calls from registering the switch
        // button twice.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

        // Adds an SMS-login text placed 350 dp from the top; tapping it closes the auth page and
        // switches to LoginActivity.
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mPhoneNumberAuthHelper.quitLoginPage();
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).build());
        // API 26 gets SCREEN_ORIENTATION_BEHIND and every other version sensor portrait; the
        // initial value is overwritten in both branches.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // Privacy link targets come from string resources, the SDK's own switch button is hidden
        // in favour of switch_msg, and the remaining setters enable and style the privacy alert
        // dialog.
        AuthUIConfig config = new AuthUIConfig.Builder().setAppPrivacyOne("《隐私协议》", getString(R.string.privacyPolicy))
                .setAppPrivacyTwo("《用户协议》", getString(R.string.userPolicy))
                .setAppPrivacyColor(Color.GRAY, getResources().getColor(R.color.colorapptheme))
                .setSwitchAccHidden(true)//需隐藏自带的切换按钮
                .setLogBtnToastHidden(false)//需显示隐私栏未勾选toast
                .setStatusBarColor(getResources().getColor(R.color.colorapptheme)) // 设置状态栏颜色
                .setNavColor(getResources().getColor(R.color.colorapptheme)) // 设置导航栏颜色
                .setLightColor(true)
                .setWebNavTextSize(20)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(screenOrientation)
                .setCheckBoxHeight(25)
                .setCheckBoxWidth(25)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertMaskAlpha(0.1f)
                .setPrivacyAlertWidth(300)
                .setPrivacyAlertHeight(220)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentColor(Color.BLUE)
                .setPrivacyAlertContentBaseColor(Color.BLACK)
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentVerticalMargin(30)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnHeigth(40)
                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
                .setPrivacyAlertBtnBackgroundImgPath("shape_btn")
                .create();
        // Applied here so the page opened by getLoginToken in oneKeyLogin already uses it.
        mPhoneNumberAuthHelper.setAuthUIConfig(config);

    }


    /**
     * 其他登录方式按钮
     */
    protected View initSwitchView(int height) {
        // height is the top margin in dp, converted with AppUtils.dp2px, for example 350 from
        // configAuthPage; the view itself is 50 dp tall, centred horizontally, with black 17 sp
        // text.
        TextView switchTV = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                AppUtils.dp2px(this, 50));
        layoutParams.setMargins(0, AppUtils.dp2px(this, height), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchTV.setText("短信登录");
        switchTV.setTextColor(0xFF000000);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        switchTV.setLayoutParams(layoutParams);
        return switchTV;
    }

    /**
     * 运营商SDK body部分说明 第二步停止loading和关闭授权页
     **/
    public void getResultWithToken(final String token) {
        // MockRequest.getPhoneNumber runs on ExecutorManager, off the main thread; closing the
        // page afterwards is posted back to the UI thread.
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                MockRequest.getPhoneNumber(token);
                OneKeyLoginActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }

    /**
     * body部分说明 显示loading对话框
     */
    public void showLoadingDialog(String msg) {
        // A single dialog is reused, so later calls only replace the message and show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        // Cancelable, so the user can dismiss it with back while the SDK works.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * body部分说明 隐藏loading对话框
     */
    public void hideLoadingDialog() {
        // Does nothing if no dialog was ever created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void putphonetoken(String token) {
        // Request body for the quick-login endpoint: the token plus device and install details
        // taken from SharedUtil, package info and Build.
        JSONObject object = new JSONObject();
        object.put("access_token", token);
        // Joined label made of the stored appStore value, the app name, the text 一键登录 and the
        // version name, concatenated with no separator.
        String appmarket = SharedUtil.getString("appStore") + getString(R.string.app_name) + "一键登录" + LoginActivity.getPackageInfo(this).versionName;
        object.put("appStore", appmarket);
        object.put("facilityNum", LoginActivity.getPesudoUniqueID());
        object.put("joinType", getString(R.string.joinType));
        object.put("operatingSystem", "Android 版本:" + android.os.Build.VERSION.RELEASE);
        object.put("networkingWay", LoginActivity.getnetwork(this) + SharedUtil.getString("city"));
        object.put("resolutionRatio", SharedUtil.getString("widthheight"));
        object.put("appversionNum", LoginActivity.getPackageInfo(this).versionName);
        object.put("laiyuan", SharedUtil.getString("appStore"));

        String phoneInfo = android.os.Build.BRAND + android.os.Build.MODEL;

        object.put("facilityName", phoneInfo);
        object.put("downloadSource", SharedUtil.getString("appStore"));
        object.put("OAID", SharedUtil.getString("OAID"));
        object.put("serial", SharedUtil.getString("android_id"));
        object.put("jixing", android.os.Build.MODEL);
        object.put("pingpai", android.os.Build.BRAND);
        object.put("xuliehao", android.os.Build.SERIAL);

        // Getmtdate delivers the reply through these callbacks; showbuffer, assigned in
        // onTokenSuccess, is closed on both completion and error.
        Getmtdate.getmktdate("/Publicapi/User/quickLogin", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);
                Toasterrormsg.showmsg(OneKeyLoginActivity.this, e);
            }

            @Override
            public void onNext(String s) {
                // Code 1 is success, -2 is ignored without a message, and any other code shows the
                // server's msg as a toast.
                final Loginentity loginentity = new Gson().fromJson(s, Loginentity.class);
                if (loginentity.getCode() == 1) {

                    // The stored userID is what other screens, such as MywidgetFrangment, check to
                    // decide whether a user is logged in.
                    SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                    SharedUtil.putBoolean("showOnekeylook", true);
                    SharedUtil.putBoolean("updateuserinfo", true);

                    // User info is loaded first, then LoginActivity.getusers runs, and only after
                    // both report onOk does this screen finish.
                    MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {
                            LoginActivity.getusers(new LoginActivity.OnClickusersListeners() {
                                @Override
                                public void onOk() {
                                    OneKeyLoginActivity.this.finish();
                                }
                            });
                        }
                    });

                } else if (loginentity.getCode() != -2) {
                    Toast.makeText(OneKeyLoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


}
