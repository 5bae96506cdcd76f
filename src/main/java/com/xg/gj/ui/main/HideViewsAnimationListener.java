/*
 * When an animation ends, clears the detail activity's animating flag and then hides the spec and
 * tax frames, skipping either one that is null.
 */
package com.xg.gj.ui.main;

import android.view.View;
import android.view.animation.Animation;

class HideViewsAnimationListener implements Animation.AnimationListener {

    final GoodsDetailActivity activity;

    HideViewsAnimationListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;

        if(null != activity.specFrame) {
            // GONE rather than INVISIBLE, so the hidden frame also gives up its layout space.
            activity.specFrame.setVisibility(android.view.View.GONE);
        }

        if(null != activity.taxFrame) {
            activity.taxFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
