// Stands in for magicindicator's ViewPagerHelper: makes the tab strip follow the ViewPager.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Unlike magicindicator, scroll-state changes are not forwarded here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                magicIndicator.onPageScrolled(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageScrolled(position, 0);
            }
        });
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0);
    }
}
