/*
 * Advances the banner one page on each run, wrapping from the last page to the first, then re-arms
 * itself for the next interval.
 */
package com.xg.gj.ui.adapter;

/** 自动滚定时任务 */
class AutoScrollTask implements Runnable {
    final BannerPagerAdapter adapter;

    AutoScrollTask(BannerPagerAdapter adapter) { this.adapter = adapter; }

    @Override
    public void run() {
        final int count = adapter.getCount();
        if (count > 0) {
            // For example, with 3 items and currentPosition 2, the next page is (2 + 1) % 3 = 0.
            int position = (adapter.currentPosition + 1) % count;
            adapter.selectPage(position);
            // Rescheduling only happens while items exist, so an empty banner stops the loop here.
            adapter.scheduleAutoScroll();
        }
    }
}
