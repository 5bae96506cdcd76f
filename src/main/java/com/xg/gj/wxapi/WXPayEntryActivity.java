/*
 * Receives payment results from the WeChat SDK, forwards them to PayHelper as a success, failure
 * or cancel type, and then closes. The launching intent and any later one both go through the same
 * IWXAPI, which calls onResp, where the mapping happens. Incoming requests through onReq are
 * ignored.
 */
package com.xg.gj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.xg.gj.R;
import com.xg.gj.pay.PayHelper;
import com.xg.gj.share.ShareHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty TextView is set as content; the activity has no other UI.
        setContentView(new TextView(this));
        api = ShareHelper.createWxApi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // This always logs at error level; it does not check LogUtil.debugEnabled.
        Log.e(TAG, "onPayFinish, errCode = " + resp.errCode + " "
                + resp.getType() + " " + resp.errStr);

        if (resp.getType() == 5) {

        }

        // result codes: 1 success, 2 failure, 3 cancelled
        switch (resp.errCode) {
        case -1:
        case -3:
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        case -5:
            // For failures, errStr is embedded in a formatted message, or the message is empty
            // when errStr is null.
            PayHelper.sendWeixinResult(this, PayHelper.TYPE_FAILURE, (null == resp.errStr) ? ""
                    : getString(R.string.xg_fm_msg_pay_faild, resp.errStr));
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            PayHelper.sendWeixinResult(this, PayHelper.TYPE_CANCEL, "");
            break;
        case BaseResp.ErrCode.ERR_OK:
            PayHelper.sendWeixinResult(this, PayHelper.TYPE_SUCCESS, "");
            break;
        // Any other code sends nothing to PayHelper, but the activity still finishes below.
        default:
            break;
        }
        finish();
    }

}
