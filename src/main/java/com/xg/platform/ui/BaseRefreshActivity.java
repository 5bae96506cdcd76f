/*
 * Pull-to-refresh list activity that loads page 1 of 20 items through the subclass's loadPage and
 * shows the result without a footer. Here loadData itself builds the list, so each loadData call
 * creates a new adapter, re-attaches the refresh listener and then requests page 1. requestPage
 * sets a loading flag that refuses further triggers until finishLoading clears it. finishLoading
 * runs on success, failure, network error, pause, or any setItems call.
 */
package com.xg.platform.ui;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.ui.EntryAdapter;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.R;
import com.xg.platform.util.LogUtil;

import java.util.List;

/**
 * 分页（Refresh）基础类
 * 
 */
public abstract class BaseRefreshActivity<T extends JsonModel<NetHandler>>
		extends BaseFragmentActivity<T> implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/** 第几页，从1开始 */
	@BundleField
	protected int pageIndex = 1;

	/** 每页大小 */
	private final int pageSize = 20;

	/** 刷新控件 */
	protected PullToRefreshListView pullListView;

	protected ListView listView;

	/** adapter */
	protected EntryAdapter adapter;

	/**
	 * Set by requestPage and cleared only in finishLoading; while it is true, autoRefresh does
	 * nothing.
	 */
	private boolean loading = false;

	/**
	 * Needs a PullToRefreshListView at R.id.lv; the inner list stays hidden until setItems shows
	 * it.
	 */
	public void initListView(Boolean autoLoad) {
		pullListView = (PullToRefreshListView) findViewById(R.id.lv);

		pullListView.getRefreshableView().setDivider(null);
		pullListView.getRefreshableView().setSelector(
				android.R.color.transparent);
		pullListView.setShowIndicator(false);

		adapter = new EntryAdapter(this);
		listView = pullListView.getRefreshableView();
		listView.setVisibility(View.GONE);
		listView.setAdapter(adapter);

		pullListView.setOnRefreshListener(this);
		if (autoLoad) {
			autoRefresh();
		}
	}

	protected void showProgress() {
		View view = findViewById(R.id.v_progress);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		View bg = findViewById(R.id.iv_pb_bg);
		if (bg != null) {
			bg.setVisibility(View.VISIBLE);
		}

	}

	private void hideProgress() {
		Log.d(TAG, "==hideProgress()");
		View view = findViewById(R.id.v_progress);
		if (view != null) {
			view.setVisibility(View.GONE);
			if (LogUtil.debugEnabled)
				Log.d(TAG, "==progress: " + view.getVisibility());
		}
		View bg = findViewById(R.id.iv_pb_bg);
		if (bg != null) {
			bg.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadData() {
		// The base onCreate calls loadData after initViews, so this is where the list is first
		// built and the first request sent.
		initListView(true);
	}

	@Override
	public void onHttpError(int requestCode) {
		super.onHttpError(requestCode);
		onLoadFailed();
	}

	@Override
	public void onHttpFailed(int requestCode, HttpJsonResponse response) {
		super.onHttpFailed(requestCode, response);
		onLoadFailed();
	}

	@Override
	public void onHttpSuccess(int requestCode, int code,
			HttpJsonResponse response) {
		super.onHttpSuccess(requestCode, code, response);
		finishLoading();
	}

	private void onLoadFailed() {
		finishLoading();
	}

	public void autoRefresh() {
		if (!loading) {
			pageIndex = 1;
			if (LogUtil.debugEnabled)
				Log.d(TAG, "==自动请求 第 " + pageIndex + " 页;");

			requestPage();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull during a running request is closed at once. Otherwise page 1 is requested, but
		// only while the widget reports it is refreshing.
		if (loading) {
			pullListView.onRefreshComplete();
		} else {
			if (pullListView.isRefreshing()) {
				if (LogUtil.debugEnabled)
					Log.d(TAG, "==onRefresh() 第一页 ");
				pageIndex = 1;
				requestPage();
			}
		}
	}

	private void requestPage() {
		if (getJsonModel() != null) {
			if (LogUtil.debugEnabled)
				Log.d(TAG, "== 开始刷新");

			// The flag is raised before loadPage runs. The bind with the name hash, the key update
			// filters on, follows after it.
			loading = true;
			loadPage(pageIndex, pageSize);
			getJsonModel().bind(this, getName().hashCode());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resets loading on pause so the next autoRefresh after resume is not skipped.
		finishLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clear();
		}
	}

	/**
	 * 
	 * 返回请求结果
	 * 
	 * @param items
	 *            返回的內容
	 * @param viewName
	 *            展示的view name
	 * @param hasMore
	 *            是否还有更多
	 */
	public <E extends BaseEntry> void setItems(List<E> items, String viewName,
			boolean hasMore) {
		setItems(items, viewName, hasMore, null);
	}

	/**
	 * 
	 * 返回请求结果
	 * 
	 * @param items
	 *            返回的內容
	 * @param viewName
	 *            展示的view name
	 * @param hasMore
	 *            是否还有更多的页
	 * @param resultListener
	 *            结果监听
	 */
	public <E extends BaseEntry> void setItems(List<E> items, String viewName,
			boolean hasMore, ListResultCallback resultListener) {
		// Replaces the adapter contents. With a callback the items go only to it; otherwise each
		// item is tagged with viewName and the list is shown. In both cases loading ends here,
		// closing the pull indicator and the progress views.
		adapter.clear();
		if (resultListener != null) {
			resultListener.onResult(items);
		} else {
			for (E e : items) {
				e.setViewName(viewName);
				adapter.add(e);
			}
			if (pageIndex > 0)
				listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		finishLoading();
	}

	private void finishLoading() {
		loading = false;
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
		hideProgress();
	}

	/**
	 * 加载页
	 * 
	 * @param pageIndex
	 * @param pageSize
	 */
	protected abstract void loadPage(int pageIndex, int pageSize);
}
