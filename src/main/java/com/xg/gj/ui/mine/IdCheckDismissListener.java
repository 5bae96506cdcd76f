/*
 * When its dialog is dismissed, this listener also dismisses the IdCheckActivity's pickDialog, if
 * one is set.
 */
package com.xg.gj.ui.mine;

import android.content.DialogInterface;

class IdCheckDismissListener implements DialogInterface.OnDismissListener {

  final IdCheckActivity activity;

  IdCheckDismissListener(IdCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (activity.pickDialog != null) {
      activity.pickDialog.dismiss();
    }
  }

}
