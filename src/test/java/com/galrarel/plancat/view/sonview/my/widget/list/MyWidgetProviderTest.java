/*
 * Robolectric tests for the home-screen list widgets. Each test seeds one logged-in user's plans,
 * timeline entries, a focus record and an anniversary through Dateutil and SharedUtil, then
 * creates a widget through the shadowed AppWidgetManager and reads the inflated views. A widget
 * type is stored in preferences before the widget is created: odd types go to the small provider
 * and even types to the large one. List rows come from the RemoteViewsService named in the list's
 * bound intent, which is built and queried the way a launcher would. Taps are replayed as
 * broadcasts carrying a row's fill-in intent. Each send and show idles the main looper before any
 * view is read.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Concentrationinfoentity;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.entity.Timeaxisentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.galrarel.plancat.view.sonview.my.widget.WidgetProviderActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Runs on Robolectric with TestSupport's widget manager shadow registered, so the shadow extracted
 * in setUp comes from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.WidgetManagerShadow.class)
public class MyWidgetProviderTest {
    /**
     * Used both for login and as the suffix of the focus-record key, so both places see the same
     * account.
     */
    private static final String PHONE = "13800000014";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both dates are fixed when the instance is built, in the default time zone. future is ten
     * days ahead and is the date the anniversary types are expected to show.
     */
    private final String today = day(0, "yyyy-MM-dd");
    private final String future = day(10, "yyyy-MM-dd");
    private ShadowAppWidgetManager widgets;

    private static String day(int offset, String pattern) {
        // Turns offset days into milliseconds with a long literal: 10 days adds 864,000,000 ms to
        // now, and a negative offset goes back, as with setUp's plan from yesterday.
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    @Before
    public void setUp() {
        TestSupport.fresh();
        for (Class<?> c : Arrays.asList(MyRemoteViewsFactory.class, MyRemoteViewsFactory11.class, MyRemoteViewsFactory12.class,
                MyRemoteViewsFactory13.class, MyRemoteViewsFactory14.class, MyRemoteViewsFactory15.class, MyRemoteViewsFactory16.class)) {
            TestSupport.reset(c, "mList");
        }
        widgets = Shadow.extract(AppWidgetManager.getInstance(app));
        TestSupport.login(PHONE);
        // Only the three plans dated today are expected on the widget; the one from yesterday
        // checks that other days are left out. The rows are expected as 写报告, 买菜 done, 回邮件, which
        // follows the numbers given (1, 2, 4) rather than the order they were added.
        for (Fourdateentity.InfoBean plan : new Fourdateentity.InfoBean[]{new Fourdateentity.InfoBean(day(-1, "yyyy-MM-dd"), 1, false, "旧事"),
                new Fourdateentity.InfoBean(today, 4, false, "回邮件"), new Fourdateentity.InfoBean(today, 2, true, "买菜"),
                new Fourdateentity.InfoBean(today, 1, false, "写报告")}) {
            Dateutil.addfourdate(plan);
        }
        // Added out of time order, yet the timeline rows are expected as 09:00, 12:00, 18:00.
        // Their flags give two done and one open, which matches the 2 and 1 counts expected for
        // type 14.
        Dateutil.addtimedate(new Timeaxisentity.InfoBean(today, "18:00", true, "散步"));
        Dateutil.addtimedate(new Timeaxisentity.InfoBean(today, "12:00", true, "午饭"));
        Dateutil.addtimedate(new Timeaxisentity.InfoBean(today, "09:00", false, "开会"));
        // These 25 minutes are the total shown by types 21 and 23; appBroadcastsRefreshTheWidgets
        // later adds 10 more, for 35.
        focus(25, "读书");
        Dateutil.adddsr(new Daosrentity.InfoBean("生日", future));
    }

    private void focus(int minutes, String name) {
        // Reads the JSON kept under concentrationlist plus the phone. When nothing is stored, or
        // the stored list is null, a new empty list is started.
        String stored = SharedUtil.getString("concentrationlist" + PHONE);
        Concentrationinfoentity list = stored == null ? new Concentrationinfoentity() : new Gson().fromJson(stored, Concentrationinfoentity.class);
        List<Concentrationinfoentity.InfoBean> info = list.getInfo() == null ? new ArrayList<>() : list.getInfo();
        // Prepends the record; 25 minutes gives the time text 00:25:00, which the focus list shows
        // as 读书-00:25:00.
        info.add(0, new Concentrationinfoentity.InfoBean(minutes, "00:" + minutes + ":00", name, "", day(0, "yyyy年MM月dd")));
        list.setInfo(info);
        SharedUtil.putString("concentrationlist" + PHONE, new Gson().toJson(list));
    }

    private View show(int type) {
        // Odd types are small widgets and even types large ones. For example, 21 goes to
        // MyWidgetProvider under mywidget, and 14 goes to MyWidgetProvidermax under mywidgetmax.
        boolean small = type % 2 != 0;
        SharedUtil.putInt(small ? "mywidget" : "mywidgetmax", type);
        // The type preference is written first, so it is already in place when the widget is
        // created.
        int id = widgets.createWidget(small ? MyWidgetProvider.class : MyWidgetProvidermax.class, R.layout.widget_layout);
        // Lets work the provider posted during creation run before the view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The factory of the service the widget's list is bound to, created as the host would. */
    @SuppressWarnings("unchecked")
    private static RemoteViewsService.RemoteViewsFactory factory(View widget) throws ClassNotFoundException {
        // Reads the service intent bound to the list from private fields of the inflated list view
        // and its remote adapter. The widget must have a list, or findViewById gives null here.
        Intent intent = ReflectionHelpers.getField(ReflectionHelpers.getField(widget.findViewById(R.id.widget_list), "mRemoteAdapter"), "mIntent");
        Class<? extends RemoteViewsService> service = (Class<? extends RemoteViewsService>) Class.forName(intent.getComponent().getClassName());
        // Builds and creates the named service with that intent, then asks it for its factory.
        // onCreate is called here because callers go straight on to getCount and getViewAt.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        return factory;
    }

    private List<String> rows(RemoteViewsService.RemoteViewsFactory factory) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row must inflate to a TextView. A strike-through paint flag marks a row as
            // done, so 买菜 with its flag set reads 买菜 done.
            TextView row = (TextView) factory.getViewAt(i).apply(app, null);
            out.add(row.getText() + ((row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0 ? " done" : ""));
        }
        return out;
    }

    @Test
    public void eachTypeShowsTodaysData() throws Exception {
        List<String> plans = Arrays.asList("写报告", "买菜 done", "回邮件");
        List<String> timeline = Arrays.asList("开会  09:00", "午饭  12:00 done", "散步  18:00 done");
        // Odd types are checked on the small provider and even types on the large one; each show
        // creates a new widget id.
        for (int type : new int[]{11, 13, 15, 21, 23, 31, 33, 12, 14, 16, 22, 24, 32, 34}) {
            View v = show(type);
            String at = "type " + type;
            // Only types above 30 show the anniversary date ten days ahead; every other type shows
            // today.
            assertEquals(at, type > 30 ? future : today, text(v, R.id.datetext));
            // Layouts without a list view skip the row checks.
            if (v.findViewById(R.id.widget_list) != null) {
                // Types 13 and 14 list the timeline, other types above 20 list the focus record,
                // and the rest list the plans.
                assertEquals(at, type == 13 || type == 14 ? timeline : type > 20 ? Arrays.asList("读书-00:25:00") : plans, rows(factory(v)));
            }
            // wcnumber and wwcnumber are expected to hold the done and open counts. For 12 and 16
            // that is one done plan (买菜) and two open ones; for 14 it is two done and one open
            // timeline entry.
            if (type == 12 || type == 16) {
                assertEquals(at, Arrays.asList("1", "2"), Arrays.asList(text(v, R.id.wcnumber), text(v, R.id.wwcnumber)));
            } else if (type == 14) {
                assertEquals(at, Arrays.asList("2", "1"), Arrays.asList(text(v, R.id.wcnumber), text(v, R.id.wwcnumber)));
            } else if (type == 21 || type == 23) {
                assertEquals(at, "25", text(v, R.id.datenumber));
            } else if (type > 30) {
                assertEquals(at, Arrays.asList("距离生日还有", "09"), Arrays.asList(text(v, R.id.textname), text(v, R.id.datenumber)));
            }
        }
    }

    private void send(Intent broadcast) {
        // Idling after sending makes the receiver run before the caller checks any view.
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row as the launcher does: the list's click template, filled in with the row's fill-in intent. */
    private void tap(Class<? extends AppWidgetProvider> provider, String action, RemoteViewsService.RemoteViewsFactory factory, int row) {
        RemoteViews views = factory.getViewAt(row);
        // The hidden addFlags is called on the row's views before apply. The next line then reads
        // the row's fill-in response from the applied view's tag, under the framework's
        // fillInIntent id.
        ReflectionHelpers.callInstanceMethod(views, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
        Object response = views.apply(app, null).getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        Intent click = new Intent(app, provider).setAction(action);
        // With flags 0, fillIn keeps the click's own action and component and adds the row's
        // extras, as the launcher merges a row into the list's template.
        click.fillIn(ReflectionHelpers.getField(response, "mFillIntent"), 0);
        send(click);
        // Reloads the factory after the broadcast, so the rows read next reflect the stored
        // change.
        factory.onDataSetChanged();
    }

    @Test
    public void tappingAListRowTogglesItDone() throws Exception {
        RemoteViewsService.RemoteViewsFactory plans = factory(show(11));
        // Row 0 is 写报告. After the tap it is done, and the order becomes 回邮件, 写报告 done, 买菜 done.
        tap(MyWidgetProvider.class, "itemClick", plans, 0);
        assertEquals(Arrays.asList("回邮件", "写报告 done", "买菜 done"), rows(plans));
        // Checks the stored plan as well, queried by today and the 1 it was added with.
        assertTrue(Dateutil.getfourdate(today, 1).get(0).isComplete());
        // Row 1 is now 写报告, so a second tap clears it, showing that the toggle works both ways.
        tap(MyWidgetProvider.class, "itemClick", plans, 1);
        assertEquals(Arrays.asList("回邮件", "写报告", "买菜 done"), rows(plans));

        View large = show(14);
        RemoteViewsService.RemoteViewsFactory timeline = factory(large);
        // Row 0 of the timeline is the open 09:00 entry; marking it done leaves three done and
        // none open.
        tap(MyWidgetProvidermax.class, "itemClickmax", timeline, 0);
        assertEquals(Arrays.asList("开会  09:00 done", "午饭  12:00 done", "散步  18:00 done"), rows(timeline));
        assertEquals(Arrays.asList("3", "0"), Arrays.asList(text(large, R.id.wcnumber), text(large, R.id.wwcnumber)));
    }

    @Test
    public void appBroadcastsRefreshTheWidgets() throws Exception {
        // The views returned by show are read again after the broadcasts, so these checks rely on
        // the providers updating the same widget ids.
        View small = show(21);
        View large = show(12);
        RemoteViewsService.RemoteViewsFactory plans = factory(large);
        focus(10, "跑步");
        // The new done plan moves the large widget's counts from 1 and 2 to 2 and 2. The 10 extra
        // minutes take the focus total from 25 to 35.
        Dateutil.addfourdate(new Fourdateentity.InfoBean(today, 3, true, "浇花"));
        send(new Intent(app, MyWidgetProvider.class).setAction("com.wd.appWidgetUpdate"));
        send(new Intent(app, MyWidgetProvidermax.class).setAction("com.wd.appWidgetUpdatemax"));
        assertEquals("35", text(small, R.id.datenumber));
        assertEquals(Arrays.asList("2", "2"), Arrays.asList(text(large, R.id.wcnumber), text(large, R.id.wwcnumber)));
        // A row action with no fill-in extras. Afterward the rows keep every plan's state as it
        // was, with the new plan now listed.
        send(new Intent(app, MyWidgetProvidermax.class).setAction("itemClickmax"));
        plans.onDataSetChanged();
        assertEquals(Arrays.asList("浇花 done", "写报告", "买菜 done", "回邮件"), rows(plans));
    }

    @Test
    public void withNoTypeChosenATapOpensTheGalleryOrLogin() {
        // setUp stores no widget type. A userID leads to WidgetProviderActivity, and a null one
        // leads to OneKeyLoginActivity.
        for (String user : new String[]{"token", null}) {
            SharedUtil.putString("userID", user);
            for (Class<? extends AppWidgetProvider> provider : Arrays.asList(MyWidgetProvider.class, MyWidgetProvidermax.class)) {
                // Each pass creates a new widget id, and getNextStartedActivity takes one intent
                // off the queue per click.
                View v = widgets.getViewFor(widgets.createWidget(provider, R.layout.widget_layout));
                v.findViewById(R.id.xcjbc).performClick();
                Intent next = shadowOf(app).getNextStartedActivity();
                assertEquals(provider.getSimpleName(), (user == null ? OneKeyLoginActivity.class : WidgetProviderActivity.class).getName(),
                        next.getComponent().getClassName());
            }
        }
    }
}
