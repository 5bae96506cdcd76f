package com.xg.platform.ui;

import android.view.View;

import com.xg.platform.ResourceIds;

/**
 * Sends home-button clicks to the activity as the actionbar_home_btn action item.
 */
class HomeButtonListener2 implements View.OnClickListener {
    final BaseFragmentActivity activity;


    HomeButtonListener2(BaseFragmentActivity activityParam) {
        this.activity = activityParam;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarItem(ResourceIds.ViewIds.actionbar_home_btn);
    }
}
