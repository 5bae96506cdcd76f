/*
 * Waits EXIT_DELAY_MS on its own thread, then messages ExitHelper.resetHandler; an interrupt cuts
 * the wait short but still sends the message.
 */
package com.xg.gj.ui2;

/**
 * @description 延时后通知重置退出状态
 */
final class ExitResetRunnable implements Runnable {

    @Override
    public void run() {
        try {
            Thread.sleep(ExitHelper.EXIT_DELAY_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ExitHelper.resetHandler.sendEmptyMessage(0);
    }
}
