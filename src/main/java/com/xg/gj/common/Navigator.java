package com.xg.gj.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xg.gj.SeagoorApplication;
import com.xg.gj.ui.CommonActivity;
import com.xg.gj.ui.CommonWebActivity;
import com.xg.gj.ui.main.GoodsDetailActivity;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.gj.ui.main.TopicActivity;
import com.xg.gj.ui.mine.CouponActivity;
import com.xg.gj.ui.mine.CropActivity;
import com.xg.gj.ui.mine.LoginActivity;
import com.xg.gj.ui.mine.MyOrderActivity;
import com.xg.gj.ui.mine.OrderDetailActivity;
import com.xg.platform.BaseApplication;
import com.xg.platform.dm.beans.AdsDO;
import com.xg.platform.util.ActivityUtil;
import com.xg.platform.util.ParseUtil;

/**
 * Static helpers for application
 * navigation, routing pathes and other common
 * attributes.
 *
 */

public class Navigator {
    /**
     * These keys are written into intents by the methods below. EXTRA_TYPE carries different
     * things depending on the caller: the login mode, the order tab index, the home tab, or a
     * boolean for the cart page.
     */
    public static String EXTRA_TOPIC_ID = "TOPIC_ID";
    public static String EXTRA_SKU = "SKU";
    public static String EXTRA_TOPIC_TYPE = "TOPIC_TYPE";
    public static String EXTRA_NUM = "NUM";
    public static String EXTRA_SESSION = "SESSIOIN";
    public static String EXTRA_TYPE = "TYPE";
    public static String EXTRA_D1 = "D1";
    public static String EXTRA_D2 = "D2";
    public static String EXTRA_CLOSE = "close";

    /**
     * open login page.
     * @param context the current context
     * @param session the session
     * @see #startLogin(Context, String)
     */
    public static void openLogin(final Context context, final String session) {
        // A handler set through SeagoorApplication.setNavigator takes over; when none is set, the
        // call falls back to startLogin.
        NavigationHandler nh = SeagoorApplication.getNavigator();
        if (nh != null) {
            nh.openLogin(context, session);
        } else {
            startLogin(context, session);
        }
    }

    /**
     * open the sign up page.
     * @param context the current context
     * @param session the session
     * @see #startSignUp(Context, String)
     */
    public static void openSignUp(final Context context, final String session) {
        // Same fallback as openLogin, but with the sign-up variants.
        NavigationHandler nh = SeagoorApplication.getNavigator();
        if (nh != null) {
            nh.openSignUp(context, session);
        } else {
            startSignUp(context, session);
        }
    }

    /**
     * start login page.
     * @param session the session
     */
    public static void startLogin(final Context context, final String session) {
        // Login and sign-up both start LoginActivity and differ only in EXTRA_TYPE, which is 1
        // here and 2 in startSignUp; the session string is passed on unchanged.
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra(EXTRA_SESSION, session);
        i.putExtra(EXTRA_TYPE, 1);
        ActivityUtil.startActivity(context, i);
    }

    /**
     * start sign up page.
     * @param session the session
     */
    public static void startSignUp(final Context context, final String session) {
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra(EXTRA_SESSION, session);
        i.putExtra(EXTRA_TYPE, 2);
        ActivityUtil.startActivity(context, i);
    }

    /**
     * open the detail page through the login flow
     * @param context Who triggered it
     * @param actionType the detail action to run after login
     */
    public static void openDetail(final Context context, final int actionType) {
        String url = DeepLink.buildUrl(DeepLink.DETAIL_HOST,
                DeepLink.EXTRA_DETAIL, String.valueOf(actionType));
        openLogin(context, url);
    }

    /**
     * 货物详情
     * @param context Who triggered it
     * @param tid the topic id
     * @param sku the sku
     */
    public static void openGoodsDetail(final Context context,String tid,String sku) {
        // Both ids are required; if either is null or empty, nothing starts and the caller gets no
        // signal.
        if(TextUtils.isEmpty(tid)||TextUtils.isEmpty(sku))
            return;
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, tid);
        intent.putExtra(EXTRA_SKU, sku);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * 专题页面 open TOPIC
     * @param context Who triggered it
     * @param tid the topic id
     *
     */
    public static void openTopic(final Context context, String tid) {
        // Unlike openGoodsDetail, tid is not checked here, so an empty or null id is put into the
        // intent as it is.
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, tid);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * open order detail
     * @param context who triggered it
     * @param orderId The id for view.
     */
    public static void openOrderDetail(final Context context, final String orderId) {
        // The order id travels under EXTRA_NUM, not under a key of its own.
        Intent i = new Intent(context, OrderDetailActivity.class);
        i.putExtra(EXTRA_NUM, orderId);
        ActivityUtil.startActivity(context, i);
    }

    /**
     * Started for a result, so the crop reports back to ctx's onActivityResult with reqCode. The
     * source image goes in the intent data, and the target width, height and save name go in as
     * extras.
     */
    public static void startCrop(final Uri uri, final Activity ctx, final int reqCode, final int width, final int height, final String saveAS) {

        Intent i = new Intent(ctx, CropActivity.class);
        i.setData(uri);
        i.putExtra("XG.EXTRA_CLIPPING_WIDTH_SPEC", width);
        i.putExtra("XG.EXTRA_CLIPPING_HEIGHT_SPEC", height);
        i.putExtra("XG.EXTRA_SAVE_AS_NAME", saveAS);
        ctx.startActivityForResult(i, reqCode);
    }

    public static void openMyOrders(final Context context) {
        // Same as openMyOrdersTab with tab index 0.
        openMyOrdersTab(context, 0);
    }

    public static void openMyOrdersTab(final Context context, int index) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(EXTRA_TYPE, index);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * CLEAR_TOP closes any activities above an existing MyOrderActivity in the task. setFlags
     * replaces all other intent flags, and tab 1 is requested instead of 0.
     */
    public static void openMyOrdersClearTop(final Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_TYPE, 1);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * open the carts
     * @param context Who triggered it
     */
    public static void openCart(final Context context) {
        String url = DeepLink.buildUrl(DeepLink.CART_HOST, null, null);
        openLogin(context, url);
    }

    public static void openHomeCart(final Context context) {
        Intent i = new Intent(context, HomeActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity is brought forward and receives
        // the intent instead of being created again.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The home variants differ only in EXTRA_TYPE: openHomeCart uses 1, openHomeDefault uses 0
        // and openHomeMine uses 5.
        i.putExtra(EXTRA_TYPE, HomeActivity.TAB_CART);
        ActivityUtil.startActivity(context, i);
    }

    public static void openHomeDefault(final Context context) {
        Intent i = new Intent(context, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(EXTRA_TYPE, HomeActivity.TAB_MAIN);
        ActivityUtil.startActivity(context, i);
    }

    public static void openMine(final Context context) {
        openLogin(context, DeepLink.buildUrl(DeepLink.MINE_HOST, null, null));
    }



    public static void openHomeMine(final Context context) {
        Intent i = new Intent(context, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(EXTRA_TYPE, HomeActivity.TAB_MINE);
        ActivityUtil.startActivity(context, i);
    }

    /**
     * Shows the cart inside CommonActivity, not on the home tab. Here EXTRA_TYPE holds the boolean
     * false, and -1 is passed as the last argument.
     */
    public static void openCartPage(final Activity context) {
        Intent i = new Intent();
        i.putExtra(EXTRA_TYPE, false);
        CommonActivity.startActivityWithIntent(context, i, CommonActivity.ContentType.xg_cart, -1);
    }

    public static void openCoupons(final Context context) {
        ActivityUtil.startActivity(context, new Intent(context, CouponActivity.class));
    }

    public static void openAd(final Context context, final AdsDO el) {
        if (el == null) {
            return; // 如果广告为空则什么都不做
        }
        // A null or empty type keeps -1, which matches no case, so nothing opens. Example: type
        // "2" opens goods detail with el.content.tid and el.content.sku.
        int type = -1;
        if (!TextUtils.isEmpty(el.type)) {
            type = ParseUtil.parseInt(el.type);
        }
        switch (type) {
            case 7:
                Navigator.openCoupons(context);
                break;
            case 0:
                // For types 0, 1 and 2, el.content must not be null, since its fields are read
                // directly. Type 0 opens a web page and falls back to BaseApplication.defaultUrl
                // when the text is empty.
                String url = el.content.text;
                if (TextUtils.isEmpty(url)) {
                    url = BaseApplication.defaultUrl;
                }
                CommonWebActivity.start(context, url);
                break;
            case 1: // 专题
                Navigator.openTopic(context, el.content.tid);
                break;
            case 2: // 商品
                Navigator.openGoodsDetail(context, el.content.tid, el.content.sku);
                break;
            // Type 9 opens the order list on tab 0. Any type without a case, including 3 to 6 and
            // 8, does nothing.
            case 9:
                Navigator.openMyOrders(context);
                break;
        }

    }

}
