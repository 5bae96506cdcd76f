/*
 * Turns plain clicks into double-click callbacks. Setting a listener installs a ClickHandler,
 * which passes each click to handleDoubleClick. The first click marks the inner guard and posts it
 * to reset after DOUBLE_CLICK_INTERVAL ms, and a click that arrives before the reset fires the
 * listener.
 */
package com.xg.platform.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 
 * 自定义的响应双击事件的Layout
 * 
 */
public class DoubleClickLayout extends RelativeLayout {

	private DoubleClickGuard guard = new DoubleClickGuard();

	public interface OnDoubleClickListener {
		void onDoubleClick(View v);
	}

	/**
	 * 双击事件的时间间隔，毫秒
	 */
	static final int DOUBLE_CLICK_INTERVAL = 500;

	public DoubleClickLayout(Context context) {
		super(context);
	}

	public DoubleClickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoubleClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	OnDoubleClickListener listener;
	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
		this.listener = listener;
		// This replaces any click listener already set on the layout.
		setOnClickListener(new ClickHandler(this));
	}
	/**
	 * 第一次单击时标记guard，并在timeInterval毫秒后复位；复位前再次单击则触发双击回调
	 */
	void handleDoubleClick(int timeInterval) {
		// Example: clicks at 0 ms and 300 ms fire the callback. The guard stays set until 500 ms,
		// so a third click at 400 ms fires it again, while one at 600 ms only opens a new window.
		if (!guard.isClicked()) {
			guard.setClicked(true);
			this.postDelayed(guard, timeInterval);
		} else if(listener != null) {
			listener.onDoubleClick(this);
		}
	}

	/**
	 * 延迟DOUBLE_CLICK_INTERVAL毫秒, guard.clicked会变为false
	 * 
	 */
	class DoubleClickGuard implements Runnable {
		private Boolean clicked = false;
		public Boolean isClicked() {
			return clicked;
		}

		public void setClicked(Boolean clicked) {
			this.clicked = clicked;
		}

		@Override
		public void run() {
			clicked = false;
		}
	}

}
