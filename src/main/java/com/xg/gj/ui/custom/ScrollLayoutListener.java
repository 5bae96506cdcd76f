/*
 * Positions both pages of a ScrollViewContainer after every global layout pass, since the
 * container's own onLayout places nothing. It reads the container's package-visible views, width
 * and move length.
 */
package com.xg.gj.ui.custom;

import android.view.ViewTreeObserver;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScrollViewContainer container;

    ScrollLayoutListener(ScrollViewContainer container) {
        this.container = container;
    }

    // Stacks the bottom view directly under the top view, both shifted by the move length
    @Override
    public void onGlobalLayout() {
        if(container.topView != null
                && container.bottomView != null) {
            container.topView.layout(0, (int)container.moveLength, container.viewWidth, container.topView.getMeasuredHeight() + (int)container.moveLength);
            // Example: top height 800 and move length -300 put the top view at -300..500 and the
            // bottom view from 500 down by its own height. Nothing is placed until both views
            // exist.
            container.bottomView.layout(0, container.topView.getMeasuredHeight() + (int)container.moveLength, container.viewWidth, container.topView.getMeasuredHeight() + (int)container.moveLength + container.bottomView.getMeasuredHeight());
        }
    }
}
