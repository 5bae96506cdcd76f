/*
 * Ignores which view was clicked and always calls the held activity's onActionBarItem with
 * actionbar_home_btn, so a home click takes the same path as an action item.
 */
package com.xg.platform.ui;

import android.view.View;

import com.xg.platform.ResourceIds;

/**
 * Sends home-button clicks to the activity as the actionbar_home_btn action item.
 */
class ActivityHomeButtonListener implements View.OnClickListener {
    final BaseFragmentActivity activity;


    ActivityHomeButtonListener(BaseFragmentActivity activityParam) {
        this.activity = activityParam;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarItem(ResourceIds.ViewIds.actionbar_home_btn);
    }
}
