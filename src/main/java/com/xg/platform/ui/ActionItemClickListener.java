/*
 * Forwards a click to the fragment's onActionBarItem, using the clicked view's tag as the item id;
 * that tag must be an Integer.
 */
package com.xg.platform.ui;

import android.view.View;

/**
 * ActionItem 点击监听类
 * 
 */
class ActionItemClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	ActionItemClickListener(BaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int id = ((Integer) v.getTag()).intValue();
		fragment.onActionBarItem(id);
	}

}
