/*
 * Shows the home-screen widget styles split into three tabs, 计划, 专注 and 倒数日. mTitleDataList feeds
 * both the pager adapter, which makes one MywidgetFrangment per title, and the MagicIndicator tab
 * strip. ViewPagerHelper.bind keeps the strip and the pager in step in both directions.
 */
package com.galrarel.plancat.view.sonview.my.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrarel.plancat.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyWidgetProviderActivity extends AppCompatActivity {

    /**
     * Array order is page order, and MywidgetFrangment matches these exact words to pick its data,
     * so renaming an entry changes what its page loads.
     */
    public String[] mTitleDataList = {"计划", "专注", "倒数日"};
    private MagicIndicator magicIndicator;
    private ViewPager viewpager;
    private Widgetadaptermy adaaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_widget_provider_activity);
        Window window = getWindow();
        // Lollipop and later draw content under a transparent status bar; from Marshmallow the
        // second setSystemUiVisibility call replaces the first, so it repeats the fullscreen flag
        // alongside the light-status-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewpager = findViewById(R.id.view_pagers);
        adaaper = new Widgetadaptermy(getSupportFragmentManager(), mTitleDataList);
        viewpager.setAdapter(adaaper);
        // A limit of 3 covers both neighbours of any of the three pages, so all pages stay alive
        // once loaded.
        viewpager.setOffscreenPageLimit(3);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicators);
        initMagicIndicator();
    }

    /**
     * Must run after viewpager is assigned, because tab clicks and the final bind both use it.
     */
    private void initMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array yields a count of 0, so an empty strip is drawn.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFB950"));
                simplePagerTitleView.setText(mTitleDataList[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; swipes on the pager reach the strip
                        // through the bind call.
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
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
        // Adjust mode spreads the tabs across the full width instead of making them scroll.
        navigator.setAdjustMode(true);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * Builds a new fragment per position from the title array; FragmentStatePagerAdapter may
     * destroy and recreate them, and the title survives in each fragment's argument Bundle.
     */
    public class Widgetadaptermy extends FragmentStatePagerAdapter {
        private String[] datas;

        public Widgetadaptermy(FragmentManager fm, String[] datas) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public Fragment getItem(int position) {

            return MywidgetFrangment.getInstance(datas[position]);
        }

        @Override
        public int getCount() {
            return datas.length;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs; permission results are not acted on here.
        Log.d("print", getClass().getSimpleName() + ">>>>------授权-----fragment-->");
    }
}
