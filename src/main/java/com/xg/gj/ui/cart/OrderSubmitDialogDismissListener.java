package com.xg.gj.ui.cart;

import android.content.DialogInterface;

/**
 * Dismisses the activity's limitDialog whenever this dialog closes; the reference is kept.
 */
class OrderSubmitDialogDismissListener implements DialogInterface.OnDismissListener {
    final OrderSubmitActivity activity;

    OrderSubmitDialogDismissListener(OrderSubmitActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(null != activity.limitDialog){
            activity.limitDialog.dismiss();
        }
    }
}
