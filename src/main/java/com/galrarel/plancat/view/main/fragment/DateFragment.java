/*
 * Shows a calendar pager above a container that holds one of three sub-fragments, picked by the
 * integer stored under "datetype": 1 shows Fourquadrantsfrangment, 2 Timeaxisfrangment and 3
 * Calendarfrangment. Picking a day, paging the calendar and going back to today all pass through
 * setdate, which stores the date under "seledate", posts it on EventBus and rewrites the header
 * text. Switching sub-views posts a message that this fragment also receives while it is
 * registered, between onResume and onPause. loadmark then marks the dates supplied for the active
 * view and broadcasts to two widget provider classes.
 */
package com.galrarel.plancat.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.FirstEvent;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.date.Calendarfrangment;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.date.Fourquadrantsfrangment;
import com.galrarel.plancat.view.sonview.date.Timeaxisfrangment;
import com.galrarel.plancat.view.sonview.home.CustomDayView;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvider;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvidermax;
import com.ldf.calendar.Utils;
import com.ldf.calendar.calendarview.Calendar;
import com.ldf.calendar.calendarview.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DateFragment extends Fragment {


    /**
     * Activity-level manager, not a child manager, so sub-fragments are tagged by class name
     * within the activity. It must be set before updateview first runs.
     */
    private FragmentManager fragmentManager;


    //是当前的pager
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    //CalendarPagerAdapter
    private CalendarViewAdapter calendarAdapter;
    //日期监听
    private OnSelectDateListener onSelectDateListener;
    private CalendarDate currentDate;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Set true one second after each onResume; nothing else in this class reads it.
     */
    private boolean initiated = false;
    CoordinatorLayout content;
    TextView datetext;
    MonthPager monthPager;
    TextView backToday;
    TextView scrollSwitch;
    TextView nextMonthBtn;
    TextView lastMonthBtn;
    private TextView dateqhtext;
    //handler对象
    Handler handler = new Handler();
    /**
     * Sub-fragment now visible in the container, hidden before the next one is shown. Null until
     * the first showFragment call.
     */
    private Fragment showFragment;

    public DateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date, container, false);
        content = view.findViewById(R.id.content);
        monthPager = view.findViewById(R.id.calendar_view);
        // Fixes the pager height at 360 dp converted to pixels for this display.
        monthPager.setViewHeight(Utils.dpi2px(getActivity(), 360));
        datetext = view.findViewById(R.id.datetext);
        backToday = view.findViewById(R.id.back_today_button);
        scrollSwitch = view.findViewById(R.id.scroll_switch);
        nextMonthBtn = view.findViewById(R.id.next_month);
        lastMonthBtn = view.findViewById(R.id.last_month);
        currentDate = new CalendarDate();
        // datetext must already be found here, because setdate writes the header.
        setdate(currentDate);
        initToolbarClickListener();
       // Ends by calling loadmark, so calendarAdapter and the pager must exist by then. dateqhtext
       // and fragmentManager are not needed on this path.
       initCalendarView();
        dateqhtext = view.findViewById(R.id.dateqhtext);
        view.findViewById(R.id.datetypely).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1 → 2 → 3 → 1. A stored -1 is first treated as 1, so the first tap from
                // -1 lands on 2. A value the increment leaves outside 1 to 3 shows no sub-view in
                // updateview.
                if (SharedUtil.getInt("datetype")==-1){
                    SharedUtil.putInt("datetype",1);
                }
                SharedUtil.putInt("datetype",SharedUtil.getInt("datetype")+1);
                if (SharedUtil.getInt("datetype")==4){
                    SharedUtil.putInt("datetype",1);
                }
                updateview();
            }
        });
        fragmentManager = getActivity().getSupportFragmentManager();

            // Runs only after dateqhtext and fragmentManager are assigned, because updateview and
            // showFragment need both.
            updateview();


        return view;
    }


    /**
     * Each case posts its update message before swapping views; once registered, this fragment
     * receives it and reloads the marks for the new datetype. A fresh sub-fragment is built on
     * every call, but it is added only when none with its class name is present yet.
     */
    public void updateview() {
        switch (SharedUtil.getInt("datetype")){
            case 1:
                dateqhtext.setText("四象限");
                EventBus.getDefault().post(new FirstEvent("updetefour"));
                showFragment(new Fourquadrantsfrangment());
                break;
            case 2:
                EventBus.getDefault().post(new FirstEvent("updetetimeaxis"));
                dateqhtext.setText("时间轴");
                showFragment(new Timeaxisfrangment());
                break;
            case 3:
                EventBus.getDefault().post(new FirstEvent("updetecalendar"));
                dateqhtext.setText("日历");
                showFragment(new Calendarfrangment());
                break;
        }

    }
    /**
     * If a fragment tagged with the argument's class name exists, it is shown. Otherwise the
     * argument is added under that tag. So each sub-view class is added at most once through this
     * method, and later switches only hide and show.
     */
    protected void showFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (showFragment != null) {
            ft.hide(showFragment);
        }
        Fragment fragment_current = fragmentManager.findFragmentByTag(fragment
                .getClass().getName());
        if (fragment_current != null) {
            ft.show(fragment_current);
            showFragment = fragment_current;
        } else {
            ft.add(R.id.dateframeLayout, fragment, fragment
                    .getClass().getName());
            showFragment = fragment;
        }
        ft.commit();
    }

    /**
     * 初始化toolbar的点击事件
     */
    private void initToolbarClickListener() {
        backToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMonthPager();
            }
        });
        scrollSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving week mode resets the offset and padding before the adapter switches back
                // to months.
                if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
                    Log.d("print", getClass().getSimpleName()+ ">>>>---1-----月----->");
                    monthPager.setY(0);
                    monthPager.setPadding(0, 0, 0, 0);
                    calendarAdapter.switchToMonth();
                } else {
                    Log.d("print", getClass().getSimpleName()+ ">>>>---2---周------->"+monthPager.getRowIndex());

                    // Shifts the pager so the selected row sits at the top: the top padding plus
                    // rowIndex cells always equals five cells, which setY then cancels. With cell
                    // height 100 and row 2, padding is 300, the row top is 300 + 200 = 500, and Y
                    // is -500, so the row shows at 0.
                    monthPager.setPadding(0, monthPager.getCellHeight() * (6-monthPager.getRowIndex()-1), 0, 0);
                    monthPager.setY(-monthPager.getCellHeight() * 5);
                    calendarAdapter.switchToWeek(monthPager.getRowIndex());
                }
            }
        });
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward; onPageSelected then makes that page's seed date the
                // selected date.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });
        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flips initiated one second after resume, on the looper of the thread that built this
        // fragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!initiated) {
                    initiated = true;
                }
            }
        }, 1000);
        // Paired with the unregister in onPause, because EventBus throws when the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }


    /**
     * 初始化
     */
    private void initCalendarView() {
        // Tapping a day updates currentDate and the header through setdate. Tapping a day of a
        // neighbouring month hands the offset to the pager, which pages there.
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                //选择日期的回调
                Log.d("print", getClass().getSimpleName() + ">>>>--选择----------->" +
                        date.toString());
                currentDate = date;
                setdate(currentDate);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                Log.d("print", getClass().getSimpleName() + ">>>>--选择---offset-------->" +
                        offset);
                //点击其他月份日期
                monthPager.selectOtherMonth(offset);
            }
        };
        CustomDayView customDayView = new CustomDayView(getActivity(), R.layout.custom_day);
        // Weeks start on Monday, and each day cell is drawn by CustomDayView from
        // R.layout.custom_day.
        calendarAdapter = new CalendarViewAdapter(
                getActivity(),
                onSelectDateListener,
                CalendarAttr.WeekArrayType.Monday,
                customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
            }
        });
        calendarAdapter.notifyDataChanged();
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Fades pages by their distance from the centre: offset 0 gives alpha 1, offset
                // 0.75 gives sqrt(0.25) = 0.5, and a full page away gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //滑动ViewPager的时候，viewpager加载月视图，月视图的回调加载点标记
                mCurrentPage = position;
                // Pager positions map onto the adapter's reused calendar pages by remainder: with
                // 3 pages, position 1000 uses page 1000 % 3 = 1. That page's seed date becomes the
                // selected date, is saved in the adapter and redrawn.
                currentCalendars = calendarAdapter.getPagers();
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    setdate(currentDate);
                    CalendarViewAdapter.saveSelectedDate(date);
                    calendarAdapter.invalidateCurrentCalendar();
                    Log.d("print", getClass().getSimpleName() + ">>>>---查看---------->" +
                            date.toString());

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        // Starts in week mode with the same row offset as the toggle's week branch, then loads the
        // marks for the stored datetype.
        monthPager.setPadding(0, monthPager.getCellHeight() * (6-monthPager.getRowIndex()-1), 0, 0);
        monthPager.setY(-monthPager.getCellHeight() * 5);
        calendarAdapter.switchToWeek(monthPager.getRowIndex());
        loadmark();


    }

    /**
     * 刷新MonthPager
     */
    private void refreshMonthPager() {
        // Repaints the adapter at the new date and updates the header and stored date; currentDate
        // keeps its old value.
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        setdate(today);
    }

    /**
     * Both the stored string and the posted message use CalendarDate.toString. The header is built
     * as year年month月day日.
     */
    public void setdate(CalendarDate date) {
        SharedUtil.putString("seledate",date.toString());
        EventBus.getDefault().post(new FirstEvent("DateFragment-" + date.toString()));
        datetext.setText(date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops delivery to onEventMainThread while paused, matching the register in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Matches by substring, so one message containing several keywords reloads the marks once
        // per keyword. All three branches do the same reload.
        if (event.getMsg().contains("updetefour")) {
            Log.d("print", getClass().getSimpleName() + ">>>>-------刷新日历四象限------>");
            loadmark();
        }
        if (event.getMsg().contains("updetecalendar")) {
            Log.d("print", getClass().getSimpleName() + ">>>>-------刷新日历------>");
            loadmark();
        }
        if (event.getMsg().contains("updetetimeaxis")) {
            Log.d("print", getClass().getSimpleName() + ">>>>-------刷新时间轴------>");
            loadmark();
        }
    }


    /**
     * Replaces the calendar's marks with the dates from the Dateutil list for the current
     * datetype, each mapped to "1"; repeated dates collapse into one key. For any other datetype
     * the marks stay unchanged.
     */
    public void loadmark() {
        HashMap<String, String> markData = new HashMap<>();
        switch (SharedUtil.getInt("datetype")){
            case 1:
                for (String s : Dateutil.getfourdatemark()) {
                    markData.put(s, "1");
                }
                calendarAdapter.setMarkData(markData);
                calendarAdapter.invalidateCurrentCalendar();
                break;
            case 2:
                for (String s : Dateutil.gettimedatemark()) {
                    markData.put(s, "1");
                }
                calendarAdapter.setMarkData(markData);
                calendarAdapter.invalidateCurrentCalendar();
                break;
            case 3:
                for (String s : Dateutil.getrilidatemark()) {
                    markData.put(s, "1");
                }
                calendarAdapter.setMarkData(markData);
                calendarAdapter.invalidateCurrentCalendar();
                break;
        }

        // Sent whatever the datetype: one explicit broadcast with action "itemClick" to
        // MyWidgetProvider and one with "itemClickmax" to MyWidgetProvidermax.
        Intent updateintent = new Intent();
        updateintent.setClass(getContext(), MyWidgetProvider.class);
        updateintent.setAction("itemClick");
        getContext().sendBroadcast(updateintent);
        Intent intent = new Intent();
        intent.setClass(getContext(), MyWidgetProvidermax.class);
        intent.setAction("itemClickmax");
        getContext().sendBroadcast(intent);

    }


}
