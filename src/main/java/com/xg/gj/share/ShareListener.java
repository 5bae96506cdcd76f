/*
 * Shows a toast naming the platform when a share succeeds, fails or is cancelled, using the
 * activity that ShareHelper.share stored as context.
 */
package com.xg.gj.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xg.platform.util.ToastUtil;

final class ShareListener implements UMShareListener {

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        ToastUtil.showToast(ShareHelper.activity,shareMedia +" 分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        // The throwable is neither shown nor logged.
        ToastUtil.showToast(ShareHelper.activity,shareMedia + " 分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        ToastUtil.showToast(ShareHelper.activity,shareMedia + " 分享取消了");
    }
}
