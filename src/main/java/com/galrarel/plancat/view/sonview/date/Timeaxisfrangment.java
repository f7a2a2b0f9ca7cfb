/*
 * Shows and edits the timed plan items for one selected day as a swipeable list. The day comes
 * from the "seledate" preference when the view is built, and later from "DateFragment" events
 * received while the fragment is resumed. loadup is the single refresh path: each add, update and
 * delete goes through Dateutil and then calls loadup, which reloads the list and the counters. The
 * field cal holds the time stamped on new items; the dialog in showdate can move it forward.
 * Visibility of the input bar and keyboard spacer follows soft-keyboard callbacks from
 * Fourquadrantsfrangment.
 */
package com.galrarel.plancat.view.sonview.date;

import android.app.AlertDialog;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.TimeaxisAdapter;
import com.galrarel.plancat.entity.FirstEvent;
import com.galrarel.plancat.entity.Timeaxisentity;
import com.galrarel.plancat.utils.AppUtils;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are looked up in onCreateView and used by the listeners and by loadup, so loadup must not
 * run before the view exists. Here its first call is in onResume.
 */
public class Timeaxisfrangment extends Fragment {
    private SwipeRecyclerView rltime;
    private TimeaxisAdapter adaptertime;
    /**
     * Rows from the most recent loadup. The swipe-delete listener indexes this list with the
     * adapter position, so it must match what the adapter shows.
     */
    private List<Timeaxisentity.InfoBean> datelistrl;
    private LinearLayout tv_no_datetime;
    private LinearLayout eitfourly;
    private EditText fouredit;
    private TextView completesizetime,nocompletesizetime;
    private LinearLayout keyboardly;
    /**
     * Set at the end of onCreateView. Click handlers read it only after the view is returned, so
     * it is never null when they run.
     */
    private Calendar cal;
    private HourAndMinutePicker hourPicker;
    private TextView timetext;
    /**
     * Day key for every Dateutil query and for new items; it is replaced whenever a matching event
     * arrives.
     */
    private String date;
    private ImageView icon_novisitortime;
    private AlertDialog alertDialog;

    /**
     * Puts the given string into the arguments under the key "str".
     */
    public static Timeaxisfrangment getInstance(String str) {
        Timeaxisfrangment f = new Timeaxisfrangment();
        Bundle b = new Bundle();
        b.putString("str",str);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters are not resolved against
        // the container.
        View rlt = inflater.inflate(R.layout.fragment_timeaxis,null);
        date = SharedUtil.getString("seledate");
        Log.d("print",getClass().getSimpleName() +">>>>----四象限---日期------>" +date);
        LinearLayout seletimely = rlt.findViewById(R.id.seletimely);
        timetext = rlt.findViewById(R.id.timetext);
        // Shows the current clock time until the dialog in showdate replaces it.
        timetext.setText(new SimpleDateFormat("HH时mm分ss秒").format(new Date()));
        seletimely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdate();
            }
        });
        eitfourly = rlt.findViewById(R.id.eitfourly);
        tv_no_datetime = rlt.findViewById(R.id.tv_no_datetime);
        tv_no_datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs a logged-in user; a missing "userID" sends the user to the login
                // screen instead of opening the input bar.
                if (SharedUtil.getString("userID")==null){
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                eitfourly.setVisibility(View.VISIBLE);
                // Focus has to be on the field before showSoftInput, or the keyboard request has
                // no target. fouredit is assigned further down, but this runs only on a later
                // click.
                fouredit.requestFocus();
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                // Sizes the spacer from the stored keyboard height. Before any keyboard has been
                // measured, it uses whatever SharedUtil returns for "keyheight".
                setly();
            }
        });
        icon_novisitortime = rlt.findViewById(R.id.image_no_visitortime);
        nocompletesizetime = rlt.findViewById(R.id.nocompletesizetime);
        completesizetime = rlt.findViewById(R.id.completesizetime);
        rltime = rlt.findViewById(R.id.rltime);
        rltime.setLayoutManager(new LinearLayoutManager(getContext()));
        adaptertime = new TimeaxisAdapter(getActivity());
        adaptertime.setOnItemClickListener(new TimeaxisAdapter.OnItemClickListener() {
            @Override public void onClick(Timeaxisentity.InfoBean data) {
                // Tapping a row passes it to Dateutil for an update, then reloads so the list and
                // both counters show the change.
                Dateutil.updetimedate(data);
                loadup();
            }
            @Override
            public void onClickadd() {
                // Repeats the empty-state click logic for the adapter's add callback.
                if (SharedUtil.getString("userID")==null){
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                eitfourly.setVisibility(View.VISIBLE);
                fouredit.requestFocus();
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                setly();
            }
        });
        rltime.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()).setWidth(90).setHeight(70).setBackground(R.drawable.icon_fourdelete);
                // The last argument is the row's position; the trailing "add" row has nothing to delete.
                if (position < adaptertime.getItemCount() - 1) {
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        });
        rltime.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closes the menu before the reload so the swiped row does not stay open over
                // refreshed data.
                menuBridge.closeMenu();
                menuBridge.getPosition();
                Log.d("print",getClass().getSimpleName() +">>>>--position-----xx------>"  + datelistrl.get(position));
                // Deletes the row at this position in datelistrl. This needs datelistrl to come
                // from the same loadup that filled the adapter.
                Dateutil.deletetimedate(datelistrl.get(position));
                loadup();
            }
        });
        rltime.setAdapter(adaptertime);
        fouredit = rlt.findViewById(R.id.fouredit);
        ImageView foursend = rlt.findViewById(R.id.foursend);
        foursend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = fouredit.getText().toString();
                // Empty text only shows a toast; the bar and keyboard stay open so the user can
                // keep typing.
                if (!TextUtils.isEmpty(inputText)){
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fouredit.getWindowToken(), 0);
                    eitfourly.setVisibility(View.GONE);
                    // Stamps the item with cal formatted as yyyy-MM-dd HH:mm:ss. That is the
                    // moment cal was created, unless the time dialog moved it.
                    Timeaxisentity.InfoBean timeaxisitem = new Timeaxisentity.InfoBean(date,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTimeInMillis()),false,inputText);
                    Dateutil.addtimedate(timeaxisitem);
                    // Clears the field so the next open of the bar starts empty.
                    fouredit.setText("");
                    loadup();
                }else{
                    Toast.makeText(getActivity(), "请输入计划事项", Toast.LENGTH_SHORT).show();
                }
            }
        });
        keyboardly = rlt.findViewById(R.id.keyboardly);
        View decorView = getActivity().getWindow().getDecorView();
        //监听软键盘的显示与隐藏
        Fourquadrantsfrangment.doMonitorSoftKeyWord(decorView,new Fourquadrantsfrangment.OnSoftKeyWordShowListener() {
            @Override
            public void hasShow(boolean isShow){
                // Reacts only when the stored "datetype" is 2. For any other value, keyboard
                // changes leave this fragment's bar and spacer untouched.
                if (SharedUtil.getInt("datetype")==2){
                    Log.d("print",getClass().getSimpleName() +">>>>--isShow--------2--c->"  +isShow);
                    // The input bar and spacer follow the keyboard. A keyboard shown from anywhere
                    // opens the bar, and a hidden keyboard closes both.
                    if (isShow){
                        if (eitfourly.getVisibility()== View.GONE){
                            eitfourly.setVisibility(View.VISIBLE);
                        }
                        keyboardly.setVisibility(View.VISIBLE);
                    }else{
                        keyboardly.setVisibility(View.GONE);
                        if (eitfourly.getVisibility()== View.VISIBLE){
                            eitfourly.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        //获取软键盘的高度
        Fourquadrantsfrangment.getSoftKeyboardHeight(decorView,new Fourquadrantsfrangment.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {
                //软键盘的高度
                SharedUtil.putInt("keyheight",height);
                Log.d("print",getClass().getSimpleName() +">>>>-----keyheight------2-->" +SharedUtil.getInt("keyheight"));
                // Resizes the spacer right away with the new measurement.
                setly();
            }
        });
        cal = Calendar.getInstance();
        return rlt;
    }

    public void setly(){
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Spacer height is the keyboard height minus 52dp. For example, a 900 px keyboard at
        // density 3 gives 900 − 156 = 744 px. A keyboard shorter than 52dp would give a negative
        // height.
        layoutParams.height = SharedUtil.getInt("keyheight") - AppUtils.dp2px(getContext(),52);
        Log.d("print",getClass().getSimpleName() +">>>>-----height----3---->" +layoutParams.height);
        keyboardly.setLayoutParams(layoutParams);

    }

    public void loadup(){
        // Announces the change before reloading, so other subscribers of "updetetimeaxis" can
        // refresh.
        EventBus.getDefault().post(new FirstEvent("updetetimeaxis"));
        datelistrl = Dateutil.gettimedate(date);
        // Both counters use the same Dateutil query, with true for the first label and false for
        // the second.
        completesizetime.setText("" +Dateutil.gettimedatenocompletesize(date,true));
        nocompletesizetime.setText("" +Dateutil.gettimedatenocompletesize(date,false));
        // With no rows, the adapter keeps its old data but the list is hidden and the empty-state
        // views are shown instead.
        if (datelistrl.size() > 0){
            adaptertime.setDatas(datelistrl);
            rltime.setVisibility(View.VISIBLE);
            tv_no_datetime.setVisibility(View.GONE);
            icon_novisitortime.setVisibility(View.GONE);
        }else{
            rltime.setVisibility(View.GONE);
            tv_no_datetime.setVisibility(View.VISIBLE);
            icon_novisitortime.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Only messages containing "DateFragment" switch the day; the text from index 13 onward
        // becomes the new date key.
        if (event.getMsg().contains("DateFragment")){
            date = event.getMsg().substring(13);
            loadup();
            Log.d("print",getClass().getSimpleName() +">>>>----四象限---日期------>"  +event.getMsg().substring(13));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and removal in onPause limit events to the resumed state. The pairing
        // also keeps the fragment from registering twice, which EventBus rejects.
        EventBus.getDefault().register(this);
        // Reloads on every resume, so changes made elsewhere show when the user returns.
        loadup();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
    }

    public void showdate() {

        View view = View.inflate(getContext(),R.layout.dialog_timeday,null);
        hourPicker = view.findViewById(R.id.hourPicker);
        // The picker opens at cal's current hour and minute, which is the last accepted choice or
        // the time cal was created.
        hourPicker.setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so a rejected time needs a new dialog.
                alertDialog.dismiss();
                // Kept so that a rejected choice can restore cal exactly.
                long before = cal.getTimeInMillis();
                // Only date, hour and minute are set; seconds and milliseconds keep cal's previous
                // values. The date is always today, so choosing an earlier hour cannot roll over
                // to tomorrow.
                cal.set(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH),hourPicker.getHour(),hourPicker.getMinute());
                long millis = cal.getTime().getTime();
                // A time earlier than now leaves the label and the calendar unchanged. For example,
                // picking 09:30 at 10:00 shows the toast.
                if(millis < System.currentTimeMillis()){
                    cal.setTimeInMillis(before);
                    Toast.makeText(getActivity(), "不能早于当前时间", Toast.LENGTH_SHORT).show();
                }else{
                    timetext.setText(new SimpleDateFormat("HH时mm分ss秒").format(millis));
                }
            }
        });
        // Kept in a field so the two button listeners can dismiss it; each call to showdate
        // replaces it.
        alertDialog = new AlertDialog.Builder(getContext(),R.style.TransparentDialog).setView(view).create();
        alertDialog.show();
    }

}
