/*
 * Covers the widget gallery, the widget details screen and the saved-widgets screen, each built
 * from tabbed fragment pages for a logged-in phone. The class runs with
 * TestSupport.WidgetManagerShadow in place for the app-widget manager. Helpers read the tab strip
 * by walking child views and find a page fragment by its "str" argument. They tap grid items and
 * collect the Widgeteitity each tap passes in its "date" extra. Saving from details writes through
 * Dateutil.addwidgetdate, and here type 12 needs membership while type 11 does not. The saved list
 * then feeds MyWidgetProviderActivity, where taps push widgets onto the home-screen providers.
 */
package com.galrarel.plancat.view.sonview.my.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Widgeteitity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.my.MemberActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvider;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvidermax;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.WidgetManagerShadow.class)
public class WidgetProviderActivityTest {
    private static final String PHONE = "13800000013";
    /**
     * Intents started by any of the screens are read through this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.fresh();
        TestSupport.login(PHONE);
    }

    /** The tab strip stand-in: indicator, navigator, its box, the row of titles. */
    private static View tabView(Activity activity, int index) {
        ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.magic_indicators)).getChildAt(0)).getChildAt(0);
        ViewGroup titles = (ViewGroup) box.getChildAt(0);
        // Returning null past the last title is what ends the loop in tabs.
        return index < titles.getChildCount() ? titles.getChildAt(index) : null;
    }

    private static List<String> tabs(Activity activity) {
        List<String> out = new ArrayList<>();
        // Collects titles until tabView returns null, so the result lists the tabs in strip order.
        for (View tab; (tab = tabView(activity, out.size())) != null; ) {
            out.add(((TextView) tab).getText().toString());
        }
        return out;
    }

    /**
     * Pages are matched by their "str" argument rather than by pager position; a missing title
     * fails the test.
     */
    private static View page(AppCompatActivity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (title.equals(f.getArguments().getString("str"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Taps every widget a page lists and returns the types the taps hand on. */
    private List<Integer> tapAll(AppCompatActivity activity, String title) {
        // Each tap starts an activity with a Widgeteitity in the "date" extra. Reading one started
        // intent per tap keeps the collected types in tap order.
        RecyclerView grid = page(activity, title).findViewById(R.id.rl);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            types.add(((Widgeteitity) shadowOf(app).getNextStartedActivity().getSerializableExtra("date")).getType());
        }
        return types;
    }

    @Test
    public void galleryTabsListTheirWidgets() {
        WidgetProviderActivity gallery = Robolectric.buildActivity(WidgetProviderActivity.class).setup().get();
        assertEquals(Arrays.asList("热门", "计划", "专注", "倒数日"), tabs(gallery));
        // The first tab lists the first two types from each of the other three tabs' ranges.
        assertEquals(Arrays.asList(11, 12, 21, 22, 31, 32), tapAll(gallery, "热门"));
        assertEquals(Arrays.asList(11, 12, 13, 14, 15, 16), tapAll(gallery, "计划"));
        assertEquals(Arrays.asList(21, 22, 23, 24), tapAll(gallery, "专注"));
        assertEquals(Arrays.asList(31, 32, 33, 34), tapAll(gallery, "倒数日"));

        // Tapping the fourth title moves the pager to index 3 and colours that title #FFB950.
        TextView countdownTab = (TextView) tabView(gallery, 3);
        countdownTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.view_pagers)).getCurrentItem());
        assertEquals(Color.parseColor("#FFB950"), countdownTab.getCurrentTextColor());

        gallery.findViewById(R.id.mywidget).performClick();
        assertEquals(MyWidgetProviderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Clearing userID acts as a logout. mywidget then starts OneKeyLoginActivity and shows a
        // toast.
        SharedUtil.putString("userID", null);
        gallery.findViewById(R.id.mywidget).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the details screen from a tap's intent and presses save straight away.
     */
    private WidgetProviderdetailsMainActivity details(Intent intent) {
        WidgetProviderdetailsMainActivity details = Robolectric.buildActivity(WidgetProviderdetailsMainActivity.class, intent).setup().get();
        details.findViewById(R.id.save).performClick();
        return details;
    }

    /**
     * Returns the types of range 1, newest first.
     */
    private List<Integer> saved() {
        List<Integer> types = new ArrayList<>();
        for (Widgeteitity w : Dateutil.getwidgetdate(1)) {
            types.add(w.getType());
        }
        return types;
    }

    @Test
    public void detailsSavesType11ForAnyoneAndTheRestForMembers() {
        WidgetProviderActivity gallery = Robolectric.buildActivity(WidgetProviderActivity.class).setup().get();
        RecyclerView hot = page(gallery, "热门").findViewById(R.id.rl);
        // Children 0 and 1 of the first grid carry types 11 and 12, as the first test shows.
        hot.getChildAt(0).performClick();
        Intent plan11 = shadowOf(app).getNextStartedActivity();
        hot.getChildAt(1).performClick();
        Intent plan12 = shadowOf(app).getNextStartedActivity();

        // For a non-member, saving type 12 starts MemberActivity and shows no toast. The list
        // checked below holds only 11, so nothing was saved here.
        WidgetProviderdetailsMainActivity details = details(plan12);
        assertEquals("计划列表", ((TextView) details.findViewById(R.id.textname)).getText().toString());
        assertEquals(MemberActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Type 11 saves for a non-member and is confirmed with a toast.
        details(plan11);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(11), saved());

        // Membership is made effective through a one-key login, so ismember is refreshed from the
        // server. The login's own starts are cleared, so the check below sees only what details
        // starts.
        AppServer server = TestSupport.server();
        server.makeMember(PHONE);
        SharedUtil.putBoolean("AlicomAuth", true);
        PhoneNumberAuthHelper.setNextToken(server.issueOneKeyToken(PHONE));
        Robolectric.buildActivity(OneKeyLoginActivity.class).setup();
        TestSupport.idleUntil(() -> SharedUtil.getBoolean("ismember"));
        shadowOf(app).clearNextStartedActivities();
        details(plan12);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Type 12 now saves without any redirect and comes first, as the newest entry.
        assertEquals(Arrays.asList(12, 11), saved());
    }

    @Test
    public void myWidgetsListTheSavedOnesAndATapSetsThatWidget() {
        // Registers one widget instance for each provider class, both with widget_layout.
        ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(app));
        int small = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        int large = widgets.createWidget(MyWidgetProvidermax.class, R.layout.widget_layout);
        // Saves two plan-range types and one countdown type, leaving the focus range empty.
        Dateutil.addwidgetdate(new Widgeteitity(11, R.drawable.icon_wdjh1, "计划列表"));
        Dateutil.addwidgetdate(new Widgeteitity(32, R.drawable.icon_wdds2, "倒数日"));
        Dateutil.addwidgetdate(new Widgeteitity(12, R.drawable.icon_wdjh2, "计划列表"));
        MyWidgetProviderActivity mine = Robolectric.buildActivity(MyWidgetProviderActivity.class).setup().get();
        // This screen shows only three tabs; the gallery's first tab is absent.
        assertEquals(Arrays.asList("计划", "专注", "倒数日"), tabs(mine));
        RecyclerView plans = page(mine, "计划").findViewById(R.id.rl);
        assertEquals(2, plans.getChildCount());
        assertEquals(1, ((RecyclerView) page(mine, "倒数日").findViewById(R.id.rl)).getChildCount());

        // Row 0 is type 12, saved last, and row 1 is type 11. After both taps, mywidgetmax holds
        // 12 and mywidget holds 11. The large instance's view then contains wcnumber and the small
        // one's contains widget_list.
        plans.getChildAt(0).performClick();
        plans.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12, SharedUtil.getInt("mywidgetmax"));
        assertEquals(11, SharedUtil.getInt("mywidget"));
        assertTrue(widgets.getViewFor(large).findViewById(R.id.wcnumber) != null);
        assertTrue(widgets.getViewFor(small).findViewById(R.id.widget_list) != null);

        // With nothing saved in the focus range, that page shows nodately instead of its list.
        // Tapping nodately opens the gallery when logged in and OneKeyLoginActivity after logout.
        View empty = page(mine, "专注");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodately).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rl).getVisibility());
        empty.findViewById(R.id.nodately).performClick();
        assertEquals(WidgetProviderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SharedUtil.putString("userID", null);
        empty.findViewById(R.id.nodately).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
