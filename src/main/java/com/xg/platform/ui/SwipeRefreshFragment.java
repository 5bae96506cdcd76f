/*
 * Fragment whose layout holds a SwipeRefreshLayout with id swipe_root. On each swipe, onRefresh
 * posts a stop message, and SwipeRefreshHandler answers it three seconds later by ending the
 * refresh animation. The refresh itself only schedules that stop; no data is requested here.
 */
package com.xg.platform.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.ResourceIds;

/**
 * 支持下拉刷新的Fragment，<br>
 * 布局中设置android:id="@+id/swipe_root"，作为下拉刷新容器
 */
public abstract class SwipeRefreshFragment<T extends JsonModel<NetHandler>> extends BaseFragment<T> implements
        SwipeRefreshLayout.OnRefreshListener {


    /**
     * The message SwipeRefreshHandler.handleMessage answers by stopping the refresh.
     */
    static final int MSG_STOP_REFRESH = 1;

    protected SwipeRefreshLayout refreshLayout;

    /**
     * Built with this fragment so that the handler can reach refreshLayout when the stop message
     * arrives.
     */
    protected Handler handler = new SwipeRefreshHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(ResourceIds.ViewIds.swipe_root);
        // Layouts without swipe_root still inflate; refreshLayout stays null and no listener or
        // colors are set.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // The 3000 ms delay fixes how long the refresh spinner shows after each swipe.
        handler.sendEmptyMessageDelayed(MSG_STOP_REFRESH,3000);
    }

}
