/*
 * Main screen with four bottom tabs, each paired by index with one fragment tagged tab0 to tab3.
 * onCreate wires every tab to onClick and selects the first. onClick adds a tab's fragment the
 * first time it is chosen and afterwards only shows or hides it, so fragments are never removed
 * and keep their state. The static getUserInfo fetches the current user through Getmtdate and
 * stores the results in SharedUtil.
 */
package com.galrarel.plancat.view.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrarel.plancat.AppContext;
import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.UserInfoentity;
import com.galrarel.plancat.utils.Getmtdate;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Toasterrormsg;
import com.galrarel.plancat.view.main.fragment.CatFragment;
import com.galrarel.plancat.view.main.fragment.ConcentrationFragment;
import com.galrarel.plancat.view.main.fragment.CountbackwardsFragment;
import com.galrarel.plancat.view.main.fragment.DateFragment;

/**
 * 主页：底部四个标签（计划、倒数日、专注、猫咪），一次显示一个页面。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order matters: index i picks both the fragment type and the tag "tab"+i in onClick.
     */
    private final int[] tabs = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTransparentStatusBar();
        for (int id : tabs) {
            findViewById(id).setOnClickListener(this);
        }
        // Selecting the first tab through onClick gives the same colouring and fragment setup as a
        // real tap.
        onClick(findViewById(tabs[0]));
    }

    /**
     * 切换标签：每个页面只添加一次，之后显示/隐藏；选中的标签id存为"Fragmentid"。
     */
    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        // One transaction covers all four tabs, so showing the new page and hiding the old ones
        // apply together.
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // A tag lookup also finds fragments the FragmentManager restored after recreation, so
            // they are reused rather than added twice.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            // The selected tab text turns the theme colour and every other tab turns gray.
            boolean selected = tabs[i] == v.getId();
            ((TextView) findViewById(tabs[i])).setTextColor(selected ? getResources().getColor(R.color.colorapptheme) : Color.GRAY);
            if (selected && fragment == null) {
                // Example: the first tap on the third tab finds no tab2, so it adds a
                // ConcentrationFragment under that tag; later taps only show it.
                ft.add(R.id.main_frame, i == 0 ? new DateFragment() : i == 1 ? new CountbackwardsFragment() : i == 2 ? new ConcentrationFragment() : new CatFragment(), "tab" + i);
            } else if (selected) {
                ft.show(fragment);
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // commitNow applies the change before returning, so a quick second tap already finds the
        // new fragment by tag.
        ft.commitNow();
        // Stores the tapped view's resource id, not the index i. SharedUtil.init must have run
        // before this.
        SharedUtil.putInt("Fragmentid", v.getId());
    }

    /**
     * 获取登录用户信息，保存手机号"phonenumbers"和会员状态"ismember"后回调onOk。
     */
    public static void getUserInfo(String joinType, OnClickListeners listeners) {
        JSONObject object = new JSONObject();
        // The request body is the token stored under userID plus the caller's joinType.
        object.put("userToken", SharedUtil.getString("userID"));
        object.put("joinType", joinType);
        Getmtdate.getmktdate("/Publicapi/User/getUserInfo", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Uses AppContext for the toast because the static method has no activity.
                Toasterrormsg.showmsg(AppContext.getContext(), e);
            }

            @Override
            public void onNext(String s) {
                UserInfoentity userInfoentity = new Gson().fromJson(s, UserInfoentity.class);
                // Only code 1 counts as success. onOk runs only then, after both values are saved,
                // so it can read them.
                if (userInfoentity.getCode() == 1) {
                    SharedUtil.putString("phonenumbers", userInfoentity.getInfo().getPhone());
                    // Any vtype above 0 stores true; 0 or below stores false.
                    SharedUtil.putBoolean("ismember", userInfoentity.getInfo().getVtype() > 0);
                    listeners.onOk();
                } else {
                    // Any other code shows the server's msg, and onOk is not called.
                    Toast.makeText(AppContext.getContext(), userInfoentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Success callback for getUserInfo; it is never called on a network error or a non-1 code.
     */
    public interface OnClickListeners {
        void onOk();
    }
}
