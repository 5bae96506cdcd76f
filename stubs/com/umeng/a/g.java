/*
 * Stand-in for the Umeng analytics SDK's page and session hooks (not served by any registry).
 * It records nothing and sends nothing: the app's screens call it on resume and pause.
 */
package com.umeng.a;

import android.content.Context;

public class g {
    /** page start */
    public static void a(String page) {
    }

    /** page end */
    public static void b(String page) {
    }

    /** session resume */
    public static void b(Context context) {
    }

    /** session pause */
    public static void a(Context context) {
    }
}
