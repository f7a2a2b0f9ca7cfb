// Stands in for magicindicator's IPagerIndicator: a view drawn between the current title and the next one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onScroll(View current, View next, float offset);
}
