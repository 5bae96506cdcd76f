/*
 * Touch listener on a ScrollView inside a ScrollViewContainer that keeps container.bottomAtTop
 * current: it becomes true only when the container is ready, is at position 1 and the scroll view
 * sits at scrollY 0, and only then is the move listener's onMoveReset called.
 */
package com.xg.gj.ui.custom;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollViewTouchListener implements View.OnTouchListener {

    final ScrollViewContainer container;

    ScrollViewTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            // Any exception, including a view that is not a ScrollView, is swallowed and leaves
            // bottomAtTop unchanged.
            ScrollView scrollView = (ScrollView) v;
            //如果已经初始化完成
            if (container.ready && scrollView != null) {

                if (scrollView.getScrollY() == 0 && container.position == 1) {
                    //滑动到顶部
                    container.bottomAtTop = true;

                    if (container.moveListener != null) {
                        container.moveListener.onMoveReset();
                    }

                } else {
                    container.bottomAtTop = false;
                }
            } else {
                container.bottomAtTop = false;
            }
        } catch (Exception e) {
        }
        // The touch is never consumed, so the scroll view still scrolls normally.
        return false;
    }
}
