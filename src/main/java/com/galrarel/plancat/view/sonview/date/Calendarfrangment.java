/*
 * Shows the plan items stored for one date in a swipeable list, with a bottom input bar for adding
 * items, and reports counts for that date. Adding, tapping and swiping an item each pass it to a
 * Dateutil call, then call loadup. loadup rereads the list and both counts for the current date,
 * and posts a FirstEvent. The date starts from the SharedUtil value "seledate" and is replaced by
 * "DateFragment" events, which arrive only between onResume and onPause. Keyboard visibility and
 * height come from Fourquadrantsfrangment helpers; the height is saved as "keyheight" so that
 * setly can size the spacer above the keyboard.
 */
package com.galrarel.plancat.view.sonview.date;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.CalendarAdapter;
import com.galrarel.plancat.entity.FirstEvent;
import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.utils.AppUtils;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Calendarfrangment extends Fragment {
    private LinearLayout tv_no_daterl;
    private ImageView icon_novisitorrl;
    private TextView nocompletesizerl;
    private TextView completesizerl;
    private SwipeRecyclerView rlrl;
    private CalendarAdapter adapterrl;
    private EditText fouredit;
    private LinearLayout keyboardly;
    private LinearLayout eitfourly;
    /**
     * Holds the list last read by loadup; the swipe-delete handler picks its item by adapter
     * position, so this list must stay in step with what the adapter shows.
     */
    private List<Fourdateentity.InfoBean> datelistrl;
    /**
     * Holds the date every Dateutil query and each new item use; it is set in onCreateView and
     * replaced by incoming DateFragment events.
     */
    private String date;

    /**
     * Stores the title in the arguments under the key "str".
     */
    public static Calendarfrangment getInstance(String title) {
        Calendarfrangment sf = new Calendarfrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str", title);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, null);
        // Gives the starting date before any DateFragment event has arrived.
        date = SharedUtil.getString("seledate");
        Log.d("print", this.getClass().getSimpleName()+">>>>----四象限---日期------>" + date);
        //输入框
        eitfourly = view.findViewById(R.id.eitfourly);

        //缺省页
        tv_no_daterl = view.findViewById(R.id.tv_no_daterl);
        tv_no_daterl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null "userID" means no login, so the user is sent to OneKeyLoginActivity
                // instead of the input bar; the add button at the top applies the same check.
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                } else {
                    eitfourly.setVisibility(View.VISIBLE);
                    // fouredit is assigned further down, but this is safe because clicks arrive
                    // only after onCreateView has returned.
                    fouredit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                    // Resizes the spacer with the last keyboard height that was saved.
                    setly();
                }

            }
        });

        icon_novisitorrl = view.findViewById(R.id.image_no_visitorrl);
        nocompletesizerl = view.findViewById(R.id.nocompletesizerl);
        completesizerl = view.findViewById(R.id.completesizerl);

        rlrl = view.findViewById(R.id.rlrl);
        rlrl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterrl = new CalendarAdapter(getActivity());
        //item点击事件
        adapterrl.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onClick(Fourdateentity.InfoBean datedata) {
                // Passes the tapped item to Dateutil.upderilidate; loadup then refreshes the list
                // and counts from storage.
                Dateutil.upderilidate(datedata);
                loadup();

            }
        });
        //删除按钮
        rlrl.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                // Each row gets one right-side menu entry with the delete icon, 100 by 80.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setWidth(100)
                        .setHeight(80)
                        .setBackground(R.drawable.icon_fourdelete);
                rightMenu.addMenuItem(deleteItem);
            }
        });
        rlrl.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                //关闭菜单
                menuBridge.closeMenu();
                menuBridge.getPosition();
                //执行删除操作
                Dateutil.deleterilidate(datelistrl.get(position));
                loadup();
            }
        });

        rlrl.setAdapter(adapterrl);

        view.findViewById(R.id.addfour1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                } else {
                    eitfourly.setVisibility(View.VISIBLE);
                    fouredit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                    setly();
                }

            }
        });

        fouredit = view.findViewById(R.id.fouredit);
        ImageView foursend = view.findViewById(R.id.foursend);
        foursend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String InputStr = fouredit.getText().toString();

                // Empty input keeps the bar open and shows a toast, so no blank item is stored.
                if (!TextUtils.isEmpty(InputStr)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fouredit.getWindowToken(), 0);   //强制隐藏键盘
                    eitfourly.setVisibility(View.GONE);
                    // Builds the item for the current date with 1 and false, the same 1 that the
                    // count queries in loadup use.
                    Fourdateentity.InfoBean item = new Fourdateentity.InfoBean(date, 1, false, InputStr);
                    Dateutil.addrilidate(item);
                    // Clears the field so that the next open of the bar starts empty.
                    fouredit.setText("");
                    loadup();
                } else {
                    Toast.makeText(getActivity(), "请输入计划事项", Toast.LENGTH_SHORT).show();
                }

            }
        });
        keyboardly = view.findViewById(R.id.keyboardly);
        View decorView = getActivity().getWindow().getDecorView();
        //监听键盘是否隐藏
        Fourquadrantsfrangment.doMonitorSoftKeyWord(decorView, new Fourquadrantsfrangment.OnSoftKeyWordShowListener() {
            @Override
            public void hasShow(boolean isShow) {
                // Acts only while the int "datetype" is 3, so the input bar and spacer change only
                // in that mode.
                if (SharedUtil.getInt("datetype") == 3) {
                    Log.d("print", this.getClass().getSimpleName()+">>>>--isShow--------3--c->" + isShow);
                    //如果显示
                    if (isShow) {
                        if (eitfourly.getVisibility() == View.GONE) {
                            eitfourly.setVisibility(View.VISIBLE);
                        }

                        keyboardly.setVisibility(View.VISIBLE);
                    }
                    //如果不显示
                    else {
                        keyboardly.setVisibility(View.GONE);
                        if (eitfourly.getVisibility() == View.VISIBLE) {
                            eitfourly.setVisibility(View.GONE);
                        }
                    }


                }
            }
        });

        Fourquadrantsfrangment.getSoftKeyboardHeight(decorView, new Fourquadrantsfrangment.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {

                // Saves the measured height so that setly, also called from the click handlers,
                // can reuse it later.
                SharedUtil.putInt("keyheight", height);
                Log.d("print", this.getClass().getSimpleName()+">>>>-----keyheight------3-->" + SharedUtil.getInt("keyheight"));
                setly();

            }
        });

        return view;
    }


    /**
     * Sets the spacer height to the saved keyboard height minus 52 dp converted by AppUtils.dp2px;
     * for example, a saved height of 800 and a conversion of 156 give 644 pixels.
     */
    public void setly() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = SharedUtil.getInt("keyheight") - AppUtils.dp2px(getContext(), 52);
        Log.d("print", this.getClass().getSimpleName()+">>>>-----height----3---->" + lp.height);
        keyboardly.setLayoutParams(lp);
    }

    public void loadup() {
        // Posts "updetecalendar" so that subscribers can refresh before this fragment reloads its
        // own data.
        EventBus.getDefault().post(new FirstEvent("updetecalendar"));
        datelistrl = Dateutil.getrilidate(date);
        // The true and false flags pick the two tallies for this date: the first goes to
        // completesizerl and the second to nocompletesizerl.
        completesizerl.setText(Dateutil.getrilidatenocompletesize(date, 1, true) + "");
        nocompletesizerl.setText(Dateutil.getrilidatenocompletesize(date, 1, false) + "");
        // A non-empty list replaces the adapter data and hides the empty view. An empty list only
        // hides the list, so the adapter keeps its old rows.
        if (datelistrl.size() > 0) {
            adapterrl.setDatas(datelistrl);
            rlrl.setVisibility(View.VISIBLE);
            tv_no_daterl.setVisibility(View.GONE);
            icon_novisitorrl.setVisibility(View.GONE);
        } else {

            rlrl.setVisibility(View.GONE);
            tv_no_daterl.setVisibility(View.VISIBLE);
            icon_novisitorrl.setVisibility(View.VISIBLE);


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Accepts any message containing "DateFragment" and takes everything after its first 13
        // characters as the new date; for example, a 23-character message leaves 10 characters.
        if (event.getMsg().contains("DateFragment")) {

            date = event.getMsg().substring(13);
            loadup();
            Log.d("print", this.getClass().getSimpleName()+">>>>----四象限---日期------>" + event.getMsg().substring(13));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls balanced across
        // resumes. The loadup that follows rereads data that may have changed while paused.
        EventBus.getDefault().register(this);
        loadup();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once paused, date events are no longer received, so the date can lag behind until
        // onResume reloads it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
    }

}
