/*
 * Extends the base activity with a single ListView backed by an EntryAdapter. initViews builds the
 * list hidden and binds the model with the name hash, and onCreate's following loadData call sends
 * the first request. Results are put in through setItems, which can show the list. Every HTTP
 * outcome also hides the inline progress views.
 */
package com.xg.platform.ui;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.ui.EntryAdapter;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.R;
import com.xg.platform.util.LogUtil;

import java.util.List;

/**
 * ListView基础类
 * 
 */
public abstract class BaseListActivity<T extends JsonModel<NetHandler>>
		extends BaseFragmentActivity<T> {

	/** adapter */
	protected EntryAdapter adapter;

	/** 列表控件 */
	protected ListView listView;

	/**
	 * Needs a non-null model and a ListView at R.id.lv. The list stays hidden until showList. When
	 * autoRefresh is true, loadData runs at once.
	 */
	public void initListView(boolean autoRefresh) {
		adapter = new EntryAdapter(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setVisibility(View.GONE);
		listView.setAdapter(adapter);

		getJsonModel().bind(this, getName().hashCode());
		if (autoRefresh) {
			autoRefresh();
		}
	}
	
	/** 建好列表，子类在super.initViews()之后即可使用listView和adapter */
	@Override
	public void initViews() {
		initListView(false);
	}

	/**
	 * 刷新
	 */
	protected void refreshList() {
		// Starts the request through loadData, then rebinds the model and hides the list until the
		// next setItems shows it again.
		if (getJsonModel() != null) {
			if (LogUtil.debugEnabled)
				Log.d(TAG, "== 开始刷新");
			autoRefresh();
			getJsonModel().bind(this, getName().hashCode());
			listView.setVisibility(View.GONE);
		}
	}

	/** 刷新：子类在loadData中发出请求 */
	protected void autoRefresh() {
		loadData();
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

	protected void hideProgress() {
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
	public void onHttpError(int requestCode) {
		super.onHttpError(requestCode);
		hideProgress();
	}

	@Override
	public void onHttpSuccess(int requestCode, int code,
			HttpJsonResponse response) {
		super.onHttpSuccess(requestCode, code, response);
		hideProgress();
	}

	@Override
	public void onHttpFailed(int requestCode, HttpJsonResponse response) {
		super.onHttpFailed(requestCode, response);
		hideProgress();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clear();
		}
	}

	public <E extends BaseEntry> void setItems(List<E> items, String viewName) {
		setItems(items, viewName, null);
	}

	public <E extends BaseEntry> void setItems(List<E> items, String viewName,
			ListResultCallback resultListener) {
		// Replaces the whole adapter contents. With a callback, the items go only to the callback,
		// and this method neither fills nor shows the list. Without one, each item gets viewName
		// and the list is shown, and items must then be non-null.
		adapter.clear();
		if (resultListener != null) {
			resultListener.onResult(items);
		} else {
			for (E e : items) {
				e.setViewName(viewName);
				adapter.add(e);
			}
			showList();
		}
		adapter.notifyDataSetChanged();
	}
	
	public void showList() {
		listView.setVisibility(View.VISIBLE);
	}
	
}
