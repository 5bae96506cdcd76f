/*
 * Shows short toasts through one shared Toast object. It is created on the first non-empty message
 * and updated with setText afterwards, so a new message replaces the one on screen instead of
 * queuing. A null context falls back to the application context, and empty text is ignored.
 */
package com.xg.platform.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.xg.platform.BaseApplication;

//toast集中管理
public class ToastUtil {

    protected static Toast toast = null;
    private static long previousShowTime = 0;
    private static long currentTime = 0;
    private static String lastMessage;

    public static void showToast(String msg) {
        showToast(null, msg);
    }

    public static void showToast(int resId) {
        showToast(null, resId);
    }

    public static void showToast(Context context, String text) {
        if (context == null) {
            context = BaseApplication.appContext;
        }

        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                //第一次进来才做初始化
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.show();
                previousShowTime = System.currentTimeMillis();
            } else {
                //当前的时间
                currentTime = System.currentTimeMillis();
                //第二次进来
                if (text.equals(lastMessage)) {
                    // A repeat of the last text is shown again only if the clock has moved past
                    // previousShowTime.
                    if (currentTime - previousShowTime > 0) {
                        toast.show();
                    }
                } else {
                    // lastMessage is set only here, not on the first call, so repeating the very
                    // first text takes this branch once.
                    lastMessage = text;
                    toast.setText(text);
                    toast.show();
                }
            }
            previousShowTime = currentTime;
        }
    }

    /**
     * message wins when non-empty, else defaultMsg; when both are empty nothing is shown.
     */
    public static void showToast(Context context, String message, String defaultMsg) {
        if (!TextUtils.isEmpty(message))
            showToast(context, message);
        else if (!TextUtils.isEmpty(defaultMsg)) {
            showToast(context, defaultMsg);
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) context = BaseApplication.appContext;
        showToast(context, context.getResources().getString(resId));
    }
}
