/*
 * Turns payment messages into PayHelper.handleResult calls on the looper that PayHelper's static
 * resultHandler was created on. A message with what 1 carries an Alipay result string whose
 * resultStatus picks success, cancel or failure. A message with what 2 carries a Boolean and
 * always reports failure. Every message, even one with an unknown what, ends by clearing
 * PayHelper's callback and activity, so after a pay call only the first result reaches the caller.
 */
package com.xg.gj.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xg.gj.R;

/**
 * @description 处理支付宝支付结果
 */
final class PayHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.resultStatus;
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // "支付成功"
                PayHelper.handleResult(PayHelper.TYPE_SUCCESS, "");
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000”代表还在等待支付结果确认
                if (TextUtils.equals(resultStatus, "8000")) {
                    // Status 8000 is reported as a cancel, not a failure, and the waiting text is
                    // shown only if the activity is still set.
                    PayHelper.handleResult(PayHelper.TYPE_CANCEL,
                            PayHelper.activity != null
                                    ? PayHelper.activity.getString(R.string.xg_msg_pay_waiting)
                                    : "");
                } else {
                    // "6001"、"6002"按取消处理
                    if (TextUtils.equals(resultStatus, "6001")
                            || TextUtils.equals(resultStatus, "6002")) {
                        PayHelper.handleResult(PayHelper.TYPE_CANCEL, "操作取消");
                    } else {
                        // "支付失败"
                        PayHelper.handleResult(PayHelper.TYPE_FAILURE,
                                "");
                    }
                }
            }
            break;
        case 2:
            String errMsg = "";
            if (PayHelper.activity != null) {
                // obj must be a Boolean here: false adds the no-account message, and true reports
                // failure without a toast.
                boolean isRsa = (Boolean)msg.obj;
                if (!isRsa) {
                    errMsg = PayHelper.activity.getString(R.string.xg_msg_pay_no_ali_acount);
                }
            } else {
                Log.d("PayHelper", "==支付：activity为空");
            }
            PayHelper.handleResult(PayHelper.TYPE_FAILURE, errMsg);
            break;
        default:
            break;
        }
        PayHelper.callback = null;
        PayHelper.activity = null;
    }
}
