// Stands in for magicindicator's IPagerTitleView: a tab title told how far it is selected (0..1).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onScroll(float selected);
}
