/*
 * Implements press-back-twice-to-exit. The first press shows a hint and starts ExitResetRunnable,
 * which clears exitPending after EXIT_DELAY_MS; a second press while exitPending is still set
 * finishes the activity and kills the process.
 */
package com.xg.gj.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.xg.gj.R;

/**
 * @description 退出应用
 */
public class ExitHelper {

    static int EXIT_DELAY_MS = 3000;

    static boolean exitPending = false;

    /**
     * Built with the no-argument constructor, so reset messages run on the looper of the thread
     * that loads ExitHelper.
     */
    @SuppressLint("HandlerLeak")
    static Handler resetHandler = new ExitResetHandler();

    public static void handleBackPress(Activity activity) {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(activity, activity.getString(R.string.xg_msg_quit),
                    Toast.LENGTH_SHORT).show();
            new Thread(new ExitResetRunnable()).start();
        } else {
            activity.finish();
            killApp();
        }
    }

    /**
     * Ends the whole process, not just the current activity.
     */
    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
