/*
 * Exercises the focus-timer tab of MainActivity: presets, the countdown with pause and resume, and
 * the minute wheel. It also covers the confirm dialog on an early stop, the immersive screen, the
 * end screen and the per-day history dialog. setUp opens the third bottom tab. Time moves only
 * when the test idles the main looper, so each idle stands for that much elapsed time. Sessions
 * are read from SharedUtil under "concentrationlist" plus the phone, as Gson-encoded
 * Concentrationinfoentity, which lets tests both check saved records and seed history.
 */
package com.galrarel.plancat.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Concentrationinfoentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.sonview.concentration.Concentrationend;
import com.galrarel.plancat.view.sonview.concentration.ImmerseActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConcentrationFragmentTest {
    private static final String PHONE = "13700000001";
    /**
     * Formats today the way records store their day, so a record's datesfd and the dialog's date
     * label can be compared with it.
     */
    private final String day = new SimpleDateFormat("yyyy年MM月dd").format(new Date());
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.fresh();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.bottom_navigation_bar_3).performClick();
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private String text(int id) {
        // Searches the activity's whole decor view; the static overload searches any other root,
        // such as a dialog, a list row or another activity.
        return text(main.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // 10 ms of idling lets the click's posted work run before the next assertion.
        idle(Duration.ofMillis(10));
    }

    private static List<Concentrationinfoentity.InfoBean> saved() {
        String json = SharedUtil.getString("concentrationlist" + PHONE);
        // No stored value means nothing was saved yet, which is returned as an empty list rather
        // than null.
        return json == null ? List.of() : new Gson().fromJson(json, Concentrationinfoentity.class).getInfo();
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void focusRunsPausesAndStopsIntoRecord() {
        TestSupport.login(PHONE);
        RecyclerView presets = main.findViewById(R.id.zzrl);
        // Nine presets are shown; item 2, "写作业", sets 30 minutes and fills the name field.
        assertEquals(9, presets.getAdapter().getItemCount());
        View third = presets.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("写作业", text(third, R.id.zztext));
        third.performClick();
        assertEquals("00:30:00", text(R.id.zztime));
        assertEquals("写作业", text(R.id.zzedittext));
        tap(R.id.startzz);
        assertEquals("暂停", text(R.id.startzz));
        assertEquals("写作业", text(R.id.eittextname));
        // Six running minutes count 00:30:00 down to 00:24:00. Two paused minutes change nothing,
        // and one minute after continuing the clock reads 00:23:00.
        idle(Duration.ofMinutes(6));
        assertEquals("00:24:00", text(R.id.zztime));
        tap(R.id.startzz);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pusely).getVisibility());
        idle(Duration.ofMinutes(2));
        assertEquals("00:24:00", text(R.id.zztime));
        tap(R.id.continuezz);
        idle(Duration.ofMinutes(1));
        assertEquals("00:23:00", text(R.id.zztime));

        tap(R.id.zjmode);
        Intent immerse = next(ImmerseActivity.class);
        // The immersive screen receives the remaining time in milliseconds: 23 × 60,000 =
        // 1,380,000.
        assertEquals(23 * 60_000L, immerse.getLongExtra("timedjs", -1));
        ImmerseActivity screen = Robolectric.buildActivity(ImmerseActivity.class, immerse).setup().get();
        // The pattern accepts 22 or 23 in the first two digits of the immersive clock.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.immersetime).matches("2[23]:\\d\\d"));
        screen.findViewById(R.id.imgclose).performClick();
        assertTrue(screen.isFinishing());

        // Pause, then stop. The 6 + 1 running minutes give zztime 7; the 2 paused minutes are not
        // counted.
        tap(R.id.startzz);
        tap(R.id.stopzz);
        Intent end = next(Concentrationend.class);
        assertEquals(7, end.getIntExtra("zztime", 0));
        View done = Robolectric.buildActivity(Concentrationend.class, end).setup().get().getWindow().getDecorView();
        assertEquals("写作业", text(done, R.id.zzname));
        assertEquals("专注时长：7分钟", text(done, R.id.zztime));
        assertEquals("开始时间：" + end.getStringExtra("strtdatetime"), text(done, R.id.zzstart));
        // One record is saved whose date is the start and end joined by "~", and the clock returns
        // to the 00:05:00 default.
        assertEquals(1, saved().size());
        assertEquals("写作业", saved().get(0).getName());
        assertEquals(end.getStringExtra("strtdatetime") + "~" + end.getStringExtra("enddatetime"), saved().get(0).getDate());
        assertEquals("00:05:00", text(R.id.zztime));
        assertEquals("开始专注", text(R.id.startzz));
    }

    @Test
    public void startNeedsLoginAndName() {
        // While logged out, start shows a toast and opens login. Once logged in with an empty
        // name, start shows another toast and never starts, so a minute later the label and
        // 00:05:00 are unchanged.
        tap(R.id.startzz);
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        next(OneKeyLoginActivity.class);
        TestSupport.login(PHONE);
        tap(R.id.startzz);
        assertEquals("请编辑专注名称", ShadowToast.getTextOfLatestToast());
        idle(Duration.ofMinutes(1));
        assertEquals("开始专注", text(R.id.startzz));
        assertEquals("00:05:00", text(R.id.zztime));
    }

    @Test
    public void wheelSetsMinutesShortStopAsksAndTheEndSaves() {
        TestSupport.login(PHONE);
        tap(R.id.settimedia);
        Dialog wheel = ShadowDialog.getLatestDialog();
        NumberPicker picker = wheel.findViewById(R.id.timewhee);
        picker.setValue(5);
        // setValue alone fires no listener, so the test calls the change listener itself; wheel
        // value 5 gives 00:10:00.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 5);
        wheel.findViewById(R.id.agree).performClick();
        assertEquals("00:10:00", text(R.id.zztime));
        ((EditText) main.findViewById(R.id.zzedittext)).setText("冥想");

        tap(R.id.startzz);
        idle(Duration.ofMinutes(2));
        tap(R.id.startzz);
        // Stopping after two minutes opens a confirm dialog. agree keeps the session running, as
        // the 暂停 label and a time below 00:07:01 show a minute later.
        tap(R.id.stopzz);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.agree).performClick();
        idle(Duration.ofMinutes(1));
        assertEquals("暂停", text(R.id.startzz));
        assertTrue(text(R.id.zztime).compareTo("00:07:01") < 0);
        tap(R.id.startzz);
        tap(R.id.stopzz);
        // The dialog's stopzz button ends the session without saving: the clock returns to
        // 00:05:00, no end screen starts, and no record is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.stopzz).performClick();
        assertEquals("00:05:00", text(R.id.zztime));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(saved().isEmpty());

        ((EditText) main.findViewById(R.id.zzedittext)).setText("冥想");
        // A new session at the 5-minute default. Five idle minutes with the immersive screen open
        // run it to 00:00, which closes that screen and opens the end screen with zztime 5 and one
        // record dated today.
        tap(R.id.startzz);
        idle(Duration.ofSeconds(1));
        tap(R.id.zjmode);
        ImmerseActivity screen = Robolectric.buildActivity(ImmerseActivity.class, next(ImmerseActivity.class)).setup().get();
        idle(Duration.ofMinutes(5));
        assertEquals("00:00", text(screen.getWindow().getDecorView(), R.id.immersetime));
        assertTrue(screen.isFinishing());
        Intent end = next(Concentrationend.class);
        assertEquals("冥想", end.getStringExtra("zzname"));
        assertEquals(5, end.getIntExtra("zztime", 0));
        assertEquals(1, saved().size());
        assertEquals(day, saved().get(0).getDatesfd());
        assertEquals("开始专注", text(R.id.startzz));
    }

    @Test
    public void closingTheScreenMidSessionEndsTheSession() {
        TestSupport.login(PHONE);
        ((EditText) main.findViewById(R.id.zzedittext)).setText("冥想");
        tap(R.id.startzz);
        // Destroying the activity mid-session and idling past the 5-minute length must leave no
        // record.
        controller.pause().stop().destroy();
        idle(Duration.ofMinutes(6));
        assertTrue(saved().isEmpty());
    }

    @Test
    public void historyDialogShowsOneDayAtATimeAndSwipeDeletes() {
        TestSupport.login(PHONE);
        // Seeds three records: two today (30 and 60 minutes) and one yesterday (10 minutes).
        String yesterday = new SimpleDateFormat("yyyy年MM月dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        List<Concentrationinfoentity.InfoBean> list = new ArrayList<>(List.of(
                record(30, "读书", day), record(10, "冥想", yesterday), record(60, "编程代码", day)));
        Concentrationinfoentity all = new Concentrationinfoentity();
        all.setInfo(list);
        SharedUtil.putString("concentrationlist" + PHONE, new Gson().toJson(all));

        tap(R.id.lookzzlist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View d = dialog.getWindow().getDecorView();
        idle(Duration.ofMillis(100));
        // The dialog opens on today with 2 sessions and 30 + 60 = 90 minutes; dateleft moves to
        // yesterday, which has 10 minutes.
        assertEquals(day, text(d, R.id.datetext));
        assertEquals("专注次数：2次", text(d, R.id.timenumber));
        assertEquals("专注时间：90分钟", text(d, R.id.timesize));
        dialog.findViewById(R.id.dateleft).performClick();
        assertEquals(yesterday, text(d, R.id.datetext));
        assertEquals("专注时间：10分钟", text(d, R.id.timesize));
        dialog.findViewById(R.id.datenext).performClick();
        // Two steps forward from yesterday land on tomorrow, which has no records and shows the
        // empty view; dateleft then returns to today.
        dialog.findViewById(R.id.datenext).performClick();
        assertEquals("专注次数：0次", text(d, R.id.timenumber));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_no_date).getVisibility());
        dialog.findViewById(R.id.dateleft).performClick();
        idle(Duration.ofMillis(100));

        RecyclerView rows = dialog.findViewById(R.id.rv);
        assertEquals(2, rows.getChildCount());
        // Deleting the second row, the 60-minute 编程代码 record, leaves 1 session of 30 minutes.
        // Storage keeps the other two records in their order.
        bridge(rows.getChildAt(1)).performClick();
        assertEquals("专注次数：1次", text(d, R.id.timenumber));
        assertEquals("专注时间：30分钟", text(d, R.id.timesize));
        assertEquals(2, saved().size());
        assertEquals("读书", saved().get(0).getName());
        assertEquals("冥想", saved().get(1).getName());
    }

    private static Concentrationinfoentity.InfoBean record(int minutes, String name, String date) {
        // The time string is built from the minutes, so 30 gives "00:30:00"; the date field joins
        // the day with a fixed 08:00:00~09:00:00 range.
        return new Concentrationinfoentity.InfoBean(minutes, "00:" + minutes + ":00", name, date + " 08:00:00~09:00:00", date);
    }

    /** The swipe-menu button of a row: the view the library tags with its menu bridge. */
    private static View bridge(View view) {
        // Searches children before the view itself, so a tagged descendant wins over a tagged
        // ancestor; returns null when no view in the subtree carries a SwipeMenuBridge tag.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = bridge(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view.getTag() instanceof SwipeMenuBridge ? view : null;
    }
}
