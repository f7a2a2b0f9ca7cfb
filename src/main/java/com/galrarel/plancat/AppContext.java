/*
 * Sets up the application process: it installs CrashHandler, calls JLibrary.InitEntry, prepares
 * SharedUtil and keeps the application context in a static field for getContext. It then reads the
 * QD_CHANNEL_ID manifest metadata into the "appStore" preference. initsdk starts the analytics,
 * phone-number auth and OAID SDKs only once the "privacy" preference is true. That happens at once
 * if the flag is already set, otherwise from a background thread that checks the flag every
 * second.
 */
package com.galrarel.plancat;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.galrarel.plancat.utils.SharedUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhihu.matisse.CrashHandler;

public class AppContext extends Application {
    /**
     * Null until onCreate runs; getContext returns whatever is stored here.
     */
    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        JLibrary.InitEntry(this);
        // SharedUtil.init must run before any SharedUtil read or write below, including the ones
        // inside initsdk.
        SharedUtil.init(this);
        mContext = getApplicationContext();
        // Default channel, kept if the package lookup throws or the metadata value is empty.
        String appStore = "1000";
        try {
            //设置渠道标签
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Read as Object because manifest metadata may hold a number or a string; toString
            // covers both.
            Object channelId = info.metaData.get("QD_CHANNEL_ID");
            appStore = TextUtils.isEmpty(channelId.toString()) ? "1000" : channelId.toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stored before initsdk can run, because UMConfigure.init reads it back as the channel.
        SharedUtil.putString("appStore", appStore);
        if (SharedUtil.getBoolean("privacy")) {
            initsdk();
        } else {
            // wait until the privacy policy is accepted, then initialise the SDKs
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // After each one-second sleep the flag is checked again; once it is true,
                    // initsdk runs and the loop ends, so this path calls it exactly once.
                    while (!SharedUtil.getBoolean("privacy")) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (SharedUtil.getBoolean("privacy")) {
                            initsdk();

                        }
                    }
                }
            }.start();
        }


    }

    private void initsdk() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", SharedUtil.getString("appStore"), 1, "YOUR_UMENG_PUSH_SECRET");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(true);

        PhoneNumberAuthHelper mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("init", "onTokenSuccess: " + s);
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("init", "onTokenFailed: " + s);
            }
        });
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        //设置是否输出debug
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);

        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                // A null or unsupported supplier stores the fixed value "**" instead of an OAID,
                // so every callback writes the OAID key.
                if (idSupplier != null && idSupplier.isSupported()) {
                    String oaid = idSupplier.getOAID();
                    SharedUtil.putString("OAID", oaid);
                } else {
                    SharedUtil.putString("OAID", "**");

                }
            }
        });

    }

}
