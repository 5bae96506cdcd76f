/*
 * When a dialog is dismissed, this also dismisses the SettingActivity's confirmDialog if one is
 * set.
 */
package com.xg.gj.ui.mine;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnDismissListener {

    final SettingActivity activity;

    SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
        }
    }
}
