/*
 * Sends each click on a DoubleClickLayout to its double-click check, and ignores clicks while no
 * double-click listener is set.
 */
package com.xg.platform.ui.actionbar;

import android.view.View;

/**
 * 
 * 该类接收单击事件, 并交给DoubleClickLayout判断是否为双击。 
 * 
 */
class ClickHandler implements View.OnClickListener{
	final DoubleClickLayout layout;

	ClickHandler(DoubleClickLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (layout.listener != null) {
			layout.handleDoubleClick(DoubleClickLayout.DOUBLE_CLICK_INTERVAL);
		}
	}

}
