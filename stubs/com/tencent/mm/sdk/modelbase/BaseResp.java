// Stand-in for the WeChat SDK (not served by any registry), written from the app's callers:
// the answer WeChat hands back to the app's entry activities.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** The result codes the app names; it also tests -1, -3 and -5 as plain failures. */
    public interface ErrCode {
        /**
         * The SDK also defines ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT.
         */
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public String errStr;

    /** The command of the request this answers (5 = pay). */
    public abstract int getType();
}
