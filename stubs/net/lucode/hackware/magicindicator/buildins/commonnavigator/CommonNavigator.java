// Stands in for magicindicator's CommonNavigator: a scrolling row of the adapter's titles with its indicator over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends HorizontalScrollView {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titles;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void build() {
        removeAllViews();
        setFillViewport(adjustMode);
        FrameLayout box = new FrameLayout(getContext());
        titles = new LinearLayout(getContext());
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        box.addView(titles, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) box.addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(box, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        onPageScrolled(0, 0);
    }

    /**
     * This stub only re-tints the titles and moves the indicator. Unlike magicindicator, whose
     * navigator follows the pager by default, it never scrolls the strip to keep the selected
     * title in view.
     */
    public void onPageScrolled(int position, float offset) {
        if (titles == null || position >= titles.getChildCount()) return;
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((IPagerTitleView) titles.getChildAt(i)).onScroll(i == position ? 1 - offset : i == position + 1 ? offset : 0);
        }
        if (indicator != null) indicator.onScroll(titles.getChildAt(position), titles.getChildAt(position + 1), offset);
    }
}
