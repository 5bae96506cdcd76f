/*
 * Keeps one shared AnimatedDialog at a time. showDialog builds it on first use with a
 * DialogDismissListener and the caller's selection listener, then binds and shows the content only
 * when it is not already visible. dismissDialog closes the dialog and drops it.
 * DialogDismissListener clears the same static field, so a dismissed dialog is rebuilt on the next
 * call.
 */
package com.xg.gj.common;

import android.app.Activity;

import com.alrilia.entry.view.SelectionListener;
import com.xg.gj.R;
import com.xg.gj.ui.custom.AnimatedDialog;
import com.xg.gj.ui.widget.dialog.NormalDialogView;
import com.xg.platform.dm.beans.DialogTO;

public class DialogHelper {

    static AnimatedDialog dialog;

    public static void showDialog(final Activity act, final DialogTO el, final NormalDialogView dv, final SelectionListener listener) {
        // A reused dialog keeps the activity, view and listener it was built with; the act, dv and
        // listener of later calls are ignored until the field is cleared.
        if (dialog == null) {
            dialog = new AnimatedDialog(act, dv);
            dialog.setOnDismissListener(new DialogDismissListener());
            dialog.setSelectionListener(listener);
        }
        // While the dialog is visible, the new DialogTO is neither bound nor shown, so the content
        // already on screen stays.
        if (!dialog.isShowing()) {
            dialog.bind(el);
            dialog.show();
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void confirmDelete(final Activity act, final Object key, final SelectionListener listener) {
        DialogHelper.showDialog(act, new DialogTO(act.getResources().getString(R.string.xg_msg_are_u_sure_del), DialogTO.BOTN, key), new NormalDialogView(act),
                listener);
    }


}
