// Stand-in for the Umeng share SDK (not served by any registry), written from the app's callers:
// the image of a share, from a URL (not fetched here) or from a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    /** The bitmap it was made from; null for a URL image. */
    public Bitmap asBitmap() {
        return bitmap;
    }

    /** The URL it was made from; null for a bitmap image. */
    public String asUrlImage() {
        return url;
    }
}
