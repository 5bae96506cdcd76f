/*
 * TextView that installs its own PressDimTouchListener in every constructor and keeps it there.
 * setOnTouchListener only records the caller's listener in userTouchListener and never replaces
 * the internal one.
 */
package com.xg.gj.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class XTextView extends TextView {
    /**
     * ALPHA_LEVEL and userTouchListener have package visibility, so other classes in this package
     * can read them.
     */
    static final int ALPHA_LEVEL = 174;
    View.OnTouchListener userTouchListener;

    private OnTouchListener interceptListener = new PressDimTouchListener(this);

    public XTextView(Context context) {
        super(context);
        // Calls the superclass method because this class's override only stores the listener.
        super.setOnTouchListener(interceptListener);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnTouchListener(interceptListener);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnTouchListener(interceptListener);
    }

    // The internal listener stays installed; callers' listeners are stored for it to use
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }
}
