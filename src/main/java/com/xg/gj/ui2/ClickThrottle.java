/*
 * Rejects a click that comes within 500 ms of the previous call, whether that call was allowed or
 * not.
 */
package com.xg.gj.ui2;

/**
 * @description 防止重复点击
 */
public class ClickThrottle {

    private static long lastClickTime = 0l, INTERVAL_MS = 500l;

    public static boolean allowClick() {
        boolean res = true;
        // Every call, rejected ones included, pushes the window forward: calls at 0, 400 and 800
        // ms return true, false, false.
        if (lastClickTime > System.currentTimeMillis()) {
            res = false;
            lastClickTime = System.currentTimeMillis() + INTERVAL_MS;
        } else {
            res = true;
            lastClickTime = System.currentTimeMillis() + INTERVAL_MS;
        }
        return res;
    }
}
