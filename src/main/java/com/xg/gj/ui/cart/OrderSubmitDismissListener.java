package com.xg.gj.ui.cart;

import android.content.DialogInterface;

/**
 * Dismisses the activity's idDialog whenever this dialog closes; the reference is kept.
 */
class OrderSubmitDismissListener implements DialogInterface.OnDismissListener {
    final OrderSubmitActivity activity;

    OrderSubmitDismissListener(OrderSubmitActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(null != activity.idDialog){
            activity.idDialog.dismiss();
        }
    }
}
