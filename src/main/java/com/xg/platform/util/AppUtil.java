/*
 * Decides whether the app is in the foreground. It first checks the running process list and, when
 * no process at all reports foreground importance, falls back to the top running task; a static
 * flag keeps using that task check from then on. It also unhooks a view tree from its drawables
 * and children.
 */
package com.xg.platform.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

//APP状态管理
public class AppUtil {

    private static final String TAG = "Util";

    /**
     * Set to true only when a process scan finds no foreground-importance process; nothing in this
     * class sets it back, so later calls skip the scan.
     */
    private static boolean isBackgroundByTask = false;

    //判断app phone当前目前的运行状态
    public static boolean isAppOnForeground(Context context) {

        boolean onForeground = false;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (isBackgroundByTask) {
            onForeground = !isBroughtToBackgroundByTask(context, manager);
        } else {
            try {
                String packageName = context.getPackageName();
                List<RunningAppProcessInfo> appProcesses = manager
                        .getRunningAppProcesses();
                if (appProcesses != null) {
                    // Stays true only if no listed process, of any package, has foreground
                    // importance; a process that is merely visible does not clear it.
                    boolean isBackground = true;
                    for (RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.processName.equals(packageName)
                                && (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                                appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {

                            // Own process is foreground or visible: report foreground unless the
                            // keyguard restricts input, so a locked screen counts as background.
                            KeyguardManager keyguardManager = (KeyguardManager) context
                                    .getSystemService(Context.KEYGUARD_SERVICE);
                            onForeground = keyguardManager.inKeyguardRestrictedInputMode() ? false
                                    : true;
                            return onForeground;
                        }
                        if (isBackground
                                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            isBackground = false;
                        }
                    }
                    // With no foreground process anywhere, fall back to the top-task check; if
                    // another package's process is foreground, the result stays false.
                    if (isBackground) {
                        isBackgroundByTask = true;
                        onForeground = !isBroughtToBackgroundByTask(context, manager);
                    }
                }
            } catch (Exception e) {
                if (LogUtil.debugEnabled) LogUtil.error(TAG, "isAppOnForeground e[" + e + "]");
            }
        }
        return onForeground;
    }

    public static boolean isBroughtToBackgroundByTask(Context context, ActivityManager am) {
        try {
            // Only the topmost task is requested; an empty list or any exception gives false, as
            // does a top task from this package.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            if (LogUtil.debugEnabled)
                LogUtil.error(TAG, "isApplicationBroughtToBackgroundByTask e[" + e + "]");
        }
        return false;
    }

    //可回收的view
    public static void releaseView(View view) {
        if (null == view) {
            return;
        }
        if (null != view.getBackground()) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = ((ViewGroup) view).getChildAt(i);
                releaseView(v);
            }
            // AdapterView does not support removeAllViews, so its children are only released
            // recursively and left attached.
            if (!(view instanceof AdapterView<?>)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }
}
