// Stand-in for the Umeng share SDK (not served by any registry), written from the app's callers:
// the platforms the app puts on its share board.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The SDK has more, such as SINA.
     */
    WEIXIN, QQ, WEIXIN_CIRCLE
}
