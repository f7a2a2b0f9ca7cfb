/*
 * Shows the user's saved day counters: all of them, countdowns only, or count-ups only, chosen by
 * the stored int "dsrtype" (1, 2 or 3). updatext is the single refresh path. It reloads list1 from
 * Dateutil for the current type, swaps between the list and the empty-state views, rewrites the
 * summary counts and notifies both home-screen widget providers. onCreateView wires the add
 * buttons, the filter toggle and a three-item swipe menu (pin, edit, delete); pin and delete write
 * through Dateutil or SharedUtil before the list is redrawn. A timer posts a redraw to the main
 * thread every second, gated by isshow, which pausing and an open swipe menu clear.
 */
package com.galrarel.plancat.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.DaosrAdapter;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.countbackwards.CountbackwardsdetailsActivity;
import com.galrarel.plancat.view.sonview.countbackwards.CountbackwardseditActivity;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvider;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvidermax;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountbackwardsFragment extends Fragment {


    /**
     * Summary line, filled in by updatext and drawn in a font loaded from the app assets.
     */
    private TextView dsrnumber;
    /**
     * Loading indicator; every branch of updatext that handles a filter hides it.
     */
    private ProgressBar bufferid;
    private ImageView icon_novisitor;
    /**
     * Counter list; its own class also reports when a swipe starts and when it is dismissed, which
     * pauses and resumes the timer's redraws.
     */
    private SwipeRecyclerViews rl;
    private DaosrAdapter adapter;
    private TextView dsrqhtext;
    private TextView tv_no_date;
    private LinearLayout tv_no_daterl;
    /**
     * Bound to the looper of the thread that creates the fragment, so the timer's posted runnables
     * run there and may touch views.
     */
    Handler handler = new Handler();
    private TimerTask task;
    /**
     * Gate for the once-a-second redraw: cleared by onPause and by a swipe starting, set again by
     * onResume and by the swipe menu closing.
     */
    boolean isshow = true;
    /**
     * Entries for the current filter as last loaded by updatext; swipe-menu positions index into
     * it, so it must stay in step with what the adapter shows.
     */
    List<Daosrentity.InfoBean> list1 = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mBaseView = inflater.inflate(R.layout.fragment_countbackwards, container, false);
        dsrnumber = mBaseView.findViewById(R.id.dsrnumber);
        Typeface fromAsset = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
        dsrnumber.setTypeface(fromAsset);


        mBaseView.findViewById(R.id.adddsr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null "userID" means no login, so the user goes to the login screen instead of
                // the editor. With a login, the editor opens with no extras, which is the add
                // case; the swipe edit action passes textstr and timetext instead.
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), CountbackwardseditActivity.class));
                }
            }
        });
        mBaseView.findViewById(R.id.dsrqhly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances the filter 1 → 2 → 3 and wraps: from 3 the stored value becomes 4 and
                // is reset to 1 at once, so the label cycles 全部, 倒数日, 正数日. updatext then reloads
                // list1 for the new filter.
                SharedUtil.putInt("dsrtype", SharedUtil.getInt("dsrtype") + 1);
                if (SharedUtil.getInt("dsrtype") == 4) {
                    SharedUtil.putInt("dsrtype", 1);
                }

                updatext();

            }
        });
        dsrqhtext = mBaseView.findViewById(R.id.dsrqhtext);
        tv_no_date = mBaseView.findViewById(R.id.tv_no_date);

        tv_no_daterl = mBaseView.findViewById(R.id.tv_no_daterl);
        // The empty-state area acts as a second add button, with the same login check.
        tv_no_daterl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), CountbackwardseditActivity.class));
                }
            }
        });
        icon_novisitor = mBaseView.findViewById(R.id.image_no_visitor);
        bufferid = mBaseView.findViewById(R.id.bufferid);
        rl = mBaseView.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置菜单创建器。
        rl.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Three buttons, each 200 wide and full row height, in fixed order; their index in
                // rightMenu is the menuPosition the click listener switches on: 0 pin, 1 edit, 2
                // delete.
                int width = 200;

                // 各种文字和图标属性设置。
                SwipeMenuItem zhidingItem = new SwipeMenuItem(getContext()).
                        setText("置顶").
                        setWidth(width).
                        setTextColor(Color.WHITE).
                        setBackground(R.drawable.shape_swrel).
                        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                rightMenu.addMenuItem(zhidingItem);// 在Item右侧添加一个菜单。

                SwipeMenuItem bianjiItem = new SwipeMenuItem(getContext()).
                        setText("编辑").
                        setTextColor(Color.WHITE).
                        setBackgroundColor(Color.parseColor("#4F58FB")).
                        setWidth(width).
                        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                rightMenu.addMenuItem(bianjiItem);// 在Item右侧添加一个菜单。


                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()).
                        setText("删除").
                        setTextColor(Color.WHITE).
                        setWidth(width).
                        setBackground(R.drawable.shape_swrer).
                        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。


            }
        });

        rl.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {

                // Closes the menu before acting, so the row is back in place when the adapter
                // moves or removes it.
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。 0开始

                // Pin: the adapter moves the row to index 0, then the order is saved. Under 全部,
                // the whole list1 is serialized with Gson under "Daosrentitylist" plus the stored
                // phone number, the same key updatext reads for its log.
                if (menuPosition == 0) {
                    adapter.moveItem(position, 0);
                    Daosrentity daosrentity = new Daosrentity();
                    daosrentity.setInfo(list1);
                    if (SharedUtil.getInt("dsrtype") == 1) {
                        SharedUtil.putString("Daosrentitylist" +
                                SharedUtil.getString("phonenumbers"), new Gson().toJson(daosrentity));
                    } else {
                        // Under a filter list1 holds one kind only, so the pinned entry alone moves
                        // to the front of the stored list.
                        Dateutil.deletedsr(list1.get(0));
                        Dateutil.adddsr(list1.get(0));
                    }

                }
                if (menuPosition == 1) {
                    // Edit passes the entry's name and date as textstr and timetext, the same
                    // extras a plain tap gives the detail screen.
                    Intent intent = new Intent(getActivity(), CountbackwardseditActivity.class);
                    intent.putExtra("textstr", list1.get(position).getName());
                    intent.putExtra("timetext", list1.get(position).getDate());
                    startActivity(intent);

                }
                if (menuPosition == 2) {

                    Log.d("print", this.getClass().getSimpleName() + ">>>>-------list1-----1->" + (list1.toString()));

                    // Removes the entry from storage first, then from the adapter at the same
                    // position; updatext afterwards reloads list1 from storage and refreshes the
                    // counts and widgets.
                    Dateutil.deletedsr(list1.get(position));

                    adapter.remove(position);

                    // Shows the empty state when nothing is left; updatext does the same in each
                    // filter case it handles.
                    if (list1.size() == 0) {
                        icon_novisitor.setVisibility(View.VISIBLE);

                        tv_no_daterl.setVisibility(View.VISIBLE);
                    }
                    updatext();
                    Log.d("print", this.getClass().getSimpleName() + ">>>>-------list1---3--->" + (list1.toString()));
                }
            }
        });

        adapter = new DaosrAdapter(getContext());
        rl.setAdapter(adapter);
        // A plain tap opens the detail screen for that entry, identified only by its name and
        // date.
        adapter.setOnItemClickListener(new DaosrAdapter.OnItemClickListener() {
            @Override
            public void onClick(Daosrentity.InfoBean datebean) {

                Intent intent = new Intent(getContext(), CountbackwardsdetailsActivity.class);
                intent.putExtra("textstr", datebean.getName());
                intent.putExtra("timetext", datebean.getDate());
                startActivity(intent);
            }
        });
        // A swipe starting stops the timer redraws, so notifyDataSetChanged does not rebind rows
        // while a menu is dragged open; dismissal resumes them.
        rl.setOnItemClickListener(new SwipeRecyclerViews.OnItemmoveClickListener() {
            @Override
            public void onClickmove() {

                isshow = false;

            }

            @Override
            public void onClickdismi() {

                isshow = true;


            }
        });

        isshow = true;
        // 每秒刷新一次列表（仅在当前页可见且未滑动时）
        task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts to handler. The
                // stored "Fragmentid" must match the second bottom navigation item, so the redraw
                // is skipped while another tab is selected.
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                Log.d("print", this.getClass().getSimpleName() + ">>>>------xxxxxx------->" + rl.isItemViewSwipeEnabled());
                                // Only rebinds rows from the adapter's current data; it does not
                                // reload list1 from storage.
                                if (SharedUtil.getInt("Fragmentid") == (R.id.bottom_navigation_bar_2) && isshow) {

                                    adapter.notifyDataSetChanged();
                                }
                            }

                        });
                Log.d("print", "打印>>>----执行方法------->" );


            }
        };
        // First run after 1000 ms, then every 1000 ms, until onDestroy cancels the task.
        new Timer().schedule(task, 1000, 1000);
        return mBaseView;
    }


    @Override
    public void onResume() {
        super.onResume();


        // Reloads on every resume, so entries added or changed in the editor screens appear when
        // the user returns.
        updatext();
        isshow=true;

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer redraws while another screen covers this one.
        isshow=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks; without it the task would keep posting redraws after the fragment
        // is gone.
        task.cancel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    /**
     * Rebuilds the screen from storage for the current "dsrtype". It uses the views found in
     * onCreateView, so it must not run before that.
     */
    public void updatext() {
        String jsonBody = SharedUtil.getString("Daosrentitylist" + SharedUtil.getString("phonenumbers"));

        Log.d("print", this.getClass().getSimpleName() + ">>>>----倒数人--jsonBodyto------->" + jsonBody);
        list1 = Dateutil.getdsrlist(SharedUtil.getInt("dsrtype"));

        // Each handled case sets the filter label and loads the list. It then either shows the
        // list and feeds the adapter, or shows the empty-state views with a prompt; the count-up
        // filter has its own prompt. A value other than 1, 2 or 3 leaves the views as they were.
        switch (SharedUtil.getInt("dsrtype")) {

            case 1:
                dsrqhtext.setText("全部");
                list1 = Dateutil.getdsrlist(SharedUtil.getInt("dsrtype"));
                if (list1.size() > 0) {
                    icon_novisitor.setVisibility(View.GONE);

                    tv_no_daterl.setVisibility(View.GONE);
                    bufferid.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    adapter.setDatas(list1);

                } else {
                    rl.setVisibility(View.GONE);
                    bufferid.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_daterl.setVisibility(View.VISIBLE);
                    tv_no_date.setText("快去添加倒数日吧！");

                }
                break;
            case 2:
                dsrqhtext.setText("倒数日");
                list1 = Dateutil.getdsrlist(SharedUtil.getInt("dsrtype"));
                if (list1.size() > 0) {

                    icon_novisitor.setVisibility(View.GONE);
                    tv_no_daterl.setVisibility(View.GONE);
                    bufferid.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    adapter.setDatas(list1);
                } else {
                    rl.setVisibility(View.GONE);
                    bufferid.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_daterl.setVisibility(View.VISIBLE);
                    tv_no_date.setText("快去添加倒数日吧！");

                }
                break;
            case 3:
                dsrqhtext.setText("正数日");
                list1 = Dateutil.getdsrlist(SharedUtil.getInt("dsrtype"));
                if (list1.size() > 0) {

                    icon_novisitor.setVisibility(View.GONE);
                    tv_no_daterl.setVisibility(View.GONE);
                    bufferid.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    adapter.setDatas(list1);
                } else {
                    rl.setVisibility(View.GONE);
                    bufferid.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_daterl.setVisibility(View.VISIBLE);
                    tv_no_date.setText("快去添加正数日吧！");

                }

                break;
        }


        // Counts come from the countdown (2) and count-up (3) lists whatever the current filter.
        // With 2 countdowns and 1 count-up, the first line reads 已记录2个倒数日，1个正数日.
        dsrnumber.setText("已记录" + Dateutil.getdsrlist(2).size() + "个倒数日，" + Dateutil.getdsrlist(3).size() + "个正数日\n" + "不错过，让时间，变得有仪式感");


        // Explicit broadcasts to both widget providers, with actions itemClick and itemClickmax,
        // so the home-screen widgets redraw after every reload, including those after a delete or
        // a filter change.
        Intent intent2 = new Intent();
        intent2.setClass(getContext(), MyWidgetProvider.class);
        intent2.setAction("itemClick");
        getContext().sendBroadcast(intent2);

        Intent intent4 = new Intent();
        intent4.setClass(getContext(), MyWidgetProvidermax.class);
        intent4.setAction("itemClickmax");
        getContext().sendBroadcast(intent4);
    }
}
