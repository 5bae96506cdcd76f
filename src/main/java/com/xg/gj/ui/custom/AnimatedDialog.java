/*
 * Shows a caller-supplied view as a full-screen translucent dialog with a tinted background. It
 * can play one animation on show and another on dismiss, on the whole content view or on one child
 * found by id. With a dismiss animation, dismiss only starts it, and the dialog listens to its own
 * animations so that onAnimationEnd performs the real dismissal. Binding and selection calls reach
 * the content view only when it implements the matching interface, and are ignored otherwise.
 */
package com.xg.gj.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.model.BaseEntry;

import java.util.List;

public class AnimatedDialog extends Dialog implements Animation.AnimationListener {
    private Animation showAnimation;
    private Animation dismissAnimation;
    private View contentView;
    private View animatedView;

    private Context context;

    /**
     * Defaults are opaque black tinted to alpha 180 of 255, about 71% opacity; the seven-argument
     * constructor overwrites both.
     */
    private int backgroundColor = 0xff000000;
    private int backgroundAlpha = 180;

    public AnimatedDialog(Context context, View contentView) {
        this(context, contentView, 0, 0);
    }

    public AnimatedDialog(Context context, View contentView, int showAnimId, int dismissAnimId) {
        this(context, contentView, showAnimId, dismissAnimId, 0, 0xff000000, 180);
    }

    /**
     * An id of 0 for either animation means that animation is not loaded. When animatedViewId is
     * 0, or the content view has no view with that id, animatedView stays null and show and
     * dismiss animate the whole content view instead.
     */
    public AnimatedDialog(Context context, View contentView, int showAnimId, int dismissAnimId, int animatedViewId, int backgroundColor, int backgroundAlpha) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.contentView = contentView;
        if(this.contentView != null && animatedViewId != 0) {
            animatedView = this.contentView.findViewById(animatedViewId);
        }

        if (showAnimId != 0) {
            showAnimation = AnimationUtils.loadAnimation(context, showAnimId);
            // The dialog listens to both animations, and onAnimationEnd tells them apart by
            // identity.
            showAnimation.setAnimationListener(this);
        }

        if (dismissAnimId != 0) {
            dismissAnimation = AnimationUtils.loadAnimation(context, dismissAnimId);
            dismissAnimation.setAnimationListener(this);
        }

        this.backgroundColor = backgroundColor;
        this.backgroundAlpha = backgroundAlpha;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A back press cancels the dialog, and Dialog's cancel path ends in dismiss, so the
        // override below and its animation run then too.
        super.setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams wLayoutParams = window.getAttributes();
        wLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(wLayoutParams);


        // The content view itself carries the tint: setting a color gives it a color drawable
        // whose alpha is then lowered, so contentView must be non-null by the time the dialog is
        // created.
        contentView.setBackgroundColor(backgroundColor);
        contentView.getBackground().setAlpha(backgroundAlpha);
        setContentView(contentView);
    }

    private LinearLayout createLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(0xff000000);
        layout.getBackground().setAlpha(180);
        return layout;
    }

    /**
     * The listener is forwarded only when the content view implements Selectable; otherwise it is
     * dropped without error.
     */
    public void setSelectionListener(SelectionListener<BaseEntry> listener) {
        if (contentView instanceof Selectable) {
            ((Selectable)contentView).setSelectionListener(listener);
        }
    }

    public void bind(BaseEntry entry) {
        if(contentView instanceof BindableView)
            ((BindableView)contentView).bind(entry);
    }

    public void bindList(List<?> list) {
        if(contentView instanceof BindableView)
            ((BindableView)contentView).bindList(list);
    }

    /**
     * Shows only when the context is a non-finishing Activity and the dialog is not already up, so
     * repeated calls do not restart the animation. Any exception, including a failed cast of a
     * non-Activity context, is printed, and the dialog stays hidden.
     */
    public void show() {
        try {
            if (context != null && !((Activity)context).isFinishing() && !isShowing()) {
                if (showAnimation != null) {
                    if(animatedView != null) {
                        animatedView.startAnimation(showAnimation);
                    }else {
                        contentView.startAnimation(showAnimation);
                    }
                }
                super.show();
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    // With a dismiss animation, the dialog closes once the animation ends
    public void dismiss() {
        if (dismissAnimation != null) {
            if(animatedView != null) {
                animatedView.startAnimation(dismissAnimation);
            }else {
                contentView.startAnimation(dismissAnimation);
            }
        } else {
            super.dismiss();
        }
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        // This calls super.dismiss rather than dismiss, because dismiss would start the dismiss
        // animation again instead of closing. The end of the show animation is ignored.
        if (animation == dismissAnimation) super.dismiss();
    }

    public void onAnimationRepeat(Animation animation) {}
}
