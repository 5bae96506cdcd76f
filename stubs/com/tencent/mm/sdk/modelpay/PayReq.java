// Stand-in for the WeChat SDK (not served by any registry), written from the app's callers:
// the pay request that WeiXinPay fills from the server's order.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    /** 5, the pay command that WXPayEntryActivity checks. */
    @Override
    public int getType() {
        return 5;
    }
}
