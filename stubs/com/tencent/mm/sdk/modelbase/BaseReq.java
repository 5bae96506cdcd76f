// Stand-in for the WeChat SDK (not served by any registry), written from the app's callers:
// a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * No transaction field here, unlike the SDK's BaseReq.
 */
public abstract class BaseReq {

    /** The command this request carries (5 = pay, as the app's pay entry checks). */
    public abstract int getType();
}
