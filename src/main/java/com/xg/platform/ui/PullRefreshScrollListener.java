/*
 * Scroll listener for PullRefreshListFragment that loads the next page when the list nears its end
 * and no request is in flight. Once the fragment reports no more pages, it only refreshes the
 * footer.
 */
package com.xg.platform.ui;

import android.view.View;
import android.widget.AbsListView;

class PullRefreshScrollListener implements AbsListView.OnScrollListener {
    final PullRefreshListFragment fragment;


    PullRefreshScrollListener(PullRefreshListFragment fragmentParam) {
        this.fragment = fragmentParam;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!fragment.hasMorePages()) {
            fragment.updateFooter();
        } else {
            // For example, total 20, first 12 and visible 8 gives 0, which meets the default
            // threshold of 0, so the page index rises and requestPage runs.
            if (totalItemCount - firstVisibleItem - visibleItemCount <= fragment.loadThreshold && !fragment.loading) {
                if (fragment.footerText != null) {
                    fragment.footerText.setText("正在加载");
                    fragment.footerProgress.setVisibility(View.VISIBLE);
                }
                fragment.pageIndex = fragment.pageIndex + 1;
                fragment.requestPage();
            }
        }
    }

}
