/*
 * Each test builds a shopper on ShopServer through the HTTP API and opens OrderSubmitActivity once
 * its goods arrive. From there it walks the address and identity pickers, the coupon choice,
 * submission into OrderPayActivity, the pay-way choice and the pay result. Child screens are built
 * with Robolectric from the intent their parent started, and their results are handed back with
 * receiveResult. Order states are read straight from the server with orderStatus.
 */
package com.xg.gj.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.R;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.gj.ui.mine.IdCheckActivity;
import com.xg.gj.ui.mine.MyOrderActivity;
import com.xg.gj.ui.mine.OrderDetailActivity;
import com.xg.gj.ui.mine.ReceiveAddressActivity;
import com.xg.gj.wxapi.WXPayEntryActivity;
import com.xg.platform.dm.beans.ReceiveAdrDO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckoutJobTest extends ServerTest {

    /**
     * Saved by shopper for the later direct posts: coupon exchange, identity and order detail.
     */
    private String token;

    /** A logged-in user with the given skus (one each) in the cart, and maybe a default address and identity. */
    private void shopper(boolean address, boolean identity, String... skus) throws Exception {
        // Every test logs in the same phone number; each runs against its own new server, so
        // registrations do not clash.
        token = logIn("13800000001", "secret1").token;
        for (String sku : skus) {
            // All lines use tid "g"; only the sku differs between them.
            post("/cart/add.htm", "{\"token\":\"" + token + "\",\"tid\":\"g\",\"sku\":\"" + sku + "\",\"count\":\"1\"}");
        }
        if (address) {
            // isdefault "1" makes this the address that checkout shows on opening.
            post("/address/add.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"tel\":\"13800000001\","
                    + "\"provid\":\"310000\",\"provname\":\"上海\",\"info\":\"世纪大道1号\",\"isdefault\":\"1\"}");
        }
        if (identity) {
            post("/user/safety/auth.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"code\":\"110101199003071234\"}");
        }
    }

    /** The checkout page once its goods and totals have arrived. */
    private static OrderSubmitActivity openCheckout() {
        OrderSubmitActivity page = Robolectric.buildActivity(OrderSubmitActivity.class).setup().get();
        ListView lv = page.findViewById(R.id.lv);
        // The list becomes visible only once the goods reply has been applied.
        idleUntil("checkout goods", () -> lv.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void checkoutShowsAddressIdentityGoodsByWarehouseAndTotals() throws Exception {
        shopper(true, true, "s101", "s601");
        OrderSubmitActivity page = openCheckout();
        ListView lv = page.findViewById(R.id.lv);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
        // Address and identity come from separate requests, so both texts are awaited.
        idleUntil("address and identity", () -> text(page, R.id.tv_code).length() > 0
                && text(page, R.id.tv_consignee).length() > 0);

        assertEquals("张三", text(page, R.id.tv_consignee));
        assertEquals("姓名：张三", text(page, R.id.tv_name));
        assertEquals("身份证号：110101199003071234", text(page, R.id.tv_code));
        // Two warehouses, each a channel row, one goods row and a fee row.
        assertEquals(6, rows.getWrappedAdapter().getCount());
        // Positions on the HeaderViewListAdapter count one header first. So 1 and 3 are the bonded
        // warehouse's channel row and fee row, and 4 is the domestic channel row.
        View bonded = rows.getView(1, null, lv);
        assertEquals("保税区发货", text(bonded, R.id.tv_from));
        View bondedFees = rows.getView(3, null, lv);
        assertEquals("¥10.00", text(bondedFees, R.id.tv_shipping_fee));
        assertEquals("¥15.35", text(bondedFees, R.id.tv_tax));
        // Tax of 15.35 is under 50, so it is shown struck through and left out of the total.
        assertTrue("tax at most 50 is waived (struck through)",
                (((TextView) bondedFees.findViewById(R.id.tv_tax)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("国内发货", text(rows.getView(4, null, lv), R.id.tv_from));
        // Goods 188 plus shipping 18 (10 bonded and 8 domestic) gives 206; the waived tax adds
        // nothing.
        assertEquals("¥188.00", text(page, R.id.tv_total_price));
        assertEquals("¥18.00", text(page, R.id.tv_total_shipping));
        assertEquals("¥206.00", text(page, R.id.tv_total_actual_price));

        page.findViewById(R.id.v_receive_adr).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ReceiveAddressActivity.class.getName(), pick.getComponent().getClassName());
        ReceiveAdrDO other = new ReceiveAdrDO();
        other.aid = "a9";
        other.name = "李四";
        other.tel = "13900000000";
        // The result carries the chosen address under E_data. The consignee text changes at once,
        // with no request awaited.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("E_data", other));
        assertEquals("李四", text(page, R.id.tv_consignee));

        page.findViewById(R.id.v_id_check).performClick();
        assertEquals(IdCheckActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the coupon page from the checkout page, taps the first row, confirms and hands the result back. */
    private static void chooseCoupon(OrderSubmitActivity page) {
        // The coupon page is built from the intent checkout started, so it receives whatever
        // checkout sent.
        page.findViewById(R.id.v_coupon_usable).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        CouponUsableActivity coupons = Robolectric.buildActivity(CouponUsableActivity.class, open).setup().get();
        ListView lv = ((PullToRefreshListView) coupons.findViewById(R.id.lv)).getRefreshableView();
        idleUntil("usable coupons", () -> lv.getVisibility() == View.VISIBLE);
        ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv).performClick();
        // The confirm action is found by the shared action id, which finds the first action added.
        coupons.findViewById(R.id.actionbar_item).performClick();
        assertTrue(coupons.isFinishing());
        // Passing the coupon page's own result code and intent hands back what it set before
        // finishing.
        shadowOf(page).receiveResult(open, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void aChosenCouponReloadsTheTotalsWithItsDiscountAndAClearedOneLeavesTotalsAndPay() throws Exception {
        shopper(true, true, "s101", "s601");
        // Exchanging NEW10 gives the user the coupon that the coupon page then lists.
        post("/coupon/exchange.htm", "{\"token\":\"" + token + "\",\"ccode\":\"NEW10\"}");
        OrderSubmitActivity page = openCheckout();

        chooseCoupon(page);
        assertEquals("新人券", text(page, R.id.tv_coupon_value));
        // 206 − 10 = 196, so this coupon takes 10 off.
        idleUntil("totals with the coupon", () -> text(page, R.id.tv_total_actual_price).equals("¥196.00"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.discount_root).getVisibility());

        chooseCoupon(page); // the same row again: unticked
        // Unticked and confirmed, the coupon label is empty, the totals return to 206 and the
        // discount row is hidden.
        assertEquals("", text(page, R.id.tv_coupon_value));
        idleUntil("totals without the coupon", () -> text(page, R.id.tv_total_actual_price).equals("¥206.00"));
        assertEquals(View.GONE, page.findViewById(R.id.discount_root).getVisibility());

        // and the order is paid without it
        page.findViewById(R.id.tv_commit).performClick();
        // With no coupon chosen, commit sends couponId as an empty string, not as a missing extra.
        assertEquals("", shadowOf(page).getNextStartedActivity().getStringExtra("couponId"));
    }

    /** Checks out goods of two warehouses; returns the order-pay page once it lists the orders. */
    private OrderPayActivity submitted() throws Exception {
        shopper(true, true, "s101", "s601");
        OrderSubmitActivity page = openCheckout();
        idleUntil("address and identity", () -> text(page, R.id.tv_code).length() > 0
                && text(page, R.id.tv_consignee).length() > 0);
        // A successful submit finishes checkout and starts OrderPayActivity with the orders it
        // created.
        page.findViewById(R.id.tv_commit).performClick();
        assertTrue(page.isFinishing());
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView lv = pay.findViewById(R.id.lv);
        // s101 and s601 ship from different warehouses, so two orders are created.
        idleUntil("orders to pay", () -> lv.getVisibility() == View.VISIBLE);
        return pay;
    }

    private static View row(Activity page, int position) {
        ListView lv = page.findViewById(R.id.lv);
        // These are positions on the wrapped adapter, unlike the header-counting positions in the
        // first test.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(position, null, lv);
    }

    private String orderStatus(String ordercode) throws Exception {
        // Reads the status field of the server's order detail, without going through the app.
        return post("/order/detail.htm", "{\"token\":\"" + token + "\",\"ordercode\":\"" + ordercode + "\"}")
                .getAsJsonObject("data").get("status").getAsString();
    }

    @Test
    public void submittingListsTheOrdersToPayEachWithItsPayWay() throws Exception {
        OrderPayActivity pay = submitted();
        assertEquals("您有2个订单待支付", text(pay, R.id.tv_summary));
        for (int i = 0; i < 2; i++) {
            // The order number reads "订单号：" followed by the code, which starts with XG;
            // substring(4) drops that four-character prefix.
            assertTrue(text(row(pay, i), R.id.tv_order_num).startsWith("订单号：XG"));
            // WeChat is the preselected pay way for each order.
            assertEquals("微信支付", text(row(pay, i), R.id.tv_pay_way));
        }
        // Right after submit the status is "2", the same value the last test asserts for unpaid
        // orders.
        assertEquals("2", orderStatus(text(row(pay, 0), R.id.tv_order_num).substring(4)));
    }

    @Test
    public void submitStopsWithoutAnAddressWithoutIdentityAndOverThePurchaseLimit() throws Exception {
        // There is no address and no identity; adding 3 more s102 pushes the order over the limit
        // whose message the last dialog shows.
        shopper(false, false, "s102", "s202");
        post("/cart/add.htm", "{\"token\":\"" + token + "\",\"tid\":\"g\",\"sku\":\"s102\",\"count\":\"3\"}");
        OrderSubmitActivity page = openCheckout();
        // Without an identity, tv_name shows a prompt; without an address, the consignee shows the
        // add-address text.
        idleUntil("identity prompt and no address", () -> text(page, R.id.tv_name).startsWith("根据海关要求")
                && text(page, R.id.tv_consignee).equals("请添加收货地址"));
        page.findViewById(R.id.tv_commit).performClick();
        // The address is checked first: its absence gives a toast and no dialog.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        ReceiveAdrDO address = new ReceiveAdrDO();
        address.aid = "a1";
        address.name = "张三";
        page.findViewById(R.id.v_receive_adr).performClick();
        // An address with only aid and name is enough to pass the address check.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("E_data", address));
        page.findViewById(R.id.tv_commit).performClick();
        Dialog id = ShadowDialog.getLatestDialog();
        assertTrue(id.isShowing());
        id.findViewById(R.id.btn_2).performClick(); // to the identity check
        assertEquals(IdCheckActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Choosing the identity check also closes the dialog.
        assertFalse(id.isShowing());

        post("/user/safety/auth.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"code\":\"110101199003071234\"}");
        // A RESULT_OK from the identity page makes checkout reload the identity, which is now on
        // the server.
        shadowOf(page).receiveResult(new Intent(page, IdCheckActivity.class), Activity.RESULT_OK, new Intent());
        idleUntil("identity", () -> text(page, R.id.tv_code).length() > 0);
        page.findViewById(R.id.tv_commit).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        // The limit message comes in a new dialog, not the identity one; btn_2 dismisses it and
        // checkout stays open.
        assertTrue(limit != id && limit.isShowing());
        assertEquals(page.getString(R.string.xg_cap_order_limit_total_price), text(limit.getWindow().getDecorView(), R.id.info_tv));
        limit.findViewById(R.id.btn_2).performClick();
        assertFalse(limit.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void payingWithAlipayShowsThePaidResultWhoseButtonsOpenTheOrderAndHome() throws Exception {
        OrderPayActivity pay = submitted();
        String ordercode = text(row(pay, 0), R.id.tv_order_num).substring(4);
        // An order's pay-way cell opens PayWayActivity.
        row(pay, 0).findViewById(R.id.pay_way_root).performClick();
        Intent open = shadowOf(pay).getNextStartedActivity();
        PayWayActivity ways = Robolectric.buildActivity(PayWayActivity.class, open).setup().get();
        // Row 1 of the pay-way list is Alipay; ticking it and pressing back returns that choice as
        // the result.
        assertEquals("支付宝", text(row(ways, 1), R.id.tv_pay_way_name));
        row(ways, 1).findViewById(R.id.iv_check).performClick();
        ways.onBackPressed();
        shadowOf(pay).receiveResult(open, shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        assertEquals("支付宝", text(row(pay, 0), R.id.tv_pay_way));

        // Sets the status the next PayTask answer carries; this value leads to PaidResultActivity.
        PayTask.setNextResultStatus("9000");
        row(pay, 0).findViewById(R.id.tv_commit).performClick();
        // The pay answer arrives on the main looper and finishes the order-pay page.
        idleUntil("the pay answer", pay::isFinishing);
        Intent paid = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaidResultActivity.class.getName(), paid.getComponent().getClassName());

        PaidResultActivity done = Robolectric.buildActivity(PaidResultActivity.class, paid).setup().get();
        done.findViewById(R.id.tv_check_order).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // NUM carries the paid order's code to the detail page.
        assertEquals(ordercode, detail.getStringExtra("NUM"));
        // A fresh result page is built from the same intent, so the second button is tried on a
        // page that has not started anything yet.
        done = Robolectric.buildActivity(PaidResultActivity.class, paid).setup().get();
        done.findViewById(R.id.tv_to_shop).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayAndWechatAnswerUnpaidSoTheAppReportsFailureAndTheOrdersStayUnpaid() throws Exception {
        OrderPayActivity pay = submitted();
        String first = text(row(pay, 0), R.id.tv_order_num).substring(4);
        String second = text(row(pay, 1), R.id.tv_order_num).substring(4);

        // Alipay from the pay-way page: the stand-in's user cancels.
        row(pay, 1).findViewById(R.id.pay_way_root).performClick();
        // Confirming on the pay-way page pays at once, unlike the back press in the earlier test,
        // which only returned the choice.
        PayWayActivity ways = Robolectric.buildActivity(PayWayActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        row(ways, 1).findViewById(R.id.iv_check).performClick();
        ways.findViewById(R.id.tv_confirm).performClick();
        idleUntil("the Alipay answer", ways::isFinishing);
        // A failed payment shows a toast, and the pay-way page itself opens MyOrderActivity.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(ways).getNextStartedActivity().getComponent().getClassName());

        // WeChat, the order's preselected way, from the order-pay page: the stand-in's user cancels.
        row(pay, 0).findViewById(R.id.tv_commit).performClick();
        // WeChat is reached by starting an activity, so the test waits until that start is
        // recorded.
        idleUntil("WeChat opened", () -> shadowOf(pay).peekNextStartedActivity() != null);
        // Building WXPayEntryActivity from that intent delivers the WeChat answer, and the
        // order-pay page then finishes.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        idleUntil("the WeChat answer", pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // Both orders keep status "2" after the failed payments.
        assertEquals("2", orderStatus(first));
        assertEquals("2", orderStatus(second));
    }
}
