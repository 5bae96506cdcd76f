/*
 * Drives the my-orders and order-detail screens end to end against the server that ServerTest
 * provides. Each test places real orders with order(), sometimes forces their statuses with
 * server.setOrderStatus, then opens MyOrderActivity with Robolectric and taps rows, buttons and
 * dialogs. page() waits for a tab's list to load, shown() and texts() gather the visible labels or
 * buttons from its rows, and openDetail() follows a row tap into OrderDetailActivity. Results are
 * checked in the views and again on the server through status(). order() sets the token field, so
 * it must run before status() or any post that splices in the token.
 */
package com.xg.gj.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.cart.PayWayActivity;
import com.xg.gj.ui.custom.LoopViewPager;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.dm.beans.AdsDO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderJobsTest extends ServerTest {
    /**
     * Holds the whole JSON member "\"token\":\"...\"" rather than the bare token, so request
     * bodies can splice it right after "{"; only order() assigns it.
     */
    private String token;

    /** A user with an address and identity info orders the skus: one unpaid order per warehouse, newest first. */
    private String[] order(String... skus) throws Exception {
        token = "\"token\":\"" + logIn("13800138000", "secret1").token + "\"";
        // Added with "isdefault":"1" so that /address/default.htm below returns this address and
        // its aid.
        post("/address/add.htm", "{" + token + ",\"name\":\"张三\",\"tel\":\"13800138000\",\"provid\":\"p1\","
                + "\"provname\":\"北京\",\"info\":\"长安街1号\",\"isdefault\":\"1\"}");
        post("/user/safety/auth.htm", "{" + token + ",\"name\":\"张三\",\"code\":\"110101199003071234\"}");
        for (String sku : skus) {
            post("/cart/add.htm", "{" + token + ",\"sku\":\"" + sku + "\",\"count\":\"1\"}");
        }
        // The aid comes from the default-address reply, because the add reply's body is not read
        // here.
        String aid = post("/address/default.htm", "{" + token + "}").getAsJsonObject("data").get("aid").getAsString();
        JsonArray orders = post("/order/submit.htm", "{" + token + ",\"aid\":\"" + aid + "\"}").getAsJsonArray("data");
        String[] codes = new String[orders.size()];
        for (int i = 0; i < codes.length; i++) {
            // Fills codes from the back: with two orders, data[0] lands in codes[1] and data[1] in
            // codes[0].
            codes[codes.length - 1 - i] = orders.get(i).getAsJsonObject().get("ordercode").getAsString();
        }
        return codes;
    }

    /**
     * Reads data.status from the order detail reply; it uses the token field, so order() must have
     * run first.
     */
    private String status(String code) throws Exception {
        return post("/order/detail.htm", "{" + token + ",\"ordercode\":\"" + code + "\"}")
                .getAsJsonObject("data").get("status").getAsString();
    }

    /** The list of the tab's page, once its orders have arrived. */
    private static ListView page(MyOrderActivity activity, int tab) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so tab is also the pager position.
        ListView lv = ((PullToRefreshListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView().findViewById(R.id.lv))
                .getRefreshableView();
        // Either a visible list or an attached empty view means the tab's load has come back, with
        // or without rows.
        idleUntil("orders of tab " + tab, () -> lv.getVisibility() == View.VISIBLE || lv.getEmptyView() != null);
        return lv;
    }

    /** The shown views with this id in the list's rows. */
    private static List<View> shown(ViewGroup list, int id) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are children; rows without this id give null and are
            // skipped, and isShown drops views that are gone or sit under a hidden parent.
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                found.add(v);
            }
        }
        return found;
    }

    private static List<String> texts(List<View> views) {
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            // Every id passed here must belong to a TextView, or the cast fails.
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private static void tap(Activity activity, int id) {
        // performClick fires even on a hidden view, so visibility is asserted first to test what a
        // user could actually tap.
        assertTrue(activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    private static MyOrderActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first load has begun.
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /** My orders on this tab, as the mine page's entries open it. */
    private static MyOrderActivity open(int tab) {
        // EXTRA_TYPE carries the index of the tab the screen opens on.
        return open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra(Navigator.EXTRA_TYPE, tab));
    }

    /** Taps the first order's row on the tab's page and opens the detail screen it starts. */
    private static OrderDetailActivity openDetail(MyOrderActivity list, int tab) {
        ListView lv = page(list, tab);
        // Skips rows without a status label and rows whose performClick returns false because no
        // click listener ran; it stops at the first row that handled the click.
        for (int i = 0; lv.getChildAt(i).findViewById(R.id.tv_sta) == null || !lv.getChildAt(i).performClick(); i++) {
        }
        // Pops the intent the row tap recorded, so the detail is built from exactly what the list
        // started.
        Intent intent = shadowOf(list).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The detail's list turns visible once the order's data has arrived.
        idleUntil("the order's detail", () -> detail.findViewById(R.id.lv).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void confirmDialog(String message) {
        // Reads from the dialog's content root; info_tv holds the message and btn_2 is the button
        // that goes ahead with the action.
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(message, ((TextView) dialog.findViewById(R.id.info_tv)).getText().toString());
        dialog.findViewById(R.id.btn_2).performClick();
    }

    @Test
    public void myOrdersOpenOnTheirTabFromTheMinePageAndABanner() throws Exception {
        // Two skus give two orders here, as the count of 2 on the all tab confirms; codes[1] is
        // then forced to "4", which tab 2 shows as "已付款".
        String[] codes = order("s101", "s301");
        server.setOrderStatus(codes[1], "4");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoopViewPager banners = home.findViewById(R.id.vp_goods);
        idleUntil("the banners", () -> banners.getChildCount() > 0);
        // Moves the loop pager and idles so the pages around item 4 get attached, because the loop
        // below only sees attached children.
        banners.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        View myOrdersBanner = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            AdsDO ads = (AdsDO) banners.getChildAt(i).getTag();
            // Picks the attached banner whose ad tag has type "9"; if several match, the last one
            // wins.
            if ("9".equals(ads.type)) {
                myOrdersBanner = banners.getChildAt(i);
            }
        }
        myOrdersBanner.performClick();
        MyOrderActivity all = open(shadowOf(home).getNextStartedActivity());
        // The indicator's first child is the tab strip, whose children are the tabs in pager
        // order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) all.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(2, shown(page(all, 0), R.id.tv_sta).size());
        // Tapping a tab must move the pager to the same index and load that page.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) all.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("已付款"), texts(shown(page(all, 2), R.id.tv_sta)));

        home.findViewById(R.id.tv_mine).performClick();
        // Idling lets the mine page attach before v_not_paid is looked up on the home screen.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.v_not_paid).performClick();
        MyOrderActivity unpaid = open(shadowOf(home).getNextStartedActivity());
        // The not-paid entry opens the screen on page 1 with tab 1 selected, both checked here.
        assertEquals(1, ((ViewPager) unpaid.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(((ViewGroup) ((ViewGroup) unpaid.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1).isSelected());
        assertEquals(Arrays.asList("待付款"), texts(shown(page(unpaid, 1), R.id.tv_sta)));
    }

    @Test
    public void theDetailShowsTheOrder() throws Exception {
        String code = order("s101")[0];
        // Paying with "alipayDirect" records the pay way; the order still reads 待付款, and the
        // detail shows 支付宝 as its pay way.
        post("/pay/payorder.htm", "{" + token + ",\"ordercode\":\"" + code + "\",\"payway\":\"alipayDirect\"}");
        OrderDetailActivity detail = openDetail(open(0), 0);
        assertEquals("订单状态：待付款", text(detail, R.id.tv_sta));
        assertEquals("订单号：" + code, text(detail, R.id.tv_num));
        // Accepts whole or decimal amounts after ¥; the text is the failure message, so a mismatch
        // shows what was displayed.
        assertTrue(text(detail, R.id.tv_price), text(detail, R.id.tv_price).matches("订单金额：¥\\d+(\\.\\d+)?"));
        assertEquals("支付方式：支付宝", text(detail, R.id.tv_pay_way));
        // Only the start of the year is checked, so any order time from this century passes.
        assertTrue(text(detail, R.id.tv_time), text(detail, R.id.tv_time).startsWith("下单时间：20"));
        assertEquals("张三", text(detail, R.id.tv_consignee));
        assertTrue(text(detail, R.id.tv_address).contains("长安街1号"));
        // Only s101 was ordered, so the item list holds exactly its caption.
        assertEquals(Arrays.asList("保湿面霜"), texts(shown(detail.findViewById(R.id.lv), R.id.tv_caption)));
    }

    @Test
    public void anOrderIsCancelledAfterItsDialogFromTheListAndTheDetail() throws Exception {
        String[] codes = order("s101", "s301");
        MyOrderActivity unpaid = open(1);
        // Cancels from the unpaid tab's first shown row; the status check below shows that this
        // row is codes[0].
        shown(page(unpaid, 1), R.id.cancel_order_btn).get(0).performClick();
        confirmDialog("确定要取消该订单吗？");
        // After the reload the unpaid tab keeps one row, the other order.
        idleUntil("the list's reload", () -> shown(page(unpaid, 1), R.id.tv_sta).size() == 1);
        // "0" is the status the server stores for a cancelled order.
        assertEquals("0", status(codes[0]));
        ((ViewGroup) ((ViewGroup) unpaid.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(0).performClick();
        // The all tab's page may still hold rows from before the cancel, so the next line waits
        // for 已取消 to appear.
        ListView all = page(unpaid, 0);
        idleUntil("the other tab's reload", () -> texts(shown(all, R.id.tv_sta)).contains("已取消"));
        assertEquals(1, shown(all, R.id.del_order_btn).size()); // the cancelled order offers delete, not cancel
        shown(page(unpaid, 1), R.id.cancel_order_btn).get(0).performClick();
        ShadowDialog.getLatestDialog().cancel(); // backed out: the detail's dialog must be its own

        // The unpaid tab now lists only codes[1], so that is the order whose detail opens.
        OrderDetailActivity detail = openDetail(unpaid, 1);
        tap(detail, R.id.cancel_order_btn);
        confirmDialog("确定要取消该订单吗？");
        // The detail reloads in place instead of closing, and its status line becomes 已取消.
        idleUntil("the detail's reload", () -> text(detail, R.id.tv_sta).equals("订单状态：已取消"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", status(codes[1]));
    }

    @Test
    public void anOrderIsDeletedAfterItsDialogFromTheListAndTheDetail() throws Exception {
        String[] codes = order("s101", "s301");
        // codes[0] becomes cancelled and codes[1] gets "6", which the list shows as 已完成; the one
        // delete button tapped below is on the cancelled order.
        server.setOrderStatus(codes[0], "0");
        server.setOrderStatus(codes[1], "6");
        MyOrderActivity all = open(0);
        shown(page(all, 0), R.id.del_order_btn).get(0).performClick();
        confirmDialog("确定要删除吗？");
        // Deleting must leave only the 已完成 row.
        idleUntil("the list's reload", () -> texts(shown(page(all, 0), R.id.tv_sta)).equals(Arrays.asList("已完成")));

        OrderDetailActivity detail = openDetail(all, 0);
        tap(detail, R.id.del_order_btn);
        confirmDialog("确定要删除吗？");
        // Deleting from the detail closes the screen instead of reloading it, so waiting on
        // isFinishing proves the delete went through.
        idleUntil("the detail to close", detail::isFinishing);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shippedOrdersAreConfirmedReceivedFromTheListAndTheDetail() throws Exception {
        String[] codes = order("s101", "s301");
        // Both orders are forced to "5", so tab 2 lists both, each with a confirm-receive button.
        server.setOrderStatus(codes[0], "5");
        server.setOrderStatus(codes[1], "5");
        MyOrderActivity unreceived = open(2);
        // No dialog is involved here; the tap goes straight to the server.
        shown(page(unreceived, 2), R.id.confirm_receive_btn).get(0).performClick();
        idleUntil("the list's reload", () -> shown(page(unreceived, 2), R.id.tv_sta).size() == 1);
        // A confirmed order moves to "6" and leaves tab 2, dropping it to one row.
        assertEquals("6", status(codes[0]));

        OrderDetailActivity detail = openDetail(unreceived, 2);
        tap(detail, R.id.confirm_receive_btn);
        // The detail reloads in place and shows 已完成 for the other order.
        idleUntil("the detail's reload", () -> text(detail, R.id.tv_sta).equals("订单状态：已完成"));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingAnUnpaidOrderOpensItsPayWayPage() throws Exception {
        String code = order("s101")[0];
        MyOrderActivity unpaid = open(1);
        shown(page(unpaid, 1), R.id.pay_now_btn).get(0).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay-way screen gets the order code under the "ordercode" extra.
        assertEquals(code, pay.getStringExtra("ordercode"));

        OrderDetailActivity detail = openDetail(unpaid, 1);
        tap(detail, R.id.pay_now_btn);
        // The detail's pay button starts an intent with the same order code.
        assertEquals(code, shadowOf(detail).getNextStartedActivity().getStringExtra("ordercode"));
    }
}
