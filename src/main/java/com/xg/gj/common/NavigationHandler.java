package com.xg.gj.common;

import android.content.Context;

/**
 * interface for handling navigation events and jobs.
 *
 */
public interface NavigationHandler {
    /**
     * when we want to open a login page.
     * @param context the current context
     * @param session carry next action session
     */
    void openLogin(Context context, final String session);
    /**
     * when we want to open the sign up page.
     * @param context the current context
     * @param session carry next action session
     */
    void openSignUp(Context context, final String session);
    /**
     * when session expired.
     * @param context the current context
     * @param src the source of the event
     */
    void onSessionExpired(Context context, final String src);
}
