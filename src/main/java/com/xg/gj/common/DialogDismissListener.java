package com.xg.gj.common;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialog) {
        // This does not clear DialogHelper.dialog. Only dismissDialog resets the field.
        if (DialogHelper.dialog != null)
            DialogHelper.dialog.dismiss();
    }
}
