package com.xg.gj.common;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialog) {
        // A dialog closed by back or a touch outside is dropped too, so the next showDialog builds
        // one for its own screen and listener.
        if (DialogHelper.dialog == dialog)
            DialogHelper.dialog = null;
    }
}
