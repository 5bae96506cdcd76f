/*
 * Starts a payment and delivers its outcome to one caller through static state. pay stores the
 * activity and callback. For WeChat it builds a WeiXinPay, whose constructor sends the request,
 * and registers weixinReceiver; for Alipay it formats the signed order and runs AlipayRunnable on
 * a new thread. Results come back either as a resultHandler message handled by PayHandler or as a
 * broadcast from sendWeixinResult caught by WeixinReceiver, and both paths end in handleResult,
 * which toasts and calls onSuccess or onFailure. Because activity and callback are single static
 * fields, a second pay call before the first finishes replaces the first caller.
 */
package com.xg.gj.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import com.xg.platform.dm.beans.OrderDO;
import com.xg.platform.util.LogUtil;
import com.xg.platform.util.ToastUtil;

public class PayHelper {

    public static final String WEIXIN = "weixin";

    public static final String ALIPAY_DIRECT = "alipayDirect";

    public static final String KQ = "kq";

    public static final String UNION = "union";

    public static final int TYPE_SUCCESS = 1;

    public static final int TYPE_FAILURE = 2;

    public static final int TYPE_CANCEL = 3;

    static PayCallback callback;

    private static final String TAG = "PayHelper";

    private static final int RESULT_OK = 1, RESULT_FAILED = 2;

    static Activity activity;

    private static WeiXinPay wxPay;

    private static final String ACTION_WEIXIN_RESULT = "com.xg.gj.pay.weixin";

    /**
     * Generated once per process when the class loads; WeixinReceiver drops any broadcast that
     * does not carry this exact value.
     */
    static final String RESULT_TOKEN = UUID.randomUUID().toString();

    public static BroadcastReceiver weixinReceiver = new WeixinReceiver();

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first initializes
     * PayHelper, so that thread must have one.
     */
    static Handler resultHandler = new PayHandler();

    /**
     * A payWayCode other than WEIXIN or ALIPAY_DIRECT, including KQ and UNION, only stores
     * activity and callback and reports nothing. For ALIPAY_DIRECT, odo must be non-null.
     */
    public static void pay(Activity activity, String payWayCode, OrderDO odo, PayCallback callback) {
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "==pay(); payWayCode " + payWayCode);
        }
        PayHelper.activity = activity;
        PayHelper.callback = callback;
        // 微信
        if (WEIXIN.equals(payWayCode)) {
            if (odo != null && !TextUtils.isEmpty(odo.payid)) {
                wxPay = new WeiXinPay(activity, odo);
                registerWeixinReceiver(activity);
            } else {
                // "服务异常，请稍后重试"
                handleResult(TYPE_FAILURE,
                        "\u670d\u52a1\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        // 支付宝
        } else if (ALIPAY_DIRECT.equals(payWayCode)) {
            payByAlipay(activity, odo);
        }
    }

    /**
     * Cancel and failure both call onFailure and differ only by type, and orderid is always passed
     * as "". Only activity is cleared here, so PayHandler and WeixinReceiver clear callback
     * themselves after calling this. An unknown type skips the switch.
     */
    static void handleResult(int type, String err) {
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "==handleResult(); TYPE:" + type + " err:" + err);
        }
        switch (type) {
        case TYPE_SUCCESS:
            // "支付成功"
            ToastUtil.showToast("\u652f\u4ed8\u6210\u529f");
            if (callback != null) {
                callback.onSuccess(type, "");
            }
            break;
        case TYPE_FAILURE:
            if (!TextUtils.isEmpty(err)) {
                ToastUtil.showToast(err);
            }
            if (callback != null) {
                callback.onFailure(type, "");
            }
            break;
        case TYPE_CANCEL:
            if (!TextUtils.isEmpty(err)) {
                ToastUtil.showToast(err);
            }
            if (callback != null) {
                callback.onFailure(type, "");
            }
            break;

        }
        activity = null;
    }

    public static void registerWeixinReceiver(Activity activity) {
        if (activity != null) {
            try {
                IntentFilter filter = new IntentFilter(ACTION_WEIXIN_RESULT);
                // A failed registration is only printed, and then no WeChat result ever reaches
                // handleResult.
                activity.registerReceiver(weixinReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Errors, such as unregistering a receiver that was never registered, are only printed. wxPay
     * and activity are cleared in every case, but the callback is not.
     */
    public static void unregisterWeixinReceiver(Activity activity) {
        if (activity != null) {
            try {
                activity.unregisterReceiver(weixinReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        wxPay = null;
        PayHelper.activity = null;
    }

    public static void sendWeixinResult(Activity activity, int type, String err) {
        if (activity != null) {
            Intent intent = new Intent(ACTION_WEIXIN_RESULT);
            // setPackage limits delivery to this app's own receivers, and the token lets
            // WeixinReceiver reject broadcasts built elsewhere.
            intent.setPackage(activity.getPackageName());
            intent.putExtra("type", type);
            intent.putExtra("err", err);
            intent.putExtra("token", RESULT_TOKEN);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Appends the signature in quoted form: orderinfo "a=1" with signedinfo "xyz" gives
     * a=1&sign="xyz"&sign_type="RSA". The method returns at once, and the result arrives later
     * through resultHandler.
     */
    public static void payByAlipay(Activity activity, OrderDO odo) {
        String orderInfo = odo.orderinfo + "&sign=" + "\"" + odo.signedinfo + "\"" + "&sign_type="
                + "\"" + "RSA" + "\"";

        Runnable payRunnable = new AlipayRunnable(activity, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static interface PayCallback {

        public void onSuccess(int type, String orderid);

        public void onFailure(int type, String orderid);
    }
}
