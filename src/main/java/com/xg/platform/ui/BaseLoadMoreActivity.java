/*
 * Pull-to-refresh list activity that requests pages of 20 items through the subclass's fetchPage.
 * loadData and a pull on the list both reset pageIndex to 1 and call requestPage. requestPage sets
 * the loading flag, which refuses further triggers until finishLoading clears it. finishLoading
 * runs on success, failure, network error, pause, or a first-page showData. Results come back
 * through showData, which replaces the adapter contents and updates the footer when no more pages
 * remain.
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
 * 分页（Load More）基础类
 * 
 */
public abstract class BaseLoadMoreActivity<T extends JsonModel<NetHandler>>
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

	private View footerView;

	TextView footerText;
	ProgressBar footerProgress;

	/**
	 * True from requestPage until finishLoading. While it is set, autoLoad does nothing and
	 * onRefresh only closes the pull indicator.
	 */
	boolean loading = false;

	int itemCount = 0;

	/** 列表下方剩余条目不多于此数时加载下一页 */
	int loadThreshold = 0;

	/**
	 * Needs a PullToRefreshListView at R.id.lv. The inner list stays hidden until showData. When
	 * hasFooter is false, the footer fields stay null and updateFooter skips them.
	 */
	public void initListView(Boolean autoLoad, boolean hasFooter) {
		pullListView = (PullToRefreshListView) findViewById(R.id.lv);

		pullListView.getRefreshableView().setDivider(null);
		pullListView.getRefreshableView().setSelector(
				android.R.color.transparent);
		pullListView.setShowIndicator(false);

		adapter = new EntryAdapter(this);
		listView = pullListView.getRefreshableView();
		listView.setVisibility(View.GONE);
		listView.setAdapter(adapter);

		if (hasFooter) {
			View fv = LayoutInflater.from(this).inflate(
					R.layout.xg_listview_no_more, null);
			footerProgress = (ProgressBar) fv
					.findViewById(R.id.footer_progress);
			footerText = (TextView) fv.findViewById(R.id.tv_footer);
			listView.addFooterView(fv);
			footerView = fv;
		}
		pullListView.setOnRefreshListener(this);
		pullListView.setOnScrollListener(new LoadMoreScrollListener(this));

		if (autoLoad) {
			autoLoad();
		}
	}

	void updateFooter() {
		if (footerView != null) {
			footerProgress.setVisibility(View.GONE);
			// The footer text is shown only when pageIndex is above 2. For example, after page 3
			// it shows the all-shown text, while on page 1 or 2 the whole footer is hidden. The
			// footer spinner is hidden either way.
			if (pageIndex > 2) {
				footerText.setText("已显示全部");
				footerView.setVisibility(View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}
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

	/** 建好列表（带页脚），子类在super.initViews()之后即可使用listView和adapter */
	@Override
	public void initViews() {
		initListView(false, true);
	}

	/**
	 * Overriding loadData makes the base onCreate send the first-page request right after
	 * initViews builds the list.
	 */
	@Override
	public void loadData() {
		autoLoad();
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

	public void autoLoad() {
		if (!loading) {
			pageIndex = 1;
			if (LogUtil.debugEnabled)
				Log.d(TAG, "==自动请求 第 " + pageIndex + " 页;");

			requestPage();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a request is running, a pull is closed at once without a new request. Otherwise
		// page 1 is requested, but only if the widget reports it is refreshing.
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

	final void requestPage() {
		if (getJsonModel() != null) {
			if (LogUtil.debugEnabled)
				Log.d(TAG, "== 开始刷新");

			// Set before fetchPage so that a second trigger during the request is refused. The
			// model is bound with the name hash after fetchPage returns.
			loading = true;
			fetchPage(pageIndex, pageSize);
			getJsonModel().bind(this, getName().hashCode());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing loading here means a request still open at pause cannot leave later autoLoad
		// calls and pulls refused.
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
	public <E extends BaseEntry> void showData(List<E> items, String viewName,
			boolean hasMore) {
		showData(items, viewName, hasMore, null);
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
	public <E extends BaseEntry> void showData(List<E> items, String viewName,
			boolean hasMore, ListResultCallback resultListener) {
		// Each call replaces the adapter contents rather than appending. With a callback the items
		// go only to it; otherwise each item is tagged with viewName and the list is shown.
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

		if (!hasMore) {
			updateFooter();
		}

		// On page 1 or below, loading also ends here, and the footer is updated a second time when
		// hasMore is false. For example, page 1 with hasMore false ends with the footer hidden and
		// loading false.
		if (pageIndex <= 1) {
			finishLoading();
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
	 * Shared end of every request: clears the flag, closes the pull indicator if the list exists,
	 * and hides the inline progress views.
	 */
	private void finishLoading() {
		loading = false;
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
		hideProgress();
	}

	/**
	 * 是否存在下一页
	 * 
	 * @return true:存在 false:不存在
	 */
	protected abstract boolean hasMorePages();

	/**
	 * 加载页
	 * 
	 * @param pageIndex
	 * @param pageSize
	 */
	protected abstract void fetchPage(int pageIndex, int pageSize);
}
