// Stands in for magicindicator's ColorTransitionPagerTitleView: a tab title blending from normal to selected colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor, selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int p = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(p, 0, p, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * One fraction drives the blend here, with 0 giving the normal colour; the library class
     * instead recolours through onEnter and onLeave percentages.
     */
    @Override
    public void onScroll(float selected) {
        setTextColor((Integer) new ArgbEvaluator().evaluate(selected, normalColor, selectedColor));
    }
}
