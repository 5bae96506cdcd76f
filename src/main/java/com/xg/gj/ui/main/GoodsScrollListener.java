/*
 * Listens for move events from the scroll container on the goods detail page; a move start only
 * writes a debug log, and a reset does nothing.
 */
package com.xg.gj.ui.main;

import android.util.Log;

import com.xg.gj.ui.custom.ScrollViewContainer;

class GoodsScrollListener implements ScrollViewContainer.OnMoveListener {

    final GoodsDetailActivity activity;

    GoodsScrollListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoveStart() {
        Log.d(activity.TAG, "==上");
    }

    @Override
    public void onMoveReset() {

    }
}
