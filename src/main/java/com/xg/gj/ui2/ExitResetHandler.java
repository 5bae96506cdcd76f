/*
 * Ends the double-press exit window by clearing ExitHelper.exitPending whenever any message
 * arrives.
 */
package com.xg.gj.ui2;

import android.os.Handler;
import android.os.Message;

/**
 * @description 重置退出状态
 */
final class ExitResetHandler extends Handler {

    @Override
    public void handleMessage(android.os.Message msg) {
        if (ExitHelper.exitPending) {
            ExitHelper.exitPending = false;
        }
    };
}
