/*
 * Hosts the widget gallery: a ViewPager whose pages are WidgetFrangment instances, one per entry
 * of mTitleDataList, kept in step with a MagicIndicator tab strip. The same array feeds both the
 * pager adapter and the indicator, so adding a title adds both a tab and a page. Two header
 * buttons check for a stored user ID. With one, they open the user's widget list or the membership
 * screen; without one, they open one-key login and show a toast.
 */
package com.galrarel.plancat.view.sonview.my.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrarel.plancat.R;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.my.MemberActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WidgetProviderActivity extends AppCompatActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewpager;
    private Widgetadapter adaaper;
    /**
     * Position i of this array is both tab i and page i, and WidgetFrangment picks its item set by
     * matching keywords against these exact strings.
     */
    public String[] mTitleDataList = new String[]{"热门", "计划", "专注", "倒数日"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_provider);
        Window window = getWindow();
        //5.0以上
        //设置全面布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //关闭页面
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewpager = (ViewPager) findViewById(R.id.view_pagers);
        adaaper = new Widgetadapter(getSupportFragmentManager(), mTitleDataList);
        viewpager.setAdapter(adaaper);
        // With 4 pages and a limit of 3 on each side of the current one, every page is within
        // range, so once created a page stays attached while switching tabs.
        viewpager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicators);
        // This must come after the pager gets its adapter, because initMagicIndicator binds the
        // indicator to viewpager.
        initMagicIndicator();
        TextView widget=(TextView) findViewById(R.id.mywidget);
        widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null stored "userID" counts as logged in. Otherwise the user is sent to
                // login instead of the target screen.
                if (SharedUtil.getString("userID") != null){
                    startActivity(new Intent(WidgetProviderActivity.this, MyWidgetProviderActivity.class));
                } else {
                    startActivity(new Intent(WidgetProviderActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(WidgetProviderActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }

            }
        });
        TextView openvip=(TextView) findViewById(R.id.openvip);
        openvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same login check as the widget button, but leads to
                // MemberActivity.
                if (SharedUtil.getString("userID") != null){
                    startActivity(new Intent(WidgetProviderActivity.this, MemberActivity.class));
                } else {
                    startActivity(new Intent(WidgetProviderActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(WidgetProviderActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The bold serif font is loaded from assets each time the activity is created and is
        // applied only to the two header buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
        widget.setTypeface(typeface);
        openvip.setTypeface(typeface);
    }

    /**
     * Builds pages on demand from the titles array. FragmentStatePagerAdapter may destroy a page
     * and later re-create it, which is why each page carries its title in its arguments rather
     * than in a field set here.
     */
    public class Widgetadapter extends FragmentStatePagerAdapter {

        private String datas[] ;
        public Widgetadapter(FragmentManager fm, String datas[]) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call returns a new fragment. The pager keeps it, so this runs once per page
            // until the pager drops that page.
            return WidgetFrangment.getInstance(datas[position]);
        }


        @Override
        public int getCount() {
            return datas.length;
        }
    }

    /**
     * Builds the tab strip from mTitleDataList. Each title fades between its normal and selected
     * colors as its page is selected, and jumps the pager to its index when tapped. A rounded
     * line, sized to the title text, marks the current tab.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFB950"));
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(16f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                indicator.setRoundRadius(5);
                indicator.setColors(Color.parseColor("#FFB950"));

                return indicator;
            }
        });
        // Adjust mode spreads the titles across the full width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the line
        // and title colors follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("print", this.getClass().getSimpleName() + ">>>>------授权-----fragment-->");
    }
}
