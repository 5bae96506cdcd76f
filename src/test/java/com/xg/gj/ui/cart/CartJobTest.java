/*
 * Logs a fresh user in on ShopServer, fills the cart through the server's HTTP API, then opens the
 * cart as HomeActivity's tab or as a standalone page and drives its rows and bottom bar by clicks.
 * Selection, count changes and deletion go back to the server, so tests wait on the bar's total
 * text before asserting. Stock and purchase-limit warnings appear at once, with nothing awaited.
 * The asserted totals imply ¥129 for each s101 and ¥89 for one s501, and the sums below build on
 * that.
 */
package com.xg.gj.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.CommonActivity;
import com.xg.gj.ui.adapter.CartAdapter;
import com.xg.gj.ui.main.GoodsDetailActivity;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.dm.beans.CartLineDO;
import com.xg.platform.dm.beans.UserDO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class CartJobTest extends ServerTest {
    /**
     * Set by each test's logIn before add, whose request body carries its token.
     */
    private UserDO user;
    /**
     * The activity under test. rows and bar read from it, so each test must open a screen before
     * calling them.
     */
    private Activity screen;

    private void add(String tid, String sku, int count) throws Exception {
        // count is sent as a JSON string, like tid and sku.
        post("/cart/add.htm", "{\"token\":\"" + user.token + "\",\"tid\":\"" + tid + "\",\"sku\":\""
                + sku + "\",\"count\":\"" + count + "\"}");
    }

    /** Opens the home cart tab and waits for the server's lines. */
    private CartAdapter openCartTab() {
        // TYPE 1 selects the cart tab; 0 is the value the empty cart's go-shopping button sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TYPE", 1);
        screen = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        CartAdapter rows = rows();
        // Lines arrive with the load reply, so the adapter is still empty right after setup.
        idleUntil("cart lines", () -> rows.getCount() > 0);
        return rows;
    }

    private CartAdapter rows() {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv)).getRefreshableView();
        return (CartAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        // A null convertView builds a new row view on each call. A view kept in a variable
        // therefore keeps its own state, while later row calls return fresh views.
        return rows().getView(position, null, null);
    }

    /** The cart's bottom bar (rows hold views of the same ids). */
    private View bar() {
        return (View) screen.findViewById(R.id.iv_select_all).getParent();
    }

    @Test
    public void theCartTabShowsValidLinesTaxFooterInvalidLinesAndTotals() throws Exception {
        user = logIn("13800000001", "secret1");
        add("g1", "s101", 2);
        add("g5", "s501", 1);
        add("g6", "s601", 1);
        // Zeroing s601's stock after it was added makes that line invalid. It shows as the type 3
        // row under the type 2 header.
        server.setStock("s601", 0);
        CartAdapter rows = openCartTab();

        int[] types = new int[rows.getCount()];
        for (int i = 0; i < types.length; i++) types[i] = rows.getEntry(i).viewType;
        // The order is two valid lines (0), the tax footer (1), the invalid-lines header (2), then
        // the invalid line (3).
        assertEquals("[0, 0, 1, 2, 3]", Arrays.toString(types));
        assertEquals("保湿面霜 50ml", text(row(0), R.id.tv_name));
        assertEquals("2", text(row(0), R.id.tv_num));
        assertEquals("根据海关规定，订单关税在50元（含）以内免征", text(row(2), R.id.tv_alert_msg));
        assertEquals("失效商品", ((TextView) row(3)).getText().toString());
        assertEquals("保温杯 红色", text(row(4), R.id.tv_name));
        // 2 × 129 + 89 = 347; the invalid line adds nothing.
        assertEquals("合计：¥347", text(bar(), R.id.tv_line_total));
        assertEquals("优惠：¥78", text(bar(), R.id.tv_discount));
        assertTrue(screen.findViewById(R.id.iv_select_all).isSelected());
        assertTrue(bar().findViewById(R.id.tv_commit).isEnabled());
    }

    @Test
    public void theCartPageShowsAnEmptyCartWithGoShopping() throws Exception {
        user = logIn("13800000002", "secret2");
        // As the goods detail page's cart tip does.
        Navigator.openCartPage(Robolectric.buildActivity(Activity.class).setup().get());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());

        screen = Robolectric.buildActivity(CommonActivity.class, page).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv)).getRefreshableView();
        // The empty view only counts once it is set on the list and shown after the empty reply,
        // hence both checks.
        idleUntil("the empty state", () -> list.getEmptyView() != null && list.getEmptyView().isShown());
        assertEquals("购物车还是空的", text(list.getEmptyView(), R.id.tv_msg));
        // screen is now the CommonActivity, so this checks that page's bar, whose commit is
        // disabled.
        assertFalse(bar().findViewById(R.id.tv_commit).isEnabled());
        list.getEmptyView().findViewById(R.id.tv_commit).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("TYPE", -1));
    }

    @Test
    public void selectingLinesAndAllRecomputesOnTheServer() throws Exception {
        user = logIn("13800000003", "secret3");
        add("g1", "s101", 2);
        add("g5", "s501", 1);
        openCartTab();
        View selectAll = bar().findViewById(R.id.iv_select_all);
        View commit = bar().findViewById(R.id.tv_commit);

        row(0).findViewById(R.id.iv_check).performClick();
        // Unticking the first line (2 × s101) leaves only s501: 347 − 258 = 89.
        idleUntil("one line deselected", () -> text(bar(), R.id.tv_line_total).equals("合计：¥89"));
        assertFalse(selectAll.isSelected());
        assertTrue(commit.isEnabled());

        selectAll.performClick();
        // Select-all ticks every line again, which brings the total back to 347 and ticks the
        // first row.
        idleUntil("all selected", () -> text(bar(), R.id.tv_line_total).equals("合计：¥347"));
        assertTrue(selectAll.isSelected());
        assertTrue(row(0).findViewById(R.id.iv_check).isSelected());

        selectAll.performClick();
        // Deselecting all gives 0 and disables commit, since no line is chosen.
        idleUntil("all deselected", () -> text(bar(), R.id.tv_line_total).equals("合计：¥0"));
        assertFalse(selectAll.isSelected());
        assertFalse(row(1).findViewById(R.id.iv_check).isSelected());
        assertFalse(commit.isEnabled());
    }

    @Test
    public void plusAndMinusChangeTheCountWithinStockAndLimit() throws Exception {
        user = logIn("13800000004", "secret4");
        add("g1", "s101", 1);
        // Stock is lowered to 2 after the add, so one more piece is allowed and a third is
        // refused.
        server.setStock("s101", 2);
        add("g4", "s401", 2);
        openCartTab();
        // 129 for s101 plus 2598 for the two s401 pieces gives 2727; one more s101 makes 2856.
        assertEquals("合计：¥2727", text(bar(), R.id.tv_line_total));

        row(0).findViewById(R.id.tv_add).performClick();
        idleUntil("count 2", () -> text(bar(), R.id.tv_line_total).equals("合计：¥2856"));
        assertEquals("2", text(row(0), R.id.tv_num));

        View line = row(0);
        // line was built before the click, so the warning is read on the very view that was
        // clicked, with no server reply awaited.
        line.findViewById(R.id.tv_add).performClick();
        assertEquals("库存不足", text(line, R.id.tv_alert_info));
        View watch = row(1);
        watch.findViewById(R.id.tv_add).performClick();
        // s401 is already at 2, its limit, so the entry's count stays "2".
        assertEquals("限购2件", text(watch, R.id.tv_alert_info));
        assertEquals("2", rows().getEntry(1).count);

        line.findViewById(R.id.tv_min).performClick();
        // The decrement clears the warning at once, before the server's total drops back to 2727.
        assertEquals(View.GONE, line.findViewById(R.id.tv_alert_info).getVisibility());
        idleUntil("count 1", () -> text(bar(), R.id.tv_line_total).equals("合计：¥2727"));
        // Three rows remain, so going back to a count of 1 does not drop the line.
        assertEquals(3, rows().getCount());
    }

    @Test
    public void aRowScrolledOntoAnotherLineShowsThatLinesStateOnly() throws Exception {
        user = logIn("13800000008", "secret8");
        add("g1", "s101", 2);
        // Stock equals the count already in the cart, so the first plus click is refused.
        server.setStock("s101", 2);
        add("g5", "s501", 1);
        openCartTab();
        View first = row(0), second = row(1);
        first.findViewById(R.id.tv_add).performClick();
        assertEquals("库存不足", text(first, R.id.tv_alert_info));
        second.findViewById(R.id.tv_min).performClick();
        // With s501 at 1, the minus click leaves its button selected.
        assertTrue(second.findViewById(R.id.tv_min).isSelected());

        // As the list recycles a row that scrolled away for another line.
        rows().getView(1, first, null);
        assertEquals(View.GONE, first.findViewById(R.id.tv_alert_info).getVisibility());
        assertFalse(first.findViewById(R.id.tv_add).isSelected());
        rows().getView(0, second, null);
        assertFalse(second.findViewById(R.id.tv_min).isSelected());
    }

    @Test
    public void deletingALineAsksFirst() throws Exception {
        user = logIn("13800000005", "secret5");
        add("g1", "s101", 2);
        add("g5", "s501", 1);
        openCartTab();

        row(0).findViewById(R.id.iv_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要删除吗？", text(dialog.getWindow().getDecorView(), R.id.info_tv));
        // btn_2 confirms the delete; btn_1 cancels it, as the last test shows.
        dialog.findViewById(R.id.btn_2).performClick();
        // After the delete, the adapter holds the s501 line and the footer: 2 rows.
        idleUntil("the line deleted", () -> rows().getCount() == 2);
        assertEquals("复合维生素", text(row(0), R.id.tv_name));
        // Only s501 remains, so the total is 89.
        assertEquals("合计：¥89", text(bar(), R.id.tv_line_total));
    }

    @Test
    public void aLinesPictureOpensTheGoodsAndCommitOpensCheckout() throws Exception {
        user = logIn("13800000006", "secret6");
        add("g1", "s101", 1);
        openCartTab();

        // The picture opens the goods page with the line's tid and sku as TOPIC_ID and SKU.
        row(0).findViewById(R.id.iv_logo).performClick();
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1", goods.getStringExtra("TOPIC_ID"));
        assertEquals("s101", goods.getStringExtra("SKU"));

        // With a selected valid line, commit opens OrderSubmitActivity.
        bar().findViewById(R.id.tv_commit).performClick();
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), checkout.getComponent().getClassName());
    }

    @Test
    public void onlyInvalidLinesLeaveCommitDisabledAndCancellingADeleteKeepsTheLine() throws Exception {
        user = logIn("13800000007", "secret7");
        add("g6", "s601", 1);
        server.setStock("s601", 0);
        CartAdapter rows = openCartTab();
        // With no valid line, the rows are an empty-state row, the invalid header and the invalid
        // line, and commit is disabled.
        assertEquals(3, rows.getCount());
        assertEquals(CartLineDO.VIEW_EMPTY, rows.getEntry(0).viewType);
        assertFalse(bar().findViewById(R.id.tv_commit).isEnabled());

        row(2).findViewById(R.id.iv_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling only closes the dialog. The server's cart, read directly, still holds its one
        // product.
        dialog.findViewById(R.id.btn_1).performClick();
        assertFalse(dialog.isShowing());
        JsonObject cart = post("/cart/load.htm", "{\"token\":\"" + user.token + "\"}");
        assertEquals(1, cart.getAsJsonObject("data").getAsJsonArray("products").size());

        // The empty-state row has its own tv_commit, and it goes to HomeActivity.
        row(0).findViewById(R.id.tv_commit).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
