package com.xg.gj.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xg.gj.SeagoorApplication;
import com.xg.platform.util.ParseUtil;

import java.util.HashMap;

/**
 * Deep linking by URL. <br><br>
 * There are some keywords:<br>
 * <ul>
 * <li>
 * DETAIL_HOST: broadcast the detail id.
 * </li>
 * <li>
 * MINE_HOST: go to the home page, tab type 5.
 * </li>
 * <li>
 * CART_HOST: go to the home page, tab type 1.
 * </li>
 * </ul>
 * <br>
 *
 */
public class DeepLink {
    // schema
    public static final String SCHEME = "seagoor://";
    /**
     * dispatch compares hosts by exact string, so URLs built elsewhere must use these same values.
     */
    public static final String CART_HOST = "xg.CART";
    public static final String DETAIL_HOST = "xg.DETAIL_ACT";
    public static final String MINE_HOST = "xg.MINE";
    public static final String EXTRA_DETAIL = "xg.EXTRA_DETAIL_ACT";
    public static final String FILTER_ACTION = "xg.FILTER_DETAIL_ACT";

    private static String TAG ="GoToManager";



    /**
     * build the URL from path, key and value.
     * @param path the path under the host
     * @param k the key
     * @param v the value
     * @return the url
     */
    public static String buildUrl(final String path, final String k, final String v) {
        StringBuilder sb = new StringBuilder(SCHEME);
        sb.append(path);
        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
            sb.append('?');
            sb.append(k).append('=').append(v);
        }
        return sb.toString();
    }
    /**
     * build the path with a set of parameters
     * @param path the path
     * @param params parameter set
     * @return the URL
     */
    public static String buildUrl(final String path, final HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder(SCHEME);
        sb.append(path);
        // HashMap iteration order is unspecified, so {a=1, b=2} may give "?a=1&b=2" or "?b=2&a=1".
        // The counter keeps a trailing '&' off the end.
        if (params != null && params.size() > 0) {
            sb.append('?');
            int i = 0;
            for (String k : params.keySet()) {
                i++;
                sb.append(k).append('=').append(params.get(k));
                if (i < params.size()) sb.append('&');
            }
        }
        return sb.toString();
    }
    /**
     * empty constructor, private.
     */
    private DeepLink() {
    }

    /**
     * setup a navigation handler.
     * @param nh the instance of navigation handler
     */
    public static void setNavigator(final NavigationHandler nh) {
        // The handler is stored in SeagoorApplication, where Navigator looks it up on every open.
        SeagoorApplication.setNavigator(nh);
    }

    /**
     * open the path with target host
     * @param context who call this,
     * @param url the URL with host and possible parameters
     */
    public static void open(final Context context, final String url) {
        dispatch(context, url);
    }

    /**
     * dispatch the path by its host
     * @param context who triggered it
     * @param path the URL to dispatch
     */
    public static void dispatch(final Context context, final String path) {
        // Null or empty paths are ignored, and so are unknown hosts.
        if (TextUtils.isEmpty(path)) return;
        Uri uri = Uri.parse(path);
        String host = uri.getHost();
        if (DETAIL_HOST.equals(host)) {
            sendDetailBroadcast(context, uri);
        } else if (MINE_HOST.equals(host)) {

            // MINE_HOST opens the home page with type 5, and CART_HOST opens it with type 1.
            Navigator.openHomeMine(context);
        } else if (CART_HOST.equals(host)) {

            Navigator.openHomeCart(context);
        }
    }

    /**
     * broadcast the detail id carried by the uri
     * @param context who triggered it
     * @param uri uri with the detail id
     */
    private static void sendDetailBroadcast(final Context context, final Uri uri) {
        Intent i = new Intent(FILTER_ACTION);
        // This extra key differs from EXTRA_DETAIL, so receivers must use this exact literal.
        i.putExtra("XG.EXTAR_DETAIL_ACT",
                ParseUtil.parseInt(uri.getQueryParameter(EXTRA_DETAIL)));
        context.sendBroadcast(i);
    }
}
