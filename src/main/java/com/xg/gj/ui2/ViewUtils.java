/*
 * Null-safe helpers that fill TextViews and EditTexts from possibly empty strings, plus small
 * layout, drawable and WebView helpers. The OrHide methods set the text and make the view visible,
 * or set it to GONE when the string is null or empty. The OrEmpty methods instead clear the text
 * and leave visibility alone. These text methods ignore a null view, while the layout and drawable
 * helpers expect a non-null one.
 */
package com.xg.gj.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xg.platform.util.LogUtil;
import com.xg.platform.util.ParseUtil;

/**
 * @description 界面显示辅助
 */
public class ViewUtils {

    public static void setTextOrHide(TextView tv, String text) {
        if (tv != null) {
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * value is the only argument to format: format "%s km" with value "5" shows "5 km".
     */
    public static void setFormattedTextOrHide(TextView tv, String format, String value){
        if (tv != null) {
            if (TextUtils.isEmpty(value)) {
                tv.setVisibility(View.GONE);
            } else {
                 tv.setText(String.format(format, value));
                 tv.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * The format comes from the view's context, so formatResId must name a string resource with
     * one placeholder.
     */
    public static void setResTextOrHide(TextView tv, int formatResId, String value){
        if (tv != null) {
            if (TextUtils.isEmpty(value)) {
                tv.setVisibility(View.GONE);
            } else {
                 tv.setText(String.format(tv.getContext().getString(formatResId)
                         , value));
                 tv.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Shown only when text is non-empty and its parsed int is greater than threshold.
     */
    public static void setTextIfGreaterThan(TextView tv, String text, int threshold){
        if (tv != null) {
            int value = ParseUtil.parseInt(text);
            // Checking for empty text alongside the parse keeps null or "" hidden whatever
            // ParseUtil returns for them.
            if (TextUtils.isEmpty(text) || value <= threshold) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setTextOrEmpty(TextView tv, String text) {
        if (tv != null) {
            if (TextUtils.isEmpty(text)) {
                tv.setText("");
            } else {
                tv.setText(text);
            }
        }
    }

    public static void setEditTextOrEmpty(EditText tv, String text) {
        if (tv != null) {
            if (TextUtils.isEmpty(text)) {
                tv.setText("");
            } else {
                tv.setText(text);
            }
        }
    }
    
    public static void setFormattedTextOrEmpty(TextView tv, String format, String text) {
        if (tv != null) {
            if (TextUtils.isEmpty(text)) {
                tv.setText("");
            } else {
                tv.setText(String.format(format, text));
            }
        }
    }

    public static void setResTextOrEmpty(TextView tv, int formatResId, String text) {
        if (tv != null) {
            if (TextUtils.isEmpty(text)) {
                tv.setText("");
            } else {
                tv.setText(String.format(tv.getContext().getString(formatResId), text));
            }
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so v must sit in a RelativeLayout and already have
     * layout params. Sizes are in pixels or LayoutParams constants such as MATCH_PARENT.
     */
    public static void setLayoutSize(View v, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        v.setLayoutParams(layoutParams);
    }
    
    /**
     * Bounds are set to the drawable's intrinsic size because setCompoundDrawables needs them to
     * draw. Any left, top or bottom drawable is removed.
     */
    public static void setDrawableRight(TextView tv, int resId) {
        Resources resources = tv.getContext().getResources();
        Drawable drawable = resources.getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }
    
    /**
     * Detaches the WebView from its parent before destroy so it leaves the view tree. Any error is
     * swallowed and logged only when LogUtil.debugEnabled is set.
     */
    public static void releaseWebView(WebView wv) {
        if (wv != null) {
            try {
                ViewGroup vg = (ViewGroup) wv.getParent();
                if (vg != null) {
                    vg.removeView(wv);
                }
                wv.destroy();
            } catch (Throwable e) {
                if (LogUtil.debugEnabled) {
                    LogUtil.verbose("release webview failed");
                }
            }
        }
    }
}
