/*
 * Runs the Alipay SDK's blocking PayTask.pay on a worker thread and hands any non-empty result
 * string to PayHelper.resultHandler as a message with what 1, which PayHandler then parses.
 */
package com.xg.gj.pay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * @description 在后台线程发起支付宝支付
 */
final class AlipayRunnable implements Runnable {

    final Activity activity;

    final String payInfo;

    AlipayRunnable(Activity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造支付对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);
        // An empty result sends nothing, so no callback fires and PayHelper keeps its stored
        // activity and callback.
        if (!TextUtils.isEmpty(result)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            PayHelper.resultHandler.sendMessage(msg);
        }
    }
}
