/*
 * Sends a click on any view it is attached to into the fragment's onActionBarItem, using the home
 * button id.
 */
package com.xg.platform.ui;

import android.view.View;

import com.xg.platform.R;

class HomeButtonListener implements View.OnClickListener {

	final BaseFragment fragment;

	HomeButtonListener(BaseFragment fragement) {
		this.fragment = fragement;
	}

	@Override
	public void onClick(View v) {
		fragment.onActionBarItem(R.id.actionbar_home_btn);
	}

}
