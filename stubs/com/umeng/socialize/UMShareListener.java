// Stand-in for the Umeng share SDK (not served by any registry), written from the app's callers:
// the outcome of a share, as the app's ShareListener receives it.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
