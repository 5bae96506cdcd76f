/*
 * Scroll listener that asks its activity for the next page once the list nears its end, using the
 * activity's loading flag, page index, threshold and footer views. When the activity reports no
 * more pages, each scroll event only refreshes the footer.
 */
package com.xg.platform.ui;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.xg.platform.util.LogUtil;

/**
 * 自定义的滚动监听器，用于滚动到底时进行数据加载
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final BaseLoadMoreActivity activity;


    LoadMoreScrollListener(BaseLoadMoreActivity activityParam) {

        this.activity = activityParam;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (LogUtil.debugEnabled) {
            Log.d(activity.TAG, "==firstVisibleItem:" + firstVisibleItem + ", totalItemCount:"
                    + totalItemCount + " visibleItemCount:" + visibleItemCount);
        }
        if (!activity.hasMorePages()) {
            activity.updateFooter();
        } else {
            // Counts the items left below the visible window. For example, total 40, first 30 and
            // visible 10 gives 0, which meets a threshold of 0 and starts a load.
            if (totalItemCount - firstVisibleItem - visibleItemCount <= activity.loadThreshold) {
                if (!activity.loading) {
                    if (activity.footerText != null) {
                        activity.footerText.setText("正在加载");
                        activity.footerProgress.setVisibility(View.VISIBLE);
                    }
                    // The page index is advanced before requestPage so that the request asks for
                    // the following page.
                    activity.pageIndex = activity.pageIndex + 1;
                    activity.requestPage();
                }

            }
        }
    }
}
