package com.xg.platform.ui;

import android.view.View;

/**
 * ActionItem 点击监听类
 * 
 */
class ActionItemClickListener implements View.OnClickListener {

	final BaseFragment activity;

	ActionItemClickListener(BaseFragment activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicked views must carry an Integer tag holding the action id, or this throws.
		int id = ((Integer) v.getTag()).intValue();
		activity.onActionBarItem(id);
	}

}
