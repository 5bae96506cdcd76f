/*
 * When run, marks a LoopViewPager's scroll as idle and then repopulates its pages, in that order.
 */
package com.xg.gj.ui.custom;

class ScrollStateRunnable implements Runnable {
    final LoopViewPager pager;

    ScrollStateRunnable(LoopViewPager pager) {
        this.pager = pager;
    }

    public void run() {
        this.pager.setScrollState(LoopViewPager.SCROLL_STATE_IDLE);
        this.pager.populate();
    }
}
