// Stand-in for the WeChat SDK (not served by any registry), written from the app's callers.
// No WeChat app exists here and nothing is paid. sendReq answers at once, as a WeChat app would
// once its user left the pay screen: it starts the app's own pay entry activity
// (<package>.wxapi.WXPayEntryActivity; the app sends only PayReq) with the answer in the intent,
// and that activity's handleIntent hands the answer to its IWXAPIEventHandler.onResp. The answer
// is ERR_USER_CANCEL (not paid) unless a test set another one.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "wxapi_stub.errCode";
    private static final String EXTRA_ERR_STR = "wxapi_stub.errStr";
    private static final String EXTRA_TYPE = "wxapi_stub.type";

    private static int nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String nextErrStr;

    /**
     * For tests only: the answer to the next request sent (ERR_OK pays). It applies once; after
     * it the answer is the user's cancel again.
     */
    public static synchronized void setNextResult(int errCode, String errStr) {
        nextErrCode = errCode;
        nextErrStr = errStr;
    }

    /**
     * appId and checkSignature are ignored, while the SDK ties the handle to that app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true and registers nothing, while the SDK's registerApp registers the app id
            // with WeChat.
            return true;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean sendReq(BaseReq req) {
            int errCode;
            String errStr;
            synchronized (WXAPIFactory.class) {
                errCode = nextErrCode;
                errStr = nextErrStr;
                nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                nextErrStr = null;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errStr);
            intent.putExtra(EXTRA_TYPE, req.getType());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        /** Hands the answer that sendReq put in the intent to the handler; false if it has none. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
