/*
 * Opens a share board for WeChat, QQ and WeChat Moments with text, title, link and image, and
 * builds a WeChat API handle. share stores the calling activity in a static field and either wraps
 * the image URL at once or, with no URL, decodes the bundled logo in a background task whose
 * UI-thread callback opens the board. openShareBoard reads the static activity and shareMedia, so
 * one of those paths must set both first. release recycles that image's bitmap and drops the
 * static activity and action.
 */
package com.xg.gj.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.xg.gj.R;
import com.xg.platform.BaseApplication;

import java.lang.ref.WeakReference;

public class ShareHelper {
    private static final String TAG = "ShareHelper";

    /**
     * Last opened action; kept until release clears it.
     */
    public static ShareAction shareAction;
    static Activity activity;
    private static UMShareListener listener = new ShareListener();

    /**
     * Image for the next board; written by share or the logo task just before openShareBoard reads
     * it.
     */
    public static UMImage shareMedia;

    public static void share(Activity activity,String imgUrl,String content ,String title, String targetUrl) {
        ShareHelper.activity = activity;
        if (TextUtils.isEmpty(imgUrl)) {
            // Without an image URL the bundled logo is decoded off the UI thread first
            new ShareLogoTask(activity, null, content, title, targetUrl).execute();
        }
        else {
            shareMedia = new UMImage(activity,imgUrl);
            openShareBoard(content,title,targetUrl);
        }
    }


    /**
     * Blanks are filled in order: title becomes the app name, the link the default share URL, then
     * empty content takes the possibly defaulted title, so title "" and content "" both end as the
     * app name.
     */
    public static void openShareBoard(String content ,String title, String targetUrl){
        if(TextUtils.isEmpty(title)){
            title=BaseApplication.getAppName(activity);
        }
        if(TextUtils.isEmpty(targetUrl)){
            targetUrl= BaseApplication.defaultShareUrl;
        }
        if(TextUtils.isEmpty(content)){
            content=title;
        }

        shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .withMedia(shareMedia)
                .setCallback(listener);
        shareAction.open();
    }


    /**
     * Holds the activity only weakly so the running task does not keep a closed screen alive; if
     * it is gone, no board opens.
     */
    static class ShareLogoTask extends AsyncTask<Void, Void, Bitmap> {
        WeakReference<Activity> activityRef;
        String imageUrl;
        String text;
        String title;
        String url;

        ShareLogoTask(Activity act, String img, String txt, String tit, String url) {
            activityRef = new WeakReference<Activity>(act);
            imageUrl = img;
            text = txt;
            title = tit;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bm = null;
            // Only the logo case is handled; with a non-empty imageUrl the task returns null and
            // nothing opens.
            if (TextUtils.isEmpty(imageUrl)) {
                Activity act = activityRef.get();
                if (act != null) {
                    // Any decode error, including running out of memory, leaves bm null.
                    try {
                        bm = BitmapFactory.decodeResource(act.getResources(), R.drawable.xg_share_logo);
                    } catch (Throwable ignored) {}
                }
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Activity act = activityRef.get();
            if (act != null) {
                if (bitmap != null) {
                    shareMedia = new UMImage(act, bitmap);
                    openShareBoard(text,title, url);
                }
            }
        }
    }


    public static IWXAPI createWxApi(Context ctx) {
        // Registers with the same app id before returning, so callers get an already registered
        // handle.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(ctx, BaseApplication.wxAppId, false);
        wxApi.registerApp(BaseApplication.wxAppId);
        return wxApi;
    }

    /**
     * Recycles the current image's bitmap once, guarded by isRecycled, and clears the static
     * references of the last share; the listener stays for the next one.
     */
    public static void release() {
        if (shareMedia != null) {
            Bitmap bm = shareMedia.asBitmap();
            if (bm != null && ! bm.isRecycled()) {
                bm.recycle();
            }
        }
        activity = null;
        shareAction = null;
    }

}
