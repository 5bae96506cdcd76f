/*
 * Pull-to-refresh container that also loads more rows when the user drags its ListView up past the
 * last item. Touch coordinates recorded in dispatchTouchEvent and scroll callbacks from the list
 * both run the same check: more data exists, the last row is visible, no load is running, and the
 * finger moved up by at least the touch slop. A triggered load sets loading and shows a footer,
 * and the owner must call setLoading(false) when the data arrives. setNoMoreData and
 * clearNoMoreData switch the trigger off and on.
 */
package com.xg.platform.ui.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xg.platform.ResourceIds;
import com.xg.platform.util.LogUtil;

/**
 * 
 * 自定义刷新view
* 
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener{

	// 内嵌的listview
	private ListView listView;
	// 滑动到底部的回调接口
	private OnLoadListener loadListener;
	// 是否处于加载中
	private boolean loading = false;
	// 是否有更多数据
	private boolean hasMoreData = true;
	// 加载更多view
	private View loadingFooter;
	// 无更多数据提示view
	private View noMoreDataView;
	// 屏幕允许滑动的最小值
	private int touchSlop;
	// 手指放下时的y坐标
	private int touchDownY;
	// 手指移动时的y坐标
	private int touchMoveY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Inflated once here and added to or removed from the list as loading changes.
		loadingFooter = LayoutInflater.from(context).inflate(
				ResourceIds.LayoutIds.xg_listview_footer, null, false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Children inflated from XML are attached only after construction, so the list is looked
		// up on the first layout pass.
		super.onLayout(changed, left, top, right, bottom);
		if (listView == null) {
			getListView();
		}
	}

	/**
	 * 获取内嵌listview 的方法
	 */
	private void getListView() {
		int childCount = getChildCount();
		if (childCount > 0) {
			View childView = getChildAt(0);
			// Only a ListView placed as the first child is used. Otherwise listView stays null,
			// and isLastItemVisible keeps returning false.
			if (childView instanceof ListView) {
				listView = (ListView) childView;
				listView.setOnScrollListener(this);
				if (LogUtil.debugEnabled) {
					Log.d(VIEW_LOG_TAG, "### 找到listview");
				}
			}
		}
	}

	/**
	 * 记录按下和移动时的y坐标，手指抬起时如果满足条件就触发加载数据
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指放下的时候，获取起始y坐标
			touchDownY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指移动的时候，获取移动y坐标
			touchMoveY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (shouldTriggerLoad()) {
				triggerLoad();
			}
			break;
		default:
			break;
		}
		// The touch is always passed on, so the normal swipe-refresh and list handling still take
		// place.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置为没有更多数据，即滑到底部时，不再触发加载数据的回调
	 */
	public void setNoMoreData(View footerView) {
		hasMoreData = false;
		if (footerView != null) {
			noMoreDataView = footerView;
			// Needs listView, which a layout pass must already have found.
			listView.addFooterView(noMoreDataView);
		}
	}
	/**
	 * 设置为有更多数据，即滑到底部时，触发加载数据的回调
	 */
	public void clearNoMoreData() {
		hasMoreData = true;
		// The footer count check skips the removal when the list holds no footers at all.
		if (noMoreDataView != null && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(noMoreDataView);
		}
	}

	/**
	 * 判断是否触发加载：需有更多数据、已滑到底部、不在加载中且手指上拉距离足够
	 */
	private boolean shouldTriggerLoad() {
		return hasMoreData && isLastItemVisible() && !loading && hasPulledEnough();
	}

	/**
	 * 判断是否滑到底部
	 * 
	 * @return 如果滑到底部返回true
	 */
	private boolean isLastItemVisible() {
		return listView != null
				&& listView.getAdapter() != null
				&& listView.getLastVisiblePosition() == (listView.getAdapter()
						.getCount() - 1);
	}

	/**
	 * 判断手指移动距离是否是被拖动状态 如果移动距离不小于系统设定的touchslop，则判定为被拖动状态
	 */
	private boolean hasPulledEnough() {
		// Positive only for an upward drag. Example: down at 800, last move at 760, slop 24 gives
		// 40 ≥ 24, so the check passes.
		return (touchDownY - touchMoveY >= touchSlop);
	}

	/**
	 * 真正触发加载的方法，首先要判断是否设置了OnLoadListener监听器
	 */
	private void triggerLoad() {
		if (loadListener != null) {
			// loading is set before onLoad runs, so scroll callbacks during the load cannot
			// trigger it a second time.
			setLoading(true);
			loadListener.onLoad();
		}
	}

	/**
	 * 设置状态为加载中 如果设置为true，则增加一个footerview滚动布局再listview底部
	 * 如果设置为false，表示数据已更新，去掉listview底部的滚动布局
	 * 
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		if (this.loading) {
			// Calls with true and false must alternate, or the footer is added twice or removed
			// while absent.
			listView.addFooterView(loadingFooter);
		} else {
			listView.removeFooterView(loadingFooter);
			// The old drag distance is cleared so the next onScroll cannot start another load from
			// a stale gesture.
			touchDownY = 0;
			touchMoveY = 0;
		}
	}

	/**
	 * 
	 * 向外暴露setOnLoadListener方法，如果在外部设置了OnLoadListener监听器，
	 * 则触发RefreshLayout的加载方法是走外部的监听器
	 */
	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * 当到listview底部时，触发加载更多数据的回调接口
	 */
	public interface OnLoadListener {
		public void onLoad();
	}



	/**
	 * listview滑动监听的回调方法
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * listview滑动监听的回调方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scrolling that reaches the bottom after an upward drag also starts a load, without
		// waiting for the finger to lift.
		if (shouldTriggerLoad()) {
			triggerLoad();
		}
	}
}
