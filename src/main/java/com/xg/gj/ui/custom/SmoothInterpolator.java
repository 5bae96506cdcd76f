/*
 * Quintic ease-out curve f(t) = (t-1)^5 + 1. It gives f(0)=0, f(1)=1 and f(0.5) about 0.97, so
 * motion starts fast and then slows.
 */
package com.xg.gj.ui.custom;

import android.view.animation.Interpolator;

final class SmoothInterpolator implements Interpolator {
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
