/*
 * Checks MainActivity's bottom tab bar. Each of the four tabs must show its fragment, turn the
 * theme color while the other tabs go gray, and store its id under Fragmentid in SharedUtil. The
 * test visits the tabs in order and then the first again. It idles the main looper after each step
 * so fragment transactions finish before the checks. The controller is kept in a field so tearDown
 * can pause, stop and destroy the activity.
 */
package com.galrarel.plancat.view.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.fragment.CatFragment;
import com.galrarel.plancat.view.main.fragment.ConcentrationFragment;
import com.galrarel.plancat.view.main.fragment.CountbackwardsFragment;
import com.galrarel.plancat.view.main.fragment.DateFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestSupport.fresh();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void eachTabShowsItsPageAndStoresItsId() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first tab is visited again at the end; its fragment must show again without being
        // added a second time.
        int[] tabs = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_1};
        Class<?>[] pages = {DateFragment.class, CountbackwardsFragment.class, ConcentrationFragment.class, CatFragment.class, DateFragment.class};
        String[] labels = {"计划", "倒数日", "专注", "猫咪", "计划"};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = main.findViewById(tabs[i]);
            // The first tab is already active after setup, so it is not clicked on the first pass.
            if (i > 0) {
                tab.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(labels[i], tab.getText().toString());
            assertEquals(main.getResources().getColor(R.color.colorapptheme), tab.getCurrentTextColor());
            assertEquals(tabs[i], SharedUtil.getInt("Fragmentid"));
            List<Fragment> added = main.getSupportFragmentManager().getFragments();
            // Fragments are added on first visit and kept: the count grows 1, 2, 3, 4 and stays at
            // 4 when the first tab returns.
            assertEquals(Math.min(i + 1, 4), added.size());
            for (Fragment page : added) {
                // Only the current tab's fragment is visible; the others stay added but hidden.
                assertEquals(pages[i].isInstance(page), page.isVisible());
            }
            for (int other : tabs) {
                if (other != tabs[i]) {
                    assertEquals(Color.GRAY, ((TextView) main.findViewById(other)).getCurrentTextColor());
                }
            }
        }
        assertTrue(main.findViewById(R.id.main_frame).isShown());
    }
}
