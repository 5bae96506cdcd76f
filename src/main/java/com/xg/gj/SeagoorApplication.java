package com.xg.gj;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.xg.gj.common.DeepLink;
import com.xg.gj.common.Navigator;
import com.xg.gj.common.NavigationHandler;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.BaseApplication;

public class SeagoorApplication extends BaseApplication {
    private static final String TAG = "SeagoorApplication";

    private static NavigationHandler navigator;

    private static String lastPage = "";
    private static String currentPage = "";
    @Override
    public void onCreate() {
        super.onCreate();

        initComponents();

        // Installs the default handler through DeepLink, which stores it here. Until this runs,
        // getNavigator returns null and Navigator starts the login pages directly.
        DeepLink.setNavigator(new DefaultNavigationHandler());
    }

    /**
     * set a navigation handler to handle the navigation events.
     * @param nh the handler
     */
    public static void setNavigator(final NavigationHandler nh) {
        navigator = nh;
    }

    /**
     * get the set navigation handler.
     * @return the handler
     */
    public static NavigationHandler getNavigator() {
        return navigator;
    }

    /**
     * track page view
     * @param activity What you will track
     */
    public static void trackActivity(final Activity activity) {
        // HomeActivity is never recorded, so returning to the home page leaves lastPage and
        // currentPage unchanged.
        if (activity != null && !(activity instanceof HomeActivity))
            trackPage(activity.getClass().getName());
    }
    /**
     * track page view
     * @param fragment What you will track
     */
    public static void trackFragment(final Fragment fragment) {
        if (fragment != null) {
            trackPage(fragment.getClass().getName());
        }
    }
    /**
     * remember the current page and the one before it
     * @param name the page class name
     */
    public static void trackPage(final String name) {
        // The order matters: the old current page must become the last page before it is
        // overwritten. Tracking the same page twice makes both equal.
        lastPage = currentPage;
        currentPage = name;

    }

    public static String getLastPage() {
        return lastPage;
    }

    /**
     * Starts the login and sign-up pages directly. Session expiry is ignored.
     */
    static class DefaultNavigationHandler implements NavigationHandler {

        @Override
        public void openLogin(final Context context, final String session) {
            Navigator.startLogin(context, session);
        }

        @Override
        public void openSignUp(final Context context, final String session) {
            Navigator.startSignUp(context, session);
        }

        @Override
        public void onSessionExpired(final Context context, final String src) {
        }
    }
}
