/*
 * Forwards each received broadcast to the goods detail activity as an action code, taken from the
 * "XG.EXTAR_DETAIL_ACT" extra, or -1 when the intent lacks that extra.
 */
package com.xg.gj.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailActionReceiver extends BroadcastReceiver {

    final GoodsDetailActivity activity;

    DetailActionReceiver(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.doDetailAction(intent.getIntExtra("XG.EXTAR_DETAIL_ACT", -1));
    }
}
