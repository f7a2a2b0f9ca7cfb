/*
 * Builds two bottom-sheet dialogs and the list helpers behind the second one. The first dialog
 * offers up to three payment rows, preselects one from the price data and reports the chosen row
 * through an OnClicklistener. The second shows one day's stored focus entries with a count and a
 * minute total, lets the user step back and forward by day, and deletes entries by swipe. getlist
 * and getlistmin do the filtering and summing for that day, and deletelist saves the shortened
 * list through SharedUtil. Both dialogs are stored in the one bottomDialog field.
 */
package com.galrarel.plancat.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.ConcentrateAdapter;
import com.galrarel.plancat.entity.Concentrationinfoentity;
import com.galrarel.plancat.entity.MemberPricesBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Sharepayment {

    /**
     * Holds whichever dialog was built last, by showDialog or showDialogzz; every dismiss in this
     * class goes through this field.
     */
    private Dialog bottomDialog;

    /**
     * Receives the result of showDialog: one of the three pay methods after confirmation, or
     * onCancel when the dialog is cancelled.
     */
    public interface OnClicklistener {
        void onClickzfb();

        void onClickwx();

        void onClickhfzfb();

        void onCancel();
    }

    /**
     * Selected payment row: 1, 2 or 3 for the rows whose clicks set them; it is kept between calls
     * on the same instance.
     */
    int type = 1;

    /**
     * Inflates the payment sheet and hides each row whose status flag is false. It preselects a
     * row, fills the price labels, and on confirm dispatches to the callback that matches type.
     */
    public void showDialog(Context context, MemberPricesBean.PersonalvipBean vipbeanFull, OnClicklistener onClicklistener) {
        View view = LayoutInflater.from(context).inflate(R.layout.diolog_payment, null);
        LinearLayout zhifubaopicly, weixinpicly, hfzhifubaopicly;
        zhifubaopicly = view.findViewById(R.id.zhifubaopicly);
        weixinpicly = view.findViewById(R.id.weixinpicly);
        hfzhifubaopicly = view.findViewById(R.id.hfzhifubaopicly);
        if (!vipbeanFull.isZfbStatus()){
            zhifubaopicly.setVisibility(View.GONE);
        }
        if (!vipbeanFull.isWxStatus()){
            weixinpicly.setVisibility(View.GONE);
        }
        if (!vipbeanFull.isHfStatus()){
            hfzhifubaopicly.setVisibility(View.GONE);
        }

        // Preselection checks rows in a fixed order (type 2, then 1, then 3) and takes the first
        // enabled one whose price string contains the minimum price string. If none matches, type
        // keeps its earlier value (1 on a new instance) and no row is shown selected.
        if (vipbeanFull.isWxStatus() && vipbeanFull.getWxprice().contains(vipbeanFull.getMinprice())){
            type = 2;
            weixinpicly.setSelected(true);
        }else if (vipbeanFull.isZfbStatus() && vipbeanFull.getPrice().contains(vipbeanFull.getMinprice())){
            type = 1;
            zhifubaopicly.setSelected(true);
        }else if (vipbeanFull. isHfStatus() && vipbeanFull.getHfzfbprice().contains(vipbeanFull.getMinprice())){
            type = 3;
            hfzhifubaopicly.setSelected(true);
        }

        // Each row click sets type and marks only its own row selected, so exactly one row looks
        // selected after any click.
        zhifubaopicly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                zhifubaopicly.setSelected(true);
                weixinpicly.setSelected(false);
                hfzhifubaopicly.setSelected(false);
            }
        });
        TextView zhifubaopic=view.findViewById(R.id.zhifubaopic);
        zhifubaopic.setText("￥"+vipbeanFull.getPrice());
        weixinpicly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                zhifubaopicly.setSelected(false);
                weixinpicly.setSelected(true);
                hfzhifubaopicly.setSelected(false);
            }
        });
        TextView weixinpic=view.findViewById(R.id.weixinpic);
        weixinpic.setText("￥"+vipbeanFull.getWxprice());
        hfzhifubaopicly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                zhifubaopicly.setSelected(false);
                hfzhifubaopicly.setSelected(true);
                weixinpicly.setSelected(false);

            }
        });
        TextView hfzhifubaopic=view.findViewById(R.id.hfzhifubaopic);
        hfzhifubaopic.setText("￥"+vipbeanFull.getHfzfbprice());

        View openmember=view.findViewById(R.id.openMember);
        // Dismissing first closes the sheet before the payment callback runs; dismiss does not
        // fire the cancel listener, so onCancel is not also called here.
        openmember.setOnClickListener(v -> {
            bottomDialog.dismiss();
            // Any type other than 1, 2 or 3 dispatches nothing.
            if (type == 1) {
                onClicklistener.onClickzfb();
            } else if (type == 2) {
                onClicklistener.onClickwx();
            } else if (type == 3) {
                onClicklistener.onClickhfzfb();
            }
        });
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        // Fires only when the dialog is cancelled, for example by the back key, not on the dismiss
        // done by the confirm button.
        bottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onClicklistener.onCancel();
            }
        });
        bottomDialog.setContentView(view);
        // Read after setContentView, since the view was inflated without a parent and only gets
        // layout params once the dialog attaches it; it is then widened to the full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Removes the entry at the given index from the caller's own list, then saves the whole
     * remaining list as JSON under a key made from "concentrationlist" plus the stored phone
     * number. An index outside the list makes remove throw before anything is saved.
     */
    public void deletelist(List<Concentrationinfoentity.InfoBean> list, int posititon) {
        list.remove(posititon);

        Concentrationinfoentity concentrationinfoentity=new Concentrationinfoentity();
        concentrationinfoentity.setInfo(list);

        SharedUtil.putString("concentrationlist" + SharedUtil.getString("phonenumbers"), new Gson().toJson(concentrationinfoentity));

    }

    /**
     * Returns, in their original order, the entries whose date string contains the given day key.
     * It is a substring test, so a stored date with extra text after the day still matches, and an
     * empty input list gives an empty result.
     */
    public List<Concentrationinfoentity.InfoBean> getlist(List<Concentrationinfoentity.InfoBean> list, String date) {
        List<Concentrationinfoentity.InfoBean> listzz = new ArrayList<>();
        for (Concentrationinfoentity.InfoBean infoBean : list){
            Log.d("print", getClass().getSimpleName() + ">>>>-----infoBean-------->" + infoBean.getDate()+date);

            if (infoBean.getDate().contains(date)){
                listzz.add(infoBean);
            }
        }
        return listzz;
    }
    /**
     * Sums getTimeint over the entries that getlist would return for the same key; for two
     * matching entries of 25 and 15 the result is 40, and no match gives 0.
     */
    public int getlistmin(List<Concentrationinfoentity.InfoBean> list, String date) {
        int total=0;
        for (Concentrationinfoentity.InfoBean infoBean : list){
            Log.d("print", getClass().getSimpleName() + ">>>>-----infoBean-------->" + infoBean.getDate()+date);

            if (infoBean.getDate().contains(date)){
                total=total+infoBean.getTimeint();
            }
        }
        return total;
    }

    /**
     * Shows the focus-record sheet for today and wires the day arrows and swipe-delete to one
     * shared calendar. Each action recomputes the count label, the minute label and which of the
     * list or the empty-state views is visible.
     */
    public void showDialogzz(Context context, List<Concentrationinfoentity.InfoBean> lists) {
        View view = LayoutInflater.from(context).inflate(R.layout.diolog_zzlist, null);
        TextView timesize,timenumber;
        timesize = view.findViewById(R.id.timesize);
        timenumber = view.findViewById(R.id.timenumber);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        TextView datetext = view.findViewById(R.id.datetext);
        ImageView icon_novisitor = view.findViewById(R.id.image_no_visitor);
        TextView tv_no_date = view.findViewById(R.id.tv_no_date);

        // This pattern has no time part, so the same pattern formatted from the calendar gives the
        // day key that getlist matches against.
        SimpleDateFormat dd=new SimpleDateFormat("yyyy年MM月dd");
        datetext.setText(dd.format(new Date()));
        // Starts at the current time and is changed by the arrow buttons; the delete handler also
        // reads it to know which day the adapter is showing.
        Calendar calendar = Calendar.getInstance();

        SwipeRecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConcentrateAdapter adapter = new ConcentrateAdapter(context);
        // Gives every row one right-side delete item, 140 by 120, drawn with the delete icon.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setWidth(140)
                        .setHeight(120)
                        .setBackground(R.drawable.icon_fourdelete);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                int position = menuBridge.getPosition();
                Log.d("print", getClass().getSimpleName() + ">>>>--position----------->" + (position));

                // the adapter shows only the selected day's entries, so map the position back to the full list
                List<Concentrationinfoentity.InfoBean> shown = getlist(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
                // For example, with lists [A day1, B day2, C day2] while day2 is shown, shown is
                // [B, C], so adapterPosition 1 picks C and indexOf gives 2, the index deletelist
                // removes and saves.
                deletelist(lists, lists.indexOf(shown.get(adapterPosition)));

                // The adapter drops the same row so the visible list matches the shortened data;
                // the labels and empty state are then recomputed from lists.
                adapter.remove(adapterPosition);
                List<Concentrationinfoentity.InfoBean> list = getlist(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
                timenumber.setText( "专注次数：" + list.size()+"次");
                int min = getlistmin(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
                timesize.setText( "专注时间：" + min+ "分钟");

                if (list.size() > 0) {
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    tv_no_date.setVisibility(View.VISIBLE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }

        });
        recyclerView.setAdapter(adapter);
        ImageView dateleft = view.findViewById(R.id.dateleft);
        dateleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar is lenient by default, so going below the first day of a month rolls
                // back into the previous month.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
                datetext.setText(new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
                List<Concentrationinfoentity.InfoBean> list = getlist(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));

                timenumber.setText( "专注次数：" + list.size()+"次");
                int min = getlistmin(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
                timesize.setText( "专注时间：" + min+ "分钟");

                if (list.size() > 0) {
                    // The adapter is refilled only when the day has entries; otherwise the list is
                    // hidden and the empty-state icon and text are shown instead.
                    adapter.setDatas(list);
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    tv_no_date.setVisibility(View.VISIBLE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        ImageView datenext = view.findViewById(R.id.datenext);
        datenext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left arrow but one day forward; month and year roll over the same
                // way.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                datetext.setText(new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));

                List<Concentrationinfoentity.InfoBean> list = getlist(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
                timenumber.setText( "专注次数：" + list.size()+"次");
                int min = getlistmin(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
                timesize.setText( "专注时间：" + min+ "分钟");


                if (list.size() > 0) {
                    adapter.setDatas(list);
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    tv_no_date.setVisibility(View.VISIBLE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Initial fill for today, the same steps the arrow handlers repeat after each day change.
        List<Concentrationinfoentity.InfoBean> list = getlist(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
        timenumber.setText( "专注次数：" + list.size()+"次");
        int min = getlistmin(lists, new SimpleDateFormat("yyyy年MM月dd").format((calendar.getTimeInMillis())));
        timesize.setText( "专注时间：" + min+ "分钟");

        Log.d("print", getClass().getSimpleName() + ">>>>-listzz------------>" + list.size());
        if (list.size() > 0) {
            Log.d("print", getClass().getSimpleName() + ">>>>-listzz----1-------->" + list.size());
            adapter.setDatas(list);
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            Log.d("print", getClass().getSimpleName() + ">>>>-listzz----2-------->" + list.size());

            tv_no_date.setVisibility(View.VISIBLE);
            icon_novisitor.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Assigning here replaces any dialog stored earlier by showDialog, so the close button
        // dismisses this sheet.
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        bottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        bottomDialog.setContentView(view);
        // As in showDialog, the params exist only after setContentView, and the width is set to
        // the screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

}
