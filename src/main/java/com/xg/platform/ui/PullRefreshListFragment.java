/*
 * Paged list with pull-to-refresh: a PullToRefreshListView whose inner ListView shows BaseEntry
 * items through an EntryAdapter, with an optional footer for loading more. Pulling down or
 * loadFirstPage resets pageIndex to 1 and calls requestPage. requestPage sets the loading flag,
 * asks the subclass's fetchPage for that page of 20, then binds the JSON model;
 * PullRefreshScrollListener advances pageIndex as the end nears. Subclasses hand results to
 * showData. Every HTTP callback, and onPause, clears loading, closes the pull indicator and hides
 * the progress views, so loading acts as the shared guard against overlapping requests.
 */
package com.xg.platform.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alrilia.entry.ui.EntryAdapter;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.ResourceIds;
import com.xg.platform.util.LogUtil;

import java.util.List;

/**
 * 支持下拉刷新的列表，<br>
 * <p/>
 * 每个需要使用列表的界面需要实现抽象方法{@link #fetchPage(int, int)}
 */

public abstract class PullRefreshListFragment<T extends JsonModel<NetHandler>> extends BaseFragment<T>
        implements PullToRefreshBase.OnRefreshListener<ListView> {

    protected PullToRefreshListView pullListView;
    protected EntryAdapter adapter;
    protected ListView listView;
    /**
     * Starts at 1 and is set back to 1 whenever the first page is requested; the scroll listener
     * raises it by one per further page.
     */
    @BundleField
    protected int pageIndex = 1;
    /**
     * Fixed page size passed to every fetchPage call.
     */
    private final int pageSize = 20;
    /**
     * Package-private so the scroll listener can read it; set by requestPage and cleared only by
     * stopLoading.
     */
    boolean loading = false;
    /**
     * Number of items left below the visible window at which the scroll listener loads the next
     * page; 0 means the very end.
     */
    int loadThreshold = 0;

    /**
     * Footer views are package-private for the scroll listener and stay null unless initListView
     * was called with preLoadNext.
     */
    TextView footerText;
    ProgressBar footerProgress;
    private View footerView;

    /**
     * 初始化下拉刷新列表
     *
     * @param autoLoad 是否自动执行数据加载
     */
    public void initListView(Boolean autoLoad, boolean preLoadNext) {
        // getView() must already return the fragment's view, so this can only run once the view
        // exists.
        pullListView = (PullToRefreshListView) getView().findViewById(ResourceIds.ViewIds.lv);
        pullListView.getRefreshableView().setDivider(null);// 隐藏分割线
        pullListView.getRefreshableView().setSelector(android.R.color.transparent);
        pullListView.setShowIndicator(false);
        adapter = new EntryAdapter(getActivity());
        listView = pullListView.getRefreshableView();
        listView.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        // Only in this case are the footer fields set; updateFooter and the scroll listener check
        // for null before using them.
        if (preLoadNext) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    ResourceIds.LayoutIds.xg_listview_no_more, null);
            footerProgress = (ProgressBar) view
                    .findViewById(ResourceIds.ViewIds.footer_progress);
            footerText = (TextView) view
                    .findViewById(ResourceIds.ViewIds.tv_footer);
            listView.addFooterView(view);
            footerView = view;
        }

        pullListView.setOnRefreshListener(this);

        pullListView.setOnScrollListener(new PullRefreshScrollListener(this));
        // initViews passes false here, leaving the first load to loadData.
        if (autoLoad) {
            loadFirstPage();
        }
    }

    /**
     * Hides the footer spinner, then shows the "all shown" text only once pageIndex is past 2, for
     * example after scrolling to page 3; with one or two pages the footer is hidden entirely. Does
     * nothing without a footer.
     */
    void updateFooter() {
        if (footerView != null) {
            footerProgress.setVisibility(View.GONE);
            if (pageIndex > 2) {
                footerText.setText("已显示全部");
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }


    protected void showProgress() {
        View mProgressBarl = findViewById(ResourceIds.ViewIds.v_progress);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.VISIBLE);
        }
        mProgressBarl = findViewById(ResourceIds.ViewIds.iv_pb_bg);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        Log.d(TAG, "==hideProgress()");
        View mProgressBarl = findViewById(ResourceIds.ViewIds.v_progress);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.GONE);
            if (LogUtil.debugEnabled) {
                Log.d(TAG, "==progress: " + mProgressBarl.getVisibility());
            }
        }
        mProgressBarl = findViewById(ResourceIds.ViewIds.iv_pb_bg);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.GONE);
        }
    }


    /** 建好列表和加载更多的页脚，子类在super.initViews()之后即可使用listView和adapter */
    @Override
    public void initViews() {
        initListView(Boolean.valueOf(false), true);
    }

    @Override
    public void loadData() {
        // Loads page 1 at once.
        loadFirstPage();
    }


    @Override
    public void onHttpError(int requestCode) {
        super.onHttpError(requestCode);
        stopLoading();
        finishLoading();
    }


    @Override
    public void onHttpFailed(int requestCode, HttpJsonResponse respInfo) {
        super.onHttpFailed(requestCode, respInfo);
        stopLoading();
        finishLoading();


    }

    @Override
    public void onHttpSuccess(int requestCode, int respCode,
            HttpJsonResponse respInfo) {
        super.onHttpSuccess(requestCode, respCode, respInfo);
        stopLoading();
    }

    private void finishLoading() {
        stopLoading();
    }

    protected abstract boolean hasMorePages();

    /**
     * 获取一页数据
     *
     * @param pageNo   页码
     * @param pageSize 每页条数
     */
    protected abstract void fetchPage(int pageNo, int pageSize);

    /**
     * Because of the loading guard, a call while a page is in flight is ignored, not queued.
     */
    public void loadFirstPage() {
        if (!loading) {
            this.pageIndex = 1;
            if (LogUtil.debugEnabled)
                Log.d(TAG, "==自动请求 第 " + pageIndex + " 页;");
            requestPage();
        }
    }

    /**
     * While loading, the pull is closed at once with no new request. Page 1 is requested only when
     * pullListView.isRefreshing() holds. Otherwise nothing is requested and onRefreshComplete is not
     * called here.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loading) {
            pullListView.onRefreshComplete();
        } else {
            if (pullListView.isRefreshing()) {
                if (LogUtil.debugEnabled) {
                    Log.d(TAG, "==onRefresh() 第一页 ");
                }
                this.pageIndex = 1;


                requestPage();

            }
        }

    }

    /**
     * Package-private and final so the scroll listener can call it. Without a JSON model nothing
     * happens and loading stays false. fetchPage runs before the model is bound, using the
     * pageIndex the caller has already set.
     */
    final void requestPage() {
        if (getJsonModel() != null) {
            if (LogUtil.debugEnabled) {
                Log.d(TAG, "== 开始刷新");
            }
            loading = true;
            fetchPage(pageIndex, pageSize);
            getJsonModel().bind(this,getName().hashCode());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the loading flag and closes the pull indicator even with a request in
        // flight, so the next pull or scroll can request again.
        stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
    }

    public <E extends BaseEntry> void showData(List<E> list, String viewName, boolean hasMore) {
        showData(list, viewName, hasMore, null);
    }

    /**
     * The adapter is cleared on every call, so each call replaces the shown entries rather than
     * appending a page. With a callback, the list goes to it as is and the adapter stays empty
     * unless the callback fills it. The ListView becomes visible only once an entry is added.
     */
    public <E extends BaseEntry> void showData(List<E> list, String viewName, boolean hasMore, ListResultCallback callback) {
        adapter.clear();
        if (callback != null) {
            callback.onResult(list);
        } else {
            for (E item : list) {
                item.setViewName(viewName);
                adapter.add(item);
                if (pageIndex > 0) {
                    listView.setVisibility(View.VISIBLE);
                }

            }
        }
        adapter.notifyDataSetChanged();
        onLoadComplete(hasMore);
    }

    /**
     * When hasMore is false, the footer is updated. For the first page (pageIndex 1 or less),
     * loading is also stopped here; later pages depend on the HTTP callbacks to clear it.
     */
    protected void onLoadComplete(boolean hasMore) {
        if (!hasMore) {
            updateFooter();
        }
        if (pageIndex <= 1) {
            stopLoading();
            if (!hasMore) {
                updateFooter();
            }
        }
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "==响应完成 pageindex : " + pageIndex + " adapter_size:"
                    + adapter.getCount() + "- hasMore:" + hasMore);
        }

    }

    /**
     * The one place that resets loading. It also works before initListView, since pullListView is
     * checked for null.
     */
    private void stopLoading() {
        loading = false;
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
        hideProgress();
    }
}
