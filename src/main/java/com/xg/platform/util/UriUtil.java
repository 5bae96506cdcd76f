/*
 * Parses a string into a Uri, returning null instead for null or empty input.
 */
package com.xg.platform.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {
    public static Uri parseUri(String uri) {
        Uri u = null;
        if (!TextUtils.isEmpty(uri)) {
            u = Uri.parse(uri);
        }
        return u;
    }
}
