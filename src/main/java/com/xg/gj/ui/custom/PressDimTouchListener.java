/*
 * Touch listener for an XTextView that dims the touched view's background while it is pressed:
 * ACTION_DOWN applies a translucent color filter, ACTION_UP and ACTION_CANCEL clear it, and any
 * other action leaves the background as is.
 */
package com.xg.gj.ui.custom;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 当控件被按下的时候背景会由不透明变为半透明的监听器
 */
class PressDimTouchListener implements View.OnTouchListener {

    final XTextView textView;

    PressDimTouchListener(XTextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The user's own listener sees every event first, and its return value is ignored.
        if (null != textView.userTouchListener) {
            textView.userTouchListener.onTouch(v, event);
        }

        Drawable drawable = v.getBackground();
        if (null != drawable) {

            // mutate gives this drawable its own state, so the filter does not spread to other
            // drawables that share it.
            drawable.mutate();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    // With DST_IN the background keeps its pixels scaled by the filter's alpha, so
                    // ALPHA_LEVEL sets how opaque the pressed background stays.
                    drawable.setColorFilter(Color.argb(XTextView.ALPHA_LEVEL, 0x00, 0x00, 0x00), PorterDuff.Mode.DST_IN);
                    v.setBackgroundDrawable(drawable);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    drawable.clearColorFilter();
                    v.setBackgroundDrawable(drawable);
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    drawable.clearColorFilter();
                    v.setBackgroundDrawable(drawable);
                    break;
                }
                default:
                    break;
            }
        }
        // The event is never consumed, so the view's own click and press handling still runs.
        return false;
    }
}
