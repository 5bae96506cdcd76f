/*
 * Opens the home screen on its main tab and then finishes the given splash activity.
 */
package com.xg.gj.ui;

import android.content.Intent;

import com.xg.gj.common.Navigator;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.BaseApplication;

class LaunchHomeRunnable implements Runnable {

    final MainActivity activity;

    LaunchHomeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Intent intent = new Intent(BaseApplication.appContext, HomeActivity.class);
        intent.putExtra(Navigator.EXTRA_TYPE,HomeActivity.TAB_MAIN);
        // Started from the application context rather than an activity, so Android requires the
        // new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.appContext.startActivity(intent);
        activity.finish();
    }
}
