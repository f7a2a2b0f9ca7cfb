/*
 * Drives the four-quadrant planner fragment inside MainActivity through Robolectric. It adds,
 * completes and swipe-deletes items, then checks both the on-screen counters and what Dateutil
 * reads back from storage. setUp clears state with TestSupport.fresh and writes "datetype" as 1
 * before the activity is built, so the fragment can be found under its class-name tag. It then
 * keeps the fragment's root view, which the add, text and row helpers all read through. Every UI
 * action is followed by idle, so that posted main-looper work has run before anything is asserted.
 */
package com.galrarel.plancat.view.sonview.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.MainActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FourquadrantsfrangmentTest {
    private static final String PHONE = "13700000005";
    /**
     * The four arrays are parallel. Index q belongs to quadrant q + 1 and holds its add button,
     * its RecyclerView, its done counter and its open counter.
     */
    private static final int[] ADD = {R.id.addfour1, R.id.addfour2, R.id.addfour3, R.id.addfour4};
    private static final int[] LIST = {R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4};
    private static final int[] DONE = {R.id.completesize1, R.id.completesize2, R.id.completesize3, R.id.completesize4};
    private static final int[] OPEN = {R.id.nocompletesize1, R.id.nocompletesize2, R.id.nocompletesize3, R.id.nocompletesize4};
    private MainActivity main;
    private View view;

    @Before
    public void setUp() {
        TestSupport.fresh();
        SharedUtil.putInt("datetype", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        view = main.getSupportFragmentManager().findFragmentByTag(Fourquadrantsfrangment.class.getName()).getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens a quadrant's input through its add button, types into the shared fouredit field and
     * presses send. It then drains the looper so the list and counters have refreshed before the
     * caller asserts.
     */
    private void add(int button, String text) {
        view.findViewById(button).performClick();
        ((EditText) view.findViewById(R.id.fouredit)).setText(text);
        view.findViewById(R.id.foursend).performClick();
        idle();
    }

    /**
     * getChildAt only reaches rows that are currently attached, so index 0 is the first laid-out
     * row of that quadrant's list.
     */
    private View row(int quadrant, int index) {
        return ((RecyclerView) view.findViewById(LIST[quadrant])).getChildAt(index);
    }

    @Test
    public void addToggleAndSwipeDeleteInEachQuadrant() {
        TestSupport.login(PHONE);
        // LocalDate.toString gives the yyyy-MM-dd form that is used as the date key for
        // Dateutil.getfourdate.
        String today = LocalDate.now().toString();
        for (int q = 0; q < 4; q++) {
            add(ADD[q], "事项" + (q + 1));
        }
        for (int q = 0; q < 4; q++) {
            assertEquals("事项" + (q + 1), ((TextView) row(q, 0).findViewById(R.id.eventtext)).getText().toString());
            assertEquals("1", text(OPEN[q]));
            assertEquals("0", text(DONE[q]));
            // getfourdate takes quadrants numbered 1 to 4, hence q + 1; each quadrant holds
            // exactly the one item added above.
            List<Fourdateentity.InfoBean> stored = Dateutil.getfourdate(today, q + 1);
            assertEquals("事项" + (q + 1), stored.get(0).getEventstr());
        }

        ((ViewGroup) row(2, 0).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        idle();
        assertEquals("1", text(DONE[2]));
        assertEquals("0", text(OPEN[2]));
        assertTrue(row(2, 0).findViewById(R.id.selewc).isSelected());
        assertTrue(Dateutil.getfourdate(today, 3).get(0).isComplete());

        ((ViewGroup) row(3, 0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, view.findViewById(R.id.rl4).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_date4).getVisibility());
        assertEquals("0", text(OPEN[3]));
        // After the delete, three items remain in quadrants 1 to 3, and the test expects a query
        // with 5 to return all three of them.
        assertEquals(3, Dateutil.getfourdate(today, 5).size());
    }

    @Test
    public void addNeedsLoginAndText() {
        // Without a TestSupport.login call, the add button does not open the input. It shows a
        // toast and starts OneKeyLoginActivity instead.
        view.findViewById(R.id.addfour3).performClick();
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(PHONE);
        // When logged in but sending empty text, a different toast appears and nothing is written:
        // the per-phone storage key stays null and the open counter stays at 0.
        add(R.id.addfour3, "");
        assertEquals("请输入计划事项", ShadowToast.getTextOfLatestToast());
        assertNull(SharedUtil.getString("Fourdateentitylist" + PHONE));
        assertEquals("0", text(OPEN[2]));
    }
}
