/*
 * Handler that ends its fragment's swipe refresh when it receives MSG_STOP_REFRESH; any other
 * message code is ignored.
 */
package com.xg.platform.ui;

import android.os.Handler;
import android.os.Message;

class SwipeRefreshHandler extends Handler {

    final SwipeRefreshFragment fragment;


    SwipeRefreshHandler(SwipeRefreshFragment fragmentParam) {
        this.fragment = fragmentParam;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case SwipeRefreshFragment.MSG_STOP_REFRESH: { // 停止刷新
                fragment.refreshLayout.setRefreshing(false);
                break;
            }
        }
    }
}
