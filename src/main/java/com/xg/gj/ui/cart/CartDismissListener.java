/*
 * Used as confirmDialog's own dismiss listener: when a dialog closes, it calls dismiss on the
 * fragment's confirmDialog if one is set and leaves the field unchanged.
 */
package com.xg.gj.ui.cart;

import android.content.DialogInterface;

class CartDismissListener implements DialogInterface.OnDismissListener {
    final CartFragment cartFragment;

    CartDismissListener(CartFragment cartFragment){
        this.cartFragment = cartFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(null != cartFragment.confirmDialog){
            cartFragment.confirmDialog.dismiss();
        }
    }
}
