// Stand-in for the Umeng share SDK (not served by any registry), written from the app's callers.
// It records what the app set; open() records this action as the last opened board and, as no
// platform app exists here, reports on the main looper to the listener set with setCallback the
// user's cancel on the board's first platform, unless a test set another outcome.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** Outcomes a test may set for the next open(). */
    public static final int CANCEL = 0, RESULT = 1, ERROR = 2;

    private static int nextOutcome = CANCEL;
    private static ShareAction lastOpened;

    private List<SHARE_MEDIA> displayList = Collections.emptyList();
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private UMShareListener callback;

    /**
     * The activity is ignored, while the Umeng SDK opens its share board over it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = Arrays.asList(platforms);
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        final int outcome = nextOutcome;
        nextOutcome = CANCEL;
        lastOpened = this;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA platform = displayList.isEmpty() ? null : displayList.get(0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome == RESULT) {
                    listener.onResult(platform);
                } else if (outcome == ERROR) {
                    listener.onError(platform, new IllegalStateException("share failed"));
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }

    /** For tests only: the outcome of the next open(); it applies once, then CANCEL again. */
    public static void setNextOutcome(int outcome) {
        nextOutcome = outcome;
    }

    /** For tests only: the last board opened, or null. */
    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return displayList;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }
}
