/*
 * Sends a WeChat pay request as soon as it is constructed: the constructor copies the order's app
 * id, partner id, prepay id, nonce, timestamp and signature into a PayReq and passes it to the
 * api. forwardIntent lets the SDK parse an incoming intent and report to the given handler, and
 * release unregisters the app; both do nothing when api is null.
 */
package com.xg.gj.pay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.xg.gj.share.ShareHelper;
import com.xg.platform.dm.beans.OrderDO;
import com.xg.platform.util.LogUtil;

/**
 * @description 微信支付
 */
public class WeiXinPay {

    private IWXAPI api;

    private static final String TAG = "WeiXinPay";

    /**
     * odo must be non-null, and its fields are copied without checks.
     */
    public WeiXinPay(Context context, OrderDO odo) {
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "WeiXinPay(); ORDER > " + odo);
        }
        api = ShareHelper.createWxApi(context);
        PayReq request = new PayReq();
        request.appId = odo.appid;
        request.partnerId = odo.partnerid;// 商户号（合作者id）
        request.prepayId = odo.prepayid;// 预支付网关会话id
        // The package value is derived from the prepay id: prepayid "p1" gives "prepay_id=p1".
        request.packageValue = "prepay_id=" + odo.prepayid;// 预支付会话
        request.nonceStr = odo.noncestr;// 随机字符串（用作签名）
        request.timeStamp = odo.getTimeStamp();// 时间戳
        request.sign = odo.signedinfo;// 签名
        api.sendReq(request);// 发起支付
    }

    public void release() {
        if (api != null) {
            api.unregisterApp();
        }
    }

    public void forwardIntent(Intent intent, IWXAPIEventHandler callback) {
        if (api != null) {
            api.handleIntent(intent, callback);
        }
    }
}
