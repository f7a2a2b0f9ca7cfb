/*
 * Splash screen that on creation makes the status bar transparent, saves the screen size, closes a
 * duplicate launcher instance, and then either shows a one-time privacy consent dialog or plays
 * the frame animation. When the animation's summed frame time has passed, plus 200 ms, runnable
 * asks Yunminselecor for a reachable server host and opens MainActivity whether or not one is
 * found. In the same onCreate, the signing-certificate MD5 is compared with a fixed value, and the
 * screen closes on a mismatch, a su binary, a proxy or a VPN. handler carries both delayed steps,
 * and onDestroy clears it.
 */
package com.galrarel.plancat.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Cityentity;
import com.galrarel.plancat.utils.NetWorkUtils;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Showdiog;
import com.galrarel.plancat.utils.SignUtil;
import com.galrarel.plancat.view.sonview.date.Dateutil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Its background must be an AnimationDrawable, because playainmot casts it without checking.
     */
    private ImageView iv;
    private AnimationDrawable animationDrawable;
    /**
     * Built during construction on the main thread, so posted runnables run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Assigned only on the first-consent path; the agree listener dismisses it.
     */
    private AlertDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // From API 21 the layout extends under a transparent status bar. On API 19–20 only the
        // translucent flag is available.
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                // This call replaces the visibility set just above, so it repeats
                // LAYOUT_FULLSCREEN and adds dark status-bar icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;           // 屏幕宽（像素，如：3200px）
        int screenHeight = dm.heightPixels;         // 屏幕高（像素，如：1280px）
        float density = dm.density;                 // 屏幕密度（1英寸有160个像素时密度为1，即密度DPR）
        int screenDpi = dm.densityDpi;              // 屏幕密度DPI（1英寸含有像素数，即密度PPI）
        float screenWidthDp = screenWidth / density;     // 屏幕宽（dp，如：360dp）
        // These values are raw pixels, not divided by density. For example, a 1080 x 2340 screen
        // stores "1080*2340", 1080 and 2340.
        SharedUtil.putString("widthheight",screenWidth+"*"+screenHeight);
        SharedUtil.putInt("dpwidth",screenWidth);
        SharedUtil.putInt("dpheight",screenHeight);
        Log.d("print", getClass().getSimpleName() + ">>>>" + "------------->" + "分辨率：" + screenWidth + "x" + screenHeight + "屏幕密度：(1英寸有160个像素时密度为1)" + density + "屏幕密度DPI(1英寸含有像素数)：" + screenDpi + "屏幕宽度dp" + screenWidthDp);

        // If a launcher tap starts this activity on top of an existing task, finishing here keeps
        // the user in the running app instead of showing a second splash.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        iv = findViewById(R.id.iv);

        SharedUtil.putBoolean("AlicomAuth", true);
        // "privacy" stays false until the user taps agree, so the dialog appears on every launch
        // until consent is saved.
        if (!SharedUtil.getBoolean("privacy")) {
            getString(R.string.app_name).length();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
            TextView textservice = view.findViewById(R.id.textservice);
            SpannableStringBuilder builderservice = new SpannableStringBuilder();
            builderservice.append("感谢您信任并使用本产品。我们深知个人信息对您的重要性，我们会根据您使用具体功能的需求，收集必要的用户信息。" +
                    "我们严格保障您的数据隐私安全。未经您的同意，我们不会从第三方获取、共享或对外提供您的信息。\n" +
                    "为了帮您同步计划日程，" +
                    "以达到更高效的提醒我们会申请系统日历权限。我们可能会申请您的手机信息权限，获取手机SIM服务商信息、ANDROID ID、设备IMEI、WIFI名称、安装列表、OAID、SSID、MAC地址、蓝牙地址、位置信息等用于识别手机设备，保证您的账号安全。\n"
                    + "在您使用本产品提供的服务前，请仔细阅读《用户协议》和《隐私政策》来帮助您了解我们如何收集个人信息、如何使用及储存个人信息，以及您享有的相关权利。如您同意，请点击“同意”并开始使用我们的服务。我们将严格按照前述政策，为您提供更好的服");
            // The spans use fixed character offsets into the text above (255–259 here, 262–266
            // below), so any wording change must move all four ranges together. This one opens the
            // userPolicy page in WebViewActivity.
            builderservice.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.app_name));
                    intent.putExtra("url", getString(R.string.userPolicy));
                    startActivity(intent);
                }
            }, 255, 259, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textservice.setText(builderservice);
            // Second link, over 262–266, opens the privacyPolicy page.
            builderservice.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.app_name));
                    intent.putExtra("url", getString(R.string.privacyPolicy));
                    startActivity(intent);
                }
            }, 262, 266, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textservice.setText(builderservice);
            // Each setText passes the builder's current spans to the view. Only the last call,
            // after all four spans are set, shows both links coloured and clickable.
            builderservice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priColor)), 255, 259, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textservice.setMovementMethod(LinkMovementMethod.getInstance());
            textservice.setText(builderservice);
            builderservice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priColor)), 262, 266, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textservice.setMovementMethod(LinkMovementMethod.getInstance());
            textservice.setText(builderservice);
            // A transparent highlight stops a tapped link from leaving a coloured background.
            textservice.setHighlightColor(Color.parseColor("#00000000"));
            view.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent is not saved, so the dialog returns on the next launch.
                    finish();
                }
            });
            view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent is saved before the animation starts, so on a first run the
                    // main-screen flow waits for this tap.
                    privacyDialog.dismiss();
                    SharedUtil.putBoolean("privacy", true);
                    playainmot();
                }
            });
            privacyDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(view).create();
            // Back and outside taps cannot close the dialog, so the user must choose agree or
            // disagree.
            privacyDialog.setCancelable(false);
            privacyDialog.show();

            // First-run defaults. They are written before the user answers, and only on the launch
            // that shows the dialog.
            SharedUtil.putInt("dsrtype", 1);
            SharedUtil.putInt("datetype", 1);

            Dateutil.initdsr();
        } else {
            playainmot();
        }

        // This check runs on both branches above, so a failing check can close the screen while
        // the dialog is still open.
        TextView sourceid = (TextView) findViewById(R.id.sourceid);
        Log.d("print", getClass().getSimpleName() + ">>>>" + "-------签名------>" + SignUtil.getAppSignatureMD5(this, getApplicationContext().getPackageName()));
        // The MD5 of the signing certificate is compared with a fixed hex string. Any other
        // signature shows a toast and finishes.
        if (SignUtil.getAppSignatureMD5(this, getApplicationContext().getPackageName()).equals("ba48cdf097adbd0fc4a5413ca1e8e061")) {
            sourceid.setText(getPackageInfo(this).versionName);

            // Checked in order: root first, then proxy or VPN. Either one ends the splash.
            if (isRoot()) {
                Toast.makeText(WelcomeActivity.this, "手机已经Root", Toast.LENGTH_SHORT).show();
                finish();
            } else if (isWifiProxy(this)||checkVPN(this)) {
                Toast.makeText(WelcomeActivity.this, "检测到手机开启vpn或者代理", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // These flags are written only when every check passes.
                SharedUtil.putBoolean("showad", false);
                SharedUtil.putBoolean("showOnekeylook", true);
                SharedUtil.putBoolean("updateapk", true);
            }
        } else {
            Toast.makeText(WelcomeActivity.this, "请勿篡改app", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sums the per-frame durations to get the animation length. For example, frames of 100, 150
     * and 250 ms give 500 ms. The outer post waits that long and then posts runnable a further 200
     * ms later, so host selection starts about 700 ms after the animation begins.
     */
    public void playainmot() {
        //获取动画
        animationDrawable = (AnimationDrawable) iv.getBackground();
        //获取动画图片数
        int number = animationDrawable.getNumberOfFrames();
        //每一帧动画间隔时间累加，得到总的动画持续时间
        int totaltime = 0;
        for (int i = 0; i < number; i++) {
            //得到每一帧间隔时间
            int time = animationDrawable.getDuration(i);
            totaltime = totaltime + time;
        }
        animationDrawable.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(runnable, 200);
            }
        }, totaltime);
    }

    /**
     * Returns true if a su binary exists at either of two fixed paths. An exception while checking
     * leaves the result false.
     */
    private boolean isRoot() {
        File file = null;
        boolean isroot = false;
        try {
            file = new File("/system/bin/su");
            if (file.exists()) {
                isroot = true;
            } else {
                file = new File("/system/xbin/su");
                if (file.exists()) {
                    isroot = true;
                }
            }
        } catch (Exception e) {

        }
        return isroot;
    }


    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * Returns true only when a VPN NetworkInfo exists and is connected. A null network counts as
     * no VPN.
     */
    public static boolean checkVPN(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return network == null ? false : network.isConnected();
    }

    /**
     * Asynchronous GET. The callbacks run on an OkHttp worker thread, not the main thread.
     */
    public static void getip() {
        String url = "https://httpbin.org/ip";

        Request request = new Request.Builder().url(url).build();

        OkHttpClient mOkhttpClient = new OkHttpClient();
        mOkhttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The JSON body is parsed into Cityentity. Its origin is saved under "ip", and
                    // "city" is always set to "xx". Any parse or read failure is ignored.
                    String ip = response.body().string();
                    Cityentity cityentity = new Gson().fromJson(ip, Cityentity.class);
                    SharedUtil.putString("city", "xx");
                    SharedUtil.putString("ip", cityentity.getOrigin());
                    Log.d("print", this.getClass().getSimpleName() + ">>>>" + "--ip----------->" + cityentity.getOrigin());
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Both outcomes open MainActivity and finish, so startup never blocks on host selection. The
     * callbacks arrive through Yunminselecor's handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Yunminselecor.getInstance().getyuing(new Yunminselecor.OnClickListeners() {
                @Override
                public void onsuccess(String hosturl) {
                    Log.d("print", getClass().getSimpleName() + ">>>>" + "-线程--" + "域名---------->" + Yunminselecor.isMainThread() + hosturl);
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onerror() {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            });
        }
    };


        /**
         * Returns null when the package lookup throws.
         */
        public static PackageInfo getPackageInfo(Context context) {
            PackageInfo pi = null;
            try {
                PackageManager pm = context.getPackageManager();
                pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                return pi;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pi;
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();
            // A splash closed by a check must not go on to host selection and the main screen.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onResume () {
            // On each resume while offline, shows the no-network dialog. The startup flow is not
            // stopped.
            super.onResume();
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                new Showdiog().shownowifi(this);
            }
        }

        public void checkDangerousPermissions () {
            // Posts the same host-selection runnable after 200 ms, without waiting for the
            // animation.
            handler.postDelayed(runnable, 200);
        }

    }
