/*
 * Callbacks for pager scroll, selection and scroll-state changes; DotView implements them to track
 * the selected page.
 */
package com.xg.gj.ui.custom;

public interface PageChangeListener {
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);

    public void onPageScrollStateChanged(int state);
}
