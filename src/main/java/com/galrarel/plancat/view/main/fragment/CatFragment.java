/*
 * Runs a pet-cat screen in which a cat image sits on a wide, horizontally scrolling background and
 * loops through a 35-second script. A one-second Timer drives the script by swapping frame
 * animations and sliding the cat left and back. The chosen cat type is stored in SharedUtil under
 * "selecattype". startam reads that type, cancels any earlier timer and starts a new one, and
 * closing the cat list dialog calls startam again when the stored type has changed. Timer ticks
 * run off the main thread and only advance the counter i; they then post to a main-thread Handler,
 * which picks the stage, builds frames with addaino, plays them with setanimatcat and moves the
 * cat with trl or trr, and it does all of this only for types 1 to 3. Three other buttons each
 * play their own frame animation once per click, and a membership button opens either the member
 * screen or the login screen.
 */
package com.galrarel.plancat.view.main.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galrarel.plancat.R;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Showdiog;
import com.galrarel.plancat.view.sonview.my.MemberActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The tick timer is created in onCreateView through startam and is cancelled only by a later
 * startam call or by onDestroy. It is not cancelled when the fragment merely pauses.
 */
public class CatFragment extends Fragment {

    /**
     * Main-thread handler created in onCreateView. Stage work is posted here because Timer runs
     * its tasks on a background thread, and the one-pass button animations post their stop calls
     * here as well.
     */
    private Handler handler;

    /**
     * Scrolled in onResume to an offset taken from catrebc's width.
     */
    private HorizontalScrollView hls;

    /**
     * Its width, halved, is the scroll offset applied to hls.
     */
    private RelativeLayout catrebc;
    /**
     * iv4 is the cat that the timer animates and moves. The other three are buttons whose
     * backgrounds hold the frame animations they play when clicked.
     */
    private ImageView cleaeat, addwelk, addeta, iv4;
    /**
     * The first three hold each button's background, cached on its first click. animationDrawable
     * is reassigned at every cat stage and is set to null when a new cat type replaces the old
     * one.
     */
    private AnimationDrawable animationDrawablewalk, animationDrawableeta, animationDrawablecs, animationDrawable;
    /**
     * Opens the cat list dialog. The first-launch dialog also clicks it programmatically.
     */
    private ImageView showcatlist;
    /**
     * The task and the timer are replaced together in startam, because a cancelled Timer cannot
     * schedule again and a TimerTask cannot be scheduled twice.
     */
    private TimerTask task;
    private Timer timer;
    //选择猫猫后的猫猫种类
    int type = 1;
    //定时器计数
    int i = 0;
    //平移动画
    private AnimatorSet animatorSetsuofangr, animatorSetsuofang;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_cat, container, false);
        catrebc = v.findViewById(R.id.catrebc);
        hls = v.findViewById(R.id.hls);
        showcatlist = v.findViewById(R.id.showcatlist);
        showcatlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Showdiog().showcatlist(getActivity(), new Showdiog.OnClickListeners() {
                    @Override
                    public void onCancel() {
                        // Restarts the cat only when the stored type differs from the one now
                        // playing; otherwise closing the dialog changes nothing. Setting i to 0
                        // makes the new cat start again from stage 1 on its next tick.
                        if (type != SharedUtil.getInt("selecattype")) {
                            i = 0;
                            // animatorSetsuofang is ended without its own null check. The
                            // right-move set is only created at tick 25, after the left-move set
                            // from tick 10, so a non-null animatorSetsuofangr means the other set
                            // exists too.
                            if (animatorSetsuofangr != null) {
                                if (animationDrawable != null) {
                                    animatorSetsuofangr.end();
                                    animatorSetsuofangr = null;
                                    animatorSetsuofang.end();
                                    animatorSetsuofang = null;
                                    animationDrawable.stop();
                                    animationDrawable = null;
                                    Log.d("print", getClass().getSimpleName() + ">>>>-----xxx-------->");
                                }
                            }
                            // Re-reads the stored type into type and replaces the running timer
                            // with a fresh one.
                            startam();
                        }
                    }

                    @Override
                    public void determine() {

                    }
                });


            }
        });
        v.findViewById(R.id.gotovip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is judged only by whether a stored userID is non-null. Without one, the
                // login screen opens and a short toast asks the user to log in first.
                if (SharedUtil.getString("userID") != null){
                    startActivity(new Intent(getActivity(), MemberActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // These listeners read the addwelk, addeta and cleaeat fields at click time. Assigning
        // those fields a few lines below is therefore enough, since clicks can only arrive after
        // this view is returned.
        v.findViewById(R.id.addwelk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setanimawalk(addwelk);
            }
        });
        v.findViewById(R.id.addeta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setanimaeta(addeta);
            }
        });
        v.findViewById(R.id.cleaeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setanimacs(cleaeat);
            }
        });


        // handler and iv4 must be assigned before startam runs below. The stage runnables post
        // through handler, and for types 4 to 6 startam sets iv4's background at once.
        handler = new Handler();
        addwelk = v.findViewById(R.id.addwelk);
        cleaeat = v.findViewById(R.id.cleaeat);
        addeta = v.findViewById(R.id.addeta);
        iv4 = v.findViewById(R.id.iv4);

        //尚未选择猫猫时使用默认值
        if (SharedUtil.getInt("selecattype") == -1) {
            //1三花 2橘猫 3白猫
            SharedUtil.putInt("selecattype", 1);
        }
        //赋值类别
        type = SharedUtil.getInt("selecattype");
        // By this point the stored type has been set, because a -1 read, meaning no choice yet,
        // was replaced by 1. startam reads the value again itself.
        startam();
        //弹出对话框
        if (!SharedUtil.getBoolean("firstcat")) {
            // The flag is saved before the intro dialog shows, so the intro appears only on the
            // first creation even if the dialog is dismissed without a choice.
            SharedUtil.putBoolean("firstcat", true);
            new Showdiog().showdiogxx(getActivity(), new Showdiog.OnClickListeners() {
                @Override
                public void onCancel() {

                }

                @Override
                public void determine() {
                    // Confirming the intro opens the cat list by simulating a click, which reuses
                    // that dialog's restart-on-change handling.
                    showcatlist.performClick();
                }
            });
        }
        return v;
    }

    /**
     * Syncs type with the stored choice and (re)starts the one-second tick timer that drives the
     * cat script. It is safe to call repeatedly because any previous task and timer are cancelled
     * first.
     */
    public void startam() {
        //改变猫猫类别
        switch (SharedUtil.getInt("selecattype")) {
            // Values 4 to 6 also put a fixed image on iv4 straight away. Any value outside 1 to 6
            // leaves type as it was.
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                iv4.setBackgroundResource(R.drawable.icon_selecatm4);
                break;
            case 5:
                type = 5;
                iv4.setBackgroundResource(R.drawable.icon_selecatm5);
                break;
            case 6:
                type = 6;
                iv4.setBackgroundResource(R.drawable.icon_selecatm6);
                break;
        }





        // Stops the old timer so two tasks never advance i at the same time.
        if (task != null) {
            task.cancel();
            timer.cancel();
            Log.d("print", "打印>>>-----time = -------->" + task.scheduledExecutionTime());
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // For types 4 to 6 the task still fires every second but does nothing, so i stays
                // where it is and the fixed image set above remains.
                if (type < 4) {
                    Log.d("print", this.getClass().getSimpleName() + ">>>>-----定时器-------->" + type + "  " + i);
                // i is incremented here on the timer thread and read afterwards by the runnable
                // posted to the main thread.
                i++;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stage timeline at one tick per second: tick 1 sets action 1 frames. Tick
                        // 10 starts a 10-second move left with action 3. Tick 20, when the
                        // leftward move ends, switches to action 4 in place. Tick 25 starts the
                        // 10-second move back with action 6.
                        if (i == 1) {
                            addaino(type, 1, iv4);
                            setanimatcat(iv4);
                        }
                        if (i == 10) {
                            trl();
                            addaino(type, 3, iv4);
                            setanimatcat(iv4);
                        }
                        if (i == 20) {
                            addaino(type, 4, iv4);
                            setanimatcat(iv4);
                        }
                        if (i == 25) {
                            trr();
                            addaino(type, 6, iv4);
                            setanimatcat(iv4);
                        }
                        // Tick 35 is when the 10-second return from tick 25 ends. Resetting i here
                        // makes the next tick count as 1, so one full cycle is 35 ticks, about 35
                        // seconds.
                        if (i == 35) {
                            i = 0;
                        }
                        }
                    });
                }
            }
        };

        // First tick after 1000 ms, then every 1000 ms with fixed delay, so a late tick pushes the
        // following ones later too.
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }



    /**
     * fragament销毁时执行
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from posting stage work once the fragment is destroyed. Runnables
        // already queued on the handler are not removed.
        if (task != null) {
            task.cancel();
            timer.cancel();
            Log.d("print", "打印>>>-----time = -------->" + task.scheduledExecutionTime());
        }
    }


    /**
     * 猫猫跑到左边
     */
    public void trl() {
        // The five keyframes are spread evenly over 10000 ms, 2500 ms per segment. x goes from 0
        // to -300 in the first 2.5 s, then to -500, -800 and -1000, while y moves up to -60, so
        // the cat drifts left and slightly upward.
        animatorSetsuofang = new AnimatorSet();
        ObjectAnimator moveX = ObjectAnimator.ofFloat(iv4, "translationX", 0, -300,-500,-800, -1000);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(iv4, "translationY", 0,-10,-20,-50,-60);
        animatorSetsuofang.setDuration(10000);
        animatorSetsuofang.play(moveX).with(moveY);
        animatorSetsuofang.start();
    }

    /**
     * 猫猫跑回到右边
     */
    public void trr() {
        // The start values are explicit, so iv4 jumps to x -1000 and y -60 before moving back,
        // wherever it was. The return follows the same 2500 ms segments in reverse and ends at x
        // 0, y 0.
        animatorSetsuofangr = new AnimatorSet();
        ObjectAnimator moveX = ObjectAnimator.ofFloat(iv4, "translationX", -1000, -800,-500,-300, 0);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(iv4, "translationY", -60,-50,-20,-10,0);
        animatorSetsuofangr.setDuration(10000);
        animatorSetsuofangr.play(moveX).with(moveY);
        animatorSetsuofangr.start();
    }


    /**
     * 将水平滚动栏滚动到中间位置，使猫猫居中显示。
     */
    @Override
    public void onResume() {
        super.onResume();
        // This local Handler shadows the field; both post to the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
                // The 100 ms delay lets layout run first, since before layout getWidth() returns
                // 0. If catrebc is 2000 px wide, the bar scrolls to x 1000.
                hls.scrollTo(catrebc.getWidth() / 2, 0);

			}
		}, 100);
    }





    /**
     * Builds a new AnimationDrawable for cat type s and action ids and sets it as the view's
     * background. Only ids 1, 3, 4 and 6 have frames, so any other s or ids leaves the background
     * as it was. Frame counts differ by type: action 1 has 10 frames for type 1 and 11 for types 2
     * and 3, each at 250 ms.
     */
    public void addaino(int s, int ids, ImageView addcatm) {
        //s 1三花 2橘猫 3白猫        ids 动作编号
        AnimationDrawable aniii = new AnimationDrawable();
        // The three type branches are separate ifs but exclusive, because s can match only one of
        // them.
        if (s == 1) {
            switch (ids){
                case 1:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcattz01), 250);//每帧250毫秒
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcattz02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcattz03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcattz04), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcattz05), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatwt01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatwt02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatwt03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatwt04), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatwt05), 250);
                    addcatm.setBackground(aniii);
                    break;
                // Action 3 for every type uses 12 frames at 100 ms, one 1200 ms pass.
                case 3:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz01), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz02), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz03), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz04), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz05), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz06), 100);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz07), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz08), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz09), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz10), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz11), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz12), 100);
                    addcatm.setBackground(aniii);
                    break;
                // Type 1 action 4 uses 4 plus 3 frames at 250 ms, a 1750 ms pass.
                case 4:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatywb01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatywb02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatywb03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatywb04), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatzy01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatzy02), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatzy03), 250);
                    addcatm.setBackground(aniii);
                    break;
                // Action 6 uses the "s" frame set, 12 frames at 100 ms, the same 1200 ms pass as
                // action 3.
                case 6:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz01s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz02s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz03s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz04s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz05s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz06s), 100);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz07s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz08s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz09s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz10s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz11s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_milkcatxz12s), 100);
                    addcatm.setBackground(aniii);
                    break;

            }

        }
        if (s == 2) {

            switch (ids){
                case 1:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercattz01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercattz02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercattz03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercattz04), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercattz05), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercattz06), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatwt01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatwt02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatwt03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatwt04), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatwt05), 250);
                    addcatm.setBackground(aniii);
                    break;
                case 3:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz01), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz02), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz03), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz04), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz05), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz06), 100);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz07), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz08), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz09), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz10), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz11), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz12), 100);
                    addcatm.setBackground(aniii);
                    break;
                // Type 2 action 4 uses 5 plus 3 frames at 250 ms, a 2000 ms pass.
                case 4:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatywb01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatywb02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatywb03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatywb04), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatywb05), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatzyj01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatzyj02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatzyj03), 250);
                    addcatm.setBackground(aniii);
                    break;
                case 6:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz01s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz02s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz03s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz04s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz05s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz06s), 100);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz07s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz08s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz09s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz10s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz11s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_gingercatxz12s), 100);
                    addcatm.setBackground(aniii);
                    break;

            }
        }
        if (s == 3) {
            switch (ids){
                case 1:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecattz01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecattz02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecattz03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecattz04), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecattz05), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecattz06), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatwt01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatwt02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatwt03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatwt04), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatwt05), 250);
                    addcatm.setBackground(aniii);
                    break;
                case 3:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz01), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz02), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz03), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz04), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz05), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz06), 100);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz07), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz08), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz09), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz10), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz11), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz12), 100);
                    addcatm.setBackground(aniii);
                    break;
                // Type 3 action 4 uses 6 frames followed by the zyj01 to zyj03 set repeated three
                // times, 15 frames at 250 ms, a 3750 ms pass.
                case 4:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatywb01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatywb02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatywb03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatywb04), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatywb05), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatywb06), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj01), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj03), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj01), 250);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj02), 250);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatzyj03), 250);
                    addcatm.setBackground(aniii);
                    break;
                case 6:
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz01s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz02s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz03s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz04s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz05s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz06s), 100);

                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz07s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz08s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz09s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz10s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz11s), 100);
                    aniii.addFrame(getResources().getDrawable(R.drawable.icon_whitecatxz12s), 100);
                    addcatm.setBackground(aniii);
                    break;

            }
        }
    }

    /**
     * Plays the view's own background animation through once and then stops it. The stop delay is
     * the sum of all frame durations; for example 5 frames of 100 ms stop after 500 ms.
     */
    public void setanimaeta(ImageView eta) {
        eta.setVisibility(View.VISIBLE);
        // Cached on the first call, so a later change to the view's background is not picked up.
        // The cast expects the layout to give this view an AnimationDrawable background.
        if (animationDrawableeta == null) {
            animationDrawableeta = (AnimationDrawable) eta.getBackground();
        }
        // Clicks during a run are ignored, so each run gets exactly one stop callback.
        if (animationDrawableeta.isRunning()) {
            return;
        }
        int anmDuration = 0;
        int numberOfFrames = animationDrawableeta.getNumberOfFrames();
        for (int i = 0; i < numberOfFrames; i++) {
            anmDuration += animationDrawableeta.getDuration(i);
        }
        animationDrawableeta.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawableeta.stop();
            }
        }, anmDuration);
    }

    /**
     * Same one-pass playback as setanimaeta, using the addwelk background and its own cache.
     */
    public void setanimawalk(ImageView etawalk) {
        etawalk.setVisibility(View.VISIBLE);
        if (animationDrawablewalk == null) {
            animationDrawablewalk = (AnimationDrawable) etawalk.getBackground();
        }
        if (animationDrawablewalk.isRunning()) {
            return;
        }
        int anmDuration = 0;
        int numberOfFrames = animationDrawablewalk.getNumberOfFrames();
        for (int i = 0; i < numberOfFrames; i++) {
            anmDuration += animationDrawablewalk.getDuration(i);
        }
        animationDrawablewalk.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawablewalk.stop();
            }
        }, anmDuration);
    }

    /**
     * Same one-pass playback as setanimaeta, using the cleaeat background and its own cache.
     */
    public void setanimacs(ImageView etacs) {
        etacs.setVisibility(View.VISIBLE);
        if (animationDrawablecs == null) {
            animationDrawablecs = (AnimationDrawable) etacs.getBackground();
        }
        if (animationDrawablecs.isRunning()) {
            return;
        }
        int anmDuration = 0;
        int numberOfFrames = animationDrawablecs.getNumberOfFrames();
        for (int i = 0; i < numberOfFrames; i++) {
            anmDuration += animationDrawablecs.getDuration(i);
        }
        animationDrawablecs.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawablecs.stop();
            }
        }, anmDuration);
    }

    /**
     * Unlike the button versions, this reads the background on every call, because addaino
     * replaces it at each stage. After one full pass it calls start again; for type 3 action 4
     * that is 15 × 250 = 3750 ms.
     */
    public void setanimatcat(ImageView etacs) {
        etacs.setVisibility(View.VISIBLE);

        // Stored in the field so that a cat change in the list dialog can stop this drawable and
        // set it to null.
        animationDrawable = (AnimationDrawable) etacs.getBackground();

        int anmDuration = 0;
        int numberOfFrames = animationDrawable.getNumberOfFrames();
        for (int i = 0; i < numberOfFrames; i++) {
            anmDuration += animationDrawable.getDuration(i);
        }
        animationDrawable.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A cat change meanwhile drops the drawable; the new cat starts its own.
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
        }, anmDuration);
    }

    /**
     * Only defers to the base class; all view setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
