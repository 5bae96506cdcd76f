/*
 * Clears the goods detail activity's shared animating flag when the animation it listens to ends;
 * start and repeat events do nothing.
 */
package com.xg.gj.ui.main;

import android.view.animation.Animation;

class DetailAnimationListener implements Animation.AnimationListener {

    final GoodsDetailActivity activity;

    DetailAnimationListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
