/*
 * Watches touches on the top page's scroll view and sets the container's topAtBottom flag, which
 * lets the container start dragging toward the bottom page.
 */
package com.xg.gj.ui.custom;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollTouchListener implements View.OnTouchListener {
    final ScrollViewContainer container;

    ScrollTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            ScrollView scrollView = (ScrollView) v;
            // True once the top scroll view is scrolled to its very bottom
            if (container.ready && scrollView != null
                    && scrollView.getScrollY() == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()
                    && container.position == 0) {
                // The flag also needs the container marked ready and showing page 0. The move
                // listener is told on every such touch, not only the first.
                container.topAtBottom = true;
                if(container.moveListener != null) {
                    container.moveListener.onMoveStart();
                }
            }else {
                container.topAtBottom = false;
            }
        }catch (Exception e) {}

        // Any exception, such as a view that is not a ScrollView or has no child, leaves the flag
        // as it was. Returning false lets the scroll view still handle the touch.
        return false;
    }
}
