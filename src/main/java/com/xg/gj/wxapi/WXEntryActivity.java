/*
 * Receives callbacks from the WeChat SDK after a share and reports the outcome as a toast.
 * onCreate builds the API object through ShareHelper and passes it the launching intent, and
 * onNewIntent does the same for an intent delivered to a running instance. The SDK then calls
 * onReq or onResp. onResp maps the response error code to a message string and always finishes the
 * activity, so the activity lasts for one callback.
 */
package com.xg.gj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.xg.gj.R;
import com.xg.gj.share.ShareHelper;
import com.xg.platform.util.ToastUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ShareHelper.createWxApi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent that is handled next.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // Every request type reaches default, so any incoming request shows the same toast.
        switch (req.getType()) {
        default:
            ToastUtil.showToast(this, "分享开始");
            break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Every branch below assigns a string resource, so the zero starting value is never shown.
        int result = 0;

        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            onShareSuccess();
            result = R.string.xg_msg_share_success;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = R.string.xg_msg_share_cancel;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = R.string.xg_msg_share_denied;
            break;
        default:
            result = R.string.xg_msg_share_unknown;
            break;
        }

        ToastUtil.showToast(this, result);
        finish();
    }

    /**
     * 分享成功操作
     */
    private void onShareSuccess() {

    }
}
