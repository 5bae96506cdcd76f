package com.xg.gj.ui.adapter;

/** 自动滚定时任务 */
class AutoScrollTask implements Runnable {
    final BannerPagerAdapter bpa;

    AutoScrollTask(BannerPagerAdapter banner) { this.bpa = banner; }

    @Override
    public void run() {
        final int count = bpa.getCount();
        if (count > 0) {
            // Wraps after the last page: with 3 items, position 2 becomes (2 + 1) % 3 = 0. An
            // empty list stops the chain.
            int position = (bpa.currentPosition + 1) % count;
            bpa.selectPage(position);
            bpa.scheduleAutoScroll();
        }
    }
}
