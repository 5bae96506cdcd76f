/*
 * Receives the result broadcast sent by PayHelper.sendWeixinResult, ignores any intent without the
 * matching per-process token, and passes type and err to PayHelper.handleResult before clearing
 * the shared payment state.
 */
package com.xg.gj.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xg.platform.util.LogUtil;

/**
 * @description 接收支付结果广播
 */
final class WeixinReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LogUtil.debugEnabled) {
            Log.d("PayHelper", "==weixinReceiver(); onReceive:");
        }
        if (intent == null || !PayHelper.RESULT_TOKEN.equals(intent.getStringExtra("token"))) {
            return;
        }
        // A missing type defaults to -1, which handleResult ignores apart from clearing activity.
        int type = intent.getIntExtra("type", -1);
        String err = intent.getStringExtra("err");
        PayHelper.handleResult(type, err);
        // Because the callback is cleared, a repeated broadcast can still toast but reaches no
        // caller.
        PayHelper.callback = null;
        PayHelper.activity = null;
    }
}
