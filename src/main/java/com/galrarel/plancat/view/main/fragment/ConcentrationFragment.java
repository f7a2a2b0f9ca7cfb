/*
 * Runs a named focus countdown: the user picks a preset or a custom minute count, names the
 * session and starts it, then pauses, resumes or stops it. A finished or kept session is shown on
 * an end screen and saved as JSON history. Fields carry the shared state: minute is the planned
 * length, milog the remaining milliseconds from the last tick, isstart whether the countdown runs,
 * and timer the current CountDownTimer. starttime, pausetime, continuetime and stoptimeview switch
 * views and these fields, while stattimedjs drives the ticks and the finish. Two identical save
 * paths exist, the stop button after five or more elapsed minutes and the timer's onFinish; each
 * prepends a record to the stored list and then notifies two widget providers.
 */
package com.galrarel.plancat.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.ConcentrationAdapter;
import com.galrarel.plancat.entity.Concentrationentity;
import com.galrarel.plancat.entity.Concentrationinfoentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Sharepayment;
import com.galrarel.plancat.utils.Showdiog;
import com.galrarel.plancat.view.sonview.concentration.Concentrationend;
import com.galrarel.plancat.view.sonview.concentration.ImmerseActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvider;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvidermax;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ConcentrationFragment extends Fragment {
    /**
     * Adapter for the preset grid; its click callback copies a preset into the timer only when no
     * session is running.
     */
    private ConcentrationAdapter adatper;
    private RecyclerView recyclerView;
    private TextView zztime, startzz, eittextname, zjmode;
    private EditText zzedittext;
    private LinearLayout editly, rely, pusely;
    private ImageView btimage;
    /**
     * ditstr is the session name, strtdatetime holds the start date and time, and enddatetime
     * holds only the end time of day; the two times are joined with "~" in the saved record.
     */
    private String ditstr, strtdatetime, enddatetime;
    /**
     * Planned length in minutes; the default of 5 matches the "00:05:00" text that stoptimeview
     * restores.
     */
    int minute = 5;
    /**
     * Set while the countdown ticks; pausetime and stoptimeview clear it, and preset or
     * custom-time changes are ignored while it is set.
     */
    boolean isstart = false;
    private CountDownTimer timer;
    /**
     * Remaining milliseconds reported by the latest onTick; it stays 0 before the first tick and
     * keeps its last value after a pause or reset.
     */
    long milog = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_concentration, container, false);
        TextView tv_sign_in = view.findViewById(R.id.tv_sign_in);
        view.findViewById(R.id.lookzzlist).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // History is stored under "concentrationlist" plus the stored phone
                        // number, so each number has its own list; with nothing stored the dialog
                        // gets an empty list.
                        String conenntrat = SharedUtil.getString("concentrationlist" + SharedUtil.getString("phonenumbers"));
                        List<Concentrationinfoentity.InfoBean> list = new ArrayList<>();
                        if (conenntrat != null) {
                            Gson gson = new Gson();
                            Concentrationinfoentity concentrationinfoentity = gson.fromJson(conenntrat, Concentrationinfoentity.class);
                            list = concentrationinfoentity.getInfo();
                        }
                        new Sharepayment().showDialogzz(getActivity(), list);
                    }
                }
        );

        // Listeners set up from here on read zztime and zzedittext, which are looked up further
        // down; this works because the callbacks only run after onCreateView has returned.
        recyclerView = view.findViewById(R.id.zzrl);
        // With a horizontal orientation the span count of 3 is the number of rows, so the presets
        // fill three rows and scroll sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adatper = new ConcentrationAdapter(getActivity());
        recyclerView.setAdapter(adatper);
        // Built-in presets as name and minute pairs, each lasting 10, 30 or 60 minutes.
        List<Concentrationentity> list = new ArrayList<>();
        list.add(new Concentrationentity("读书", 10));
        list.add(new Concentrationentity("编程代码", 60));
        list.add(new Concentrationentity("写作业", 30));
        list.add(new Concentrationentity("冥想", 10));
        list.add(new Concentrationentity("健身燃脂运动", 60));
        list.add(new Concentrationentity("拼凑积木机器人", 30));
        list.add(new Concentrationentity("玩游戏", 10));
        list.add(new Concentrationentity("休憩", 10));
        list.add(new Concentrationentity("背单词", 10));
        adatper.setDatas(list);
        adatper.setOnItemClickListener(new ConcentrationAdapter.OnItemClickListener() {
            @Override
            public void onClick(Concentrationentity concentrationentity) {
                if (!isstart) {
                    // Formatting the millisecond length as a time in GMT gives a clock-style
                    // duration: a 30 minute preset is 1,800,000 ms and shows as 00:30:00; lengths
                    // of a day or more wrap, because HH runs from 0 to 23.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

                    // The multiplication is int arithmetic, which is exact up to 35,791 minutes.
                    zztime.setText(simpleDateFormat.format(concentrationentity.getConcentrationtime() * 1000 * 60));
                    zzedittext.setText(concentrationentity.getConcentrationname());
                    minute = concentrationentity.getConcentrationtime();
                }
            }
        });
        view.findViewById(R.id.settimedia).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The custom time dialog opens only while no session is running, so the
                        // length cannot change mid-countdown.
                        if (!isstart) {
                            new Showdiog().showseletime(getActivity(), new Showdiog.OnClickeditListeners() {
                                @Override
                                public void onedit(String strint) {
                                    Log.d("print", getClass().getSimpleName() + ">>>>---strint---------->" + strint);
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

                                    // parseInt throws NumberFormatException if the dialog returns
                                    // text that is not a decimal integer; for "45" the display
                                    // becomes 00:45:00 and minute becomes 45.
                                    zztime.setText(simpleDateFormat.format(Integer.parseInt(strint) * 1000 * 60));
                                    minute = Integer.parseInt(strint);
                                }
                            });
                        }

                    }
                }
        );
        zztime = view.findViewById(R.id.zztime);
        zjmode = view.findViewById(R.id.zjmode);
        zjmode.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ImmerseActivity.class);
                        // Passes the remaining milliseconds from the last tick, which is 0 if no
                        // tick has happened yet.
                        intent.putExtra("timedjs", milog);
                        startActivity(intent);
                    }
                }
        );
        eittextname = view.findViewById(R.id.eittextname);
        editly = view.findViewById(R.id.editly);
        ImageView ediimage = view.findViewById(R.id.ediimage);
        ediimage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the session name; the TextWatcher below then switches the icon
                        // back.
                        if (!TextUtils.isEmpty(zzedittext.getText().toString())) {
                            zzedittext.setText("");
                        }
                    }
                }
        );
        zzedittext = view.findViewById(R.id.zzedittext);
        zzedittext.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The icon shows a close glyph while the field has text and an edit glyph
                        // when it is empty, so the same image serves as the clear button.
                        if (s.length() > 0) {
                            ediimage.setImageResource(R.drawable.icon_editclose);
                        } else {
                            ediimage.setImageResource(R.drawable.icon_edtzz);
                        }
                    }
                }
        );
        startzz = view.findViewById(R.id.startzz);
        startzz.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A stored userID counts as logged in; without one, the user is sent to
                        // the login screen instead of starting a session.
                        if (SharedUtil.getString("userID") != null) {
                            // ditstr is reassigned on every press, including a pause press, from
                            // whatever text the field holds at that moment.
                            ditstr = zzedittext.getText().toString();
                            if (!isstart) {
                                if (!TextUtils.isEmpty(ditstr)) {
                                    starttime(ditstr);
                                } else {
                                    Toast.makeText(getActivity(), "请编辑专注名称", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // While a session runs, the same button pauses it, because
                                // starttime relabels it.
                                pausetime();
                            }
                        } else {
                            Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                        }
                    }
                }
        );

        pusely = view.findViewById(R.id.pusely);

        TextView stopzz = view.findViewById(R.id.stopzz);
        stopzz.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Less than five minutes elapsed: ask before discarding the session
                        if (minute * 1000 * 60 - milog < 300000) {
                            // Elapsed time is minute in ms minus milog: for 30 minutes with
                            // 1,600,000 ms left, 1,800,000 - 1,600,000 = 200,000 < 300,000, so the
                            // dialog opens; onCancel resets without saving and determine resumes
                            // from milog.
                            new Showdiog().showsavetime(getActivity(), new Showdiog.OnClickListeners() {
                                @Override
                                public void onCancel() {
                                    stoptimeview();
                                }

                                @Override
                                public void determine() {
                                    continuetime();
                                }
                            });
                        } else {
                            Log.d("print", getClass().getSimpleName() + ">>>>------记录------->");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            Date date = new Date();
                            // Only the time of day is kept here, because strtdatetime already
                            // carries the date.
                            enddatetime = simpleDateFormat.format(date);
                            Intent intent = new Intent(getContext(), Concentrationend.class);
                            // Integer division drops the leftover seconds: 30 minutes with
                            // 1,234,000 ms left gives 1,234 s, then 20 minutes, so 10 minutes are
                            // reported.
                            int elapsedMinutes = (int) (minute - (milog / 1000 / 60));
                            intent.putExtra("zzname", ditstr);
                            intent.putExtra("zztime", elapsedMinutes);
                            intent.putExtra("strtdatetime", strtdatetime);
                            intent.putExtra("enddatetime", enddatetime);
                            getActivity().startActivity(intent);
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
                            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                            String daoji = simpleDateFormat2.format(minute * 1000 * 60);
                            // The record stores the planned minute and its HH:mm:ss form rather
                            // than the elapsed time, plus the name, the start~end range and the
                            // day.
                            Concentrationinfoentity.InfoBean infoBean = new Concentrationinfoentity.InfoBean(minute, daoji, ditstr, strtdatetime + "~" + enddatetime, new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
                            String conenntrat = SharedUtil.getString("concentrationlist" + SharedUtil.getString("phonenumbers"));
                            List<Concentrationinfoentity.InfoBean> list = new ArrayList<>();
                            if (conenntrat != null) {
                                Gson gson = new Gson();
                                Concentrationinfoentity concentrationinfoentity = gson.fromJson(conenntrat, Concentrationinfoentity.class);
                                list = concentrationinfoentity.getInfo();
                                Log.d("print", getClass().getSimpleName() + ">>>>----list.size()--------->" + list.size());
                            }
                            // Inserting at index 0 keeps the list newest first.
                            list.add(0, infoBean);
                            Concentrationinfoentity concentrationinfoentity = new Concentrationinfoentity();
                            concentrationinfoentity.setInfo(list);
                            // The whole list is rewritten as one JSON string under the same
                            // per-number key it was read from.
                            SharedUtil.putString("concentrationlist" + SharedUtil.getString("phonenumbers"),
                                    new Gson().toJson(concentrationinfoentity));
                            // Resets the views and sets minute back to 5; timer and milog are left
                            // as they are.
                            stoptimeview();
                            // Each widget provider is addressed by its class, and the action
                            // string tells the two notifications apart.
                            Intent clickIntent = new Intent();
                            //包名
                            clickIntent.setClass(getContext(), MyWidgetProvider.class);
                            //设置Action 作为AppWidgetProvider的 onReceiver的过滤条件,方便回调获取
                            clickIntent.setAction("itemClick");
                            //发送广播
                            getContext().sendBroadcast(clickIntent);

                            Intent click = new Intent();
                            //包名
                            click.setClass(getContext(), MyWidgetProvidermax.class);
                            //设置Action 作为AppWidgetProvider的 onReceiver的过滤条件,方便回调获取
                            click.setAction("itemClickmax");
                            //发送广播
                            getContext().sendBroadcast(click);
                        }
                    }
                });
        TextView continuezz = view.findViewById(R.id.continuezz);
        continuezz.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resumes counting from the remaining time stored by the last tick.
                        continuetime();
                    }
                }
        );
        btimage = view.findViewById(R.id.btimage);
        rely = view.findViewById(R.id.rely);
        // Loads a bold serif font from the app assets and applies it to the start button and the
        // sign-in label.
        Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
        startzz.setTypeface(fontBold);
        tv_sign_in.setTypeface(fontBold);
        return view;
    }

    /**
     * Starts a session for the given name: hides the keyboard, swaps the edit area for a name
     * label, relabels the button to pause, counts down the full planned length and records the
     * start date and time.
     */
    public void starttime(String ditstr) {
        //启动隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(zzedittext.getWindowToken(), 0);
        eittextname.setText(ditstr);
        eittextname.setVisibility(View.VISIBLE);
        editly.setVisibility(View.GONE);
        zjmode.setVisibility(View.VISIBLE);
        startzz.setText("暂停");
        isstart = true;
        // Converts minute to milliseconds, so the default of 5 gives 300,000.
        stattimedjs(minute * 1000 * 60);
        btimage.setVisibility(View.VISIBLE);
        rely.setVisibility(View.GONE);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        Date date = new Date();
        // Taken after the countdown starts, in "yyyy年MM月dd HH:mm:ss" form, so it carries both the
        // date and the time.
        strtdatetime = simpleDateFormat.format(date);
    }

    /**
     * Pausing cancels the running timer but leaves milog at the last tick, which continuetime
     * later resumes from; the start button is hidden and the pause layout is shown.
     */
    public void pausetime() {
        isstart = false;
        startzz.setVisibility(View.GONE);
        pusely.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Restarts with a new timer of milog milliseconds instead of the planned length, so time
     * already counted is not counted again.
     */
    public void continuetime() {
        isstart = true;
        pusely.setVisibility(View.GONE);
        startzz.setVisibility(View.VISIBLE);
        stattimedjs(milog);
    }

    /**
     * Returns the screen to its idle state: the edit area comes back, the name is cleared, the
     * display and minute return to five minutes, and the button is relabeled to start.
     */
    public void stoptimeview() {
        isstart = false;
        pusely.setVisibility(View.GONE);
        startzz.setVisibility(View.VISIBLE);
        eittextname.setVisibility(View.GONE);
        editly.setVisibility(View.VISIBLE);
        zjmode.setVisibility(View.GONE);
        zzedittext.setText("");
        zztime.setText("00:05:00");
        minute = 5;
        startzz.setText("开始专注");
        btimage.setVisibility(View.GONE);
        rely.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A session still counting must not finish into a fragment that is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Each call builds a new CountDownTimer with a one second interval and stores it in timer,
     * replacing the previous reference; cancelling a timer is done only in pausetime and
     * onDestroy.
     */
    public void stattimedjs(long grandTotal) {
        timer = new CountDownTimer(grandTotal, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // milog changes only here, and pause, resume, the stop check and the immersive
                // screen all read it.
                milog = millisUntilFinished;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                // Each tick shows the remaining time the same GMT way, so 1,234,000 ms shows as
                // 00:20:34.
                zztime.setText(simpleDateFormat.format(millisUntilFinished));
            }

            //计时结束
            @Override
            public void onFinish() {
                // Repeats the stop button's save path when the countdown runs out by itself.
                Log.d("print", getClass().getSimpleName() + ">>>>----保存数据--------->");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date();
                enddatetime = simpleDateFormat.format(date);
                Intent intent = new Intent(getContext(), Concentrationend.class);
                Log.d("print", getClass().getSimpleName() + ">>>>---minute---------->" + minute);
                intent.putExtra("zzname", ditstr);
                // milog still holds the last onTick value; with 900 ms left at that tick, 900 /
                // 1000 / 60 is 0, so the full minute count is reported.
                intent.putExtra("zztime", (int) (minute - (milog / 1000 / 60)));
                intent.putExtra("strtdatetime", strtdatetime);
                intent.putExtra("enddatetime", enddatetime);
                getActivity().startActivity(intent);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String daoji = simpleDateFormat2.format(minute * 1000 * 60);
                Concentrationinfoentity.InfoBean infoBean = new Concentrationinfoentity.InfoBean(minute, daoji, ditstr, strtdatetime + "~" + enddatetime, new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
                String conenntrat = SharedUtil.getString("concentrationlist" + SharedUtil.getString("phonenumbers"));
                List<Concentrationinfoentity.InfoBean> list = new ArrayList<>();
                if (conenntrat != null) {
                    Gson gson = new Gson();
                    Concentrationinfoentity concentrationinfoentity = gson.fromJson(conenntrat, Concentrationinfoentity.class);
                    list = concentrationinfoentity.getInfo();
                    Log.d("print", getClass().getSimpleName() + ">>>>----list.size()--------->" + list.size());
                }
                // Newest first here too, matching the stop button path, so both writers keep the
                // same order.
                list.add(0, infoBean);
                Concentrationinfoentity concentrationinfoentity = new Concentrationinfoentity();
                concentrationinfoentity.setInfo(list);
                SharedUtil.putString("concentrationlist" + SharedUtil.getString("phonenumbers"),
                        new Gson().toJson(concentrationinfoentity));
                // Resetting after the save clears the name and restores five minutes for the next
                // session.
                stoptimeview();
                // Sends the same class-addressed notifications as the stop path, one to each
                // widget provider.
                Intent clickIntent = new Intent();
                //包名
                clickIntent.setClass(getContext(), MyWidgetProvider.class);
                //设置Action 作为AppWidgetProvider的 onReceiver的过滤条件,方便回调获取
                clickIntent.setAction("itemClick");
                //发送广播
                getContext().sendBroadcast(clickIntent);

                Intent click = new Intent();
                //包名
                click.setClass(getContext(), MyWidgetProvidermax.class);
                //设置Action 作为AppWidgetProvider的 onReceiver的过滤条件,方便回调获取
                click.setAction("itemClickmax");
                //发送广播
                getContext().sendBroadcast(click);

            }
        }.start();
    }
}
