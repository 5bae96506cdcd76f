/*
 * Drives the goods detail screen against the stub shop server: its goods, tax panel and picture
 * page, spec picking with stock and limit, cart and cart-page actions that wait for a login,
 * sharing, and a missing spec choice. Each test opens the screen through open, which keeps the
 * controller in screen so leave can tear it down after the test. Tests that need other goods data
 * call serveNappies first, which swaps the running server for one fed a changed copy of the
 * default data. Logging in, posting to the server and waiting are done through the ServerTest
 * helpers logIn, post and idleUntil.
 */
package com.xg.gj.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrilia.net.http.SharedHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xg.gj.R;
import com.xg.gj.common.DeepLink;
import com.xg.gj.common.Navigator;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.CommonActivity;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.mine.LoginActivity;
import com.xg.stub.server.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

public class GoodsDetailJobTest extends ServerTest {
    /**
     * Set by open and read by leave; null in a test that never calls open.
     */
    private ActivityController<GoodsDetailActivity> screen;

    @After
    public void leave() {
        if (screen != null) {
            // Runs the lifecycle to its end so nothing posted by one test's screen keeps running
            // into the next.
            screen.pause().stop().destroy();
        }
    }

    /** Opens the goods detail with the extras Navigator.openGoodsDetail gives and waits for its goods. */
    private GoodsDetailActivity open(String tid, String sku) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra(Navigator.EXTRA_TOPIC_ID, tid).putExtra(Navigator.EXTRA_SKU, sku);
        // setup runs create, start and resume, so the screen starts loading its goods here.
        screen = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        GoodsDetailActivity detail = screen.get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The title is filled only once the goods arrive, so a non-empty title marks the end of
        // loading.
        idleUntil("goods " + sku, () -> title.getText().length() > 0);
        return detail;
    }

    /** Serves the goods of g3 (size M/L x pack 1/2, s301-s304), changed by the test. */
    private void serveNappies(Consumer<JsonObject> change) throws Exception {
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(ShopServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8), JsonObject.class);
        // Index 2 is the third goods entry; the consumer edits it in place inside data, before
        // data is written out.
        change.accept(data.getAsJsonArray("goods").get(2).getAsJsonObject());
        Path file = Files.createTempFile("shop-data", ".json");
        // The changed copy lives only for this JVM run.
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before the new one starts on the changed file.
        server.stop();
        server = new ShopServer(0, file.toString());
        server.start();
        // Without this the app would keep sending requests to the stopped server's address.
        SharedHttpClient.getInstance(RuntimeEnvironment.getApplication()).setHost(server.getBaseUrl());
    }

    /** A user's tap, past the half second in which the detail page ignores another one. */
    private static void tap(View view) throws InterruptedException {
        // 510 ms clears the 500 ms window in which the page drops a second tap.
        Thread.sleep(510);
        view.performClick();
        // Runs the work the click posted, so the caller can assert on its result straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view whose text is this one. */
    private static void tap(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; with no match get(0) throws, failing the test.
        tap(found.get(0));
    }

    private String cartCount(String token) throws Exception {
        // Reads data.count from the server's reply as a string, so it compares directly with the
        // badge text.
        return post("/cart/supcount.htm", "{\"token\":\"" + token + "\"}")
                .getAsJsonObject("data").get("count").getAsString();
    }

    @Test
    public void detailShowsTheGoodsTheirTaxAndThePicturePageBelow() throws Exception {
        String token = logIn("13800000001", "secret1").token;
        // Three of s601 go into this user's cart first, so the badge on the detail page must show
        // 3.
        post("/cart/add.htm", "{\"token\":\"" + token + "\",\"tid\":\"t4\",\"sku\":\"s601\",\"count\":\"3\"}");
        GoodsDetailActivity detail = open("t2", "s101");
        ScrollView header = detail.findViewById(R.id.v_header);
        assertEquals("保湿面霜", text(header, R.id.tv_title));
        assertEquals("¥129.00", text(header, R.id.tv_price_info));
        // Two dots means two pictures of s101 in the header's gallery.
        assertEquals(2, ((DotView) header.findViewById(R.id.ll_dots)).getCount());
        assertTrue(((ViewGroup) header.findViewById(R.id.vp_goods)).getChildCount() > 0);
        TextView badge = detail.findViewById(R.id.v_commit).findViewById(R.id.goods_cartip);
        // The cart count arrives by its own request, after the goods, so the badge is waited for
        // separately.
        idleUntil("cart count", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        tap(header.findViewById(R.id.tv_tax));
        View taxPanel = detail.findViewById(R.id.fr_tax);
        assertEquals(View.VISIBLE, taxPanel.getVisibility());
        assertEquals("本商品适用税率为11.9%，实际税费以订单结算为准", text(taxPanel, R.id.tv_tax_rate));
        tap(taxPanel.findViewById(R.id.iv_tax_close));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the panel slides out
        assertEquals(View.GONE, taxPanel.getVisibility());

        // The user scrolls the goods page to its end and drags it up.
        header.scrollTo(0, header.getChildAt(0).getMeasuredHeight() - header.getMeasuredHeight());
        View pages = detail.findViewById(R.id.v_sv_container);
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Twelve MOVE steps from y 280 up to 60, one every 20 ms, a 240 px drag upward after the
        // DOWN at y 300.
        for (int y = 280; y >= 60; y -= 20) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 60, 0));
        TextView title = detail.findViewById(R.id.actionbar_title);
        idleUntil("picture page", () -> "图文详情".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wb_detail).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pull_up).getVisibility());
        WebView web = detail.findViewById(R.id.wb_detail);
        // The web view loaded a file URL; the page is read back from disk to check the goods text
        // it holds.
        String page = new String(Files.readAllBytes(Paths.get(URI.create(shadowOf(web).getLastLoadedUrl()))),
                StandardCharsets.UTF_8);
        assertTrue(page.contains("保湿面霜，适合干性肌肤"));
    }

    @Test
    public void aRecreatedDetailPageShowsItsGoodsAgain() throws Exception {
        open("t2", "s101");
        // Recreating builds a new activity instance, so the title is looked up again on
        // screen.get() rather than on the old one.
        screen.recreate();
        TextView title = screen.get().findViewById(R.id.tv_title);
        idleUntil("goods after the page is recreated", () -> title.getText().length() > 0);
        assertEquals("保湿面霜", title.getText().toString());
    }

    @Test
    public void pickingSpecsSwitchesTheSkuAndTheCountKeepsToStockAndLimit() throws Exception {
        // Limit 2 per order, s302 with a stock of 1, and no s304, so one size-and-pack pair has no
        // SKU.
        serveNappies(g3 -> {
            g3.addProperty("limit", 2);
            JsonArray skus = g3.getAsJsonArray("skus");
            skus.get(1).getAsJsonObject().addProperty("stock", 1); // s302: size M, two packs
            skus.remove(3); // no s304: size L, two packs
        });
        GoodsDetailActivity detail = open("t1", "s301");
        tap(detail.findViewById(R.id.tv_spec));
        View panel = detail.findViewById(R.id.cv_select_spec);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fr_spec).getVisibility());
        // Both the page's bottom bar and the spec panel contain a c_tip view; only the bar's may
        // be shown.
        assertFalse(panel.findViewById(R.id.c_tip).isShown()); // the cart tip is the page's bar's alone
        assertEquals("¥99.00", text(panel, R.id.tv_price_info));
        tap(panel.findViewById(R.id.tv_add));
        tap(panel.findViewById(R.id.tv_add));
        // Two taps from 1 would give 3, but the limit of 2 stops the count at 2.
        assertEquals("2", text(panel, R.id.tv_num)); // the limit
        tap(panel.findViewById(R.id.tv_min));
        tap(panel.findViewById(R.id.tv_min));
        // Two taps down from 2 stop at 1, the floor.
        assertEquals("1", text(panel, R.id.tv_num));

        // Two rows of choices, one per spec group: size and pack.
        assertEquals(2, ((ViewGroup) panel.findViewById(R.id.ll_spec)).getChildCount());
        tap(panel, "两包");
        // Picking another pack loads s302, whose price then shows in both the panel and the page
        // header.
        idleUntil("sku s302", () -> "¥189.00".equals(text(panel, R.id.tv_price_info)));
        assertEquals("¥189.00", text(detail.findViewById(R.id.v_header), R.id.tv_price_info));
        tap(panel.findViewById(R.id.tv_add));
        // s302's stock of 1 holds the count at 1.
        assertEquals("1", text(panel, R.id.tv_num)); // the stock
        assertEquals(2, ((ViewGroup) panel.findViewById(R.id.ll_spec)).getChildCount());

        // Size L with two packs has no SKU after the change above, so the page shows it as sold
        // out.
        tap(panel, "L");
        View bottom = detail.findViewById(R.id.v_commit);
        assertEquals(View.GONE, bottom.findViewById(R.id.tv_commit).getVisibility());
        assertEquals("已售罄", text(bottom, R.id.tv_buy));
        assertFalse(bottom.findViewById(R.id.tv_buy).isEnabled());
    }

    @Test
    public void addToCartWaitsForTheLoginThenRuns() throws Exception {
        GoodsDetailActivity detail = open("t2", "s101");
        View bottom = detail.findViewById(R.id.v_commit);
        tap(bottom.findViewById(R.id.tv_commit));
        // Logged out, the tap opens the login first instead of adding to the cart.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The login's end, as LoginFragment does it: the user is saved, then the link is opened.
        String token = logIn("13800000002", "secret2").token;
        // The login intent carries the pending action under EXTRA_SESSION; opening it after the
        // login resumes the add to cart.
        DeepLink.open(detail, login.getStringExtra(Navigator.EXTRA_SESSION));
        TextView badge = bottom.findViewById(R.id.goods_cartip);
        idleUntil("cart badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("已成功加入购物车", ShadowToast.getTextOfLatestToast());
        // Checks the server too, not just the badge: one item is in this user's cart.
        assertEquals("1", cartCount(token));
    }

    @Test
    public void goToCartWaitsForTheLoginThenOpensTheCart() throws Exception {
        GoodsDetailActivity detail = open("t2", "s101");
        View tip = detail.findViewById(R.id.v_commit).findViewById(R.id.c_tip);
        // Unlike in the spec panel, the bar's cart tip is shown on the page.
        assertTrue(tip.isShown());
        tap(tip);
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        logIn("13800000003", "secret3");
        DeepLink.open(detail, login.getStringExtra(Navigator.EXTRA_SESSION));
        // Runs the resumed action, which starts the cart page.
        shadowOf(Looper.getMainLooper()).idle();
        Intent cart = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(CommonActivity.ContentType.xg_cart, cart.getSerializableExtra("type"));
    }

    @Test
    public void sharingGoodsOpensTheBoardAndToastsItsOutcome() throws Exception {
        GoodsDetailActivity detail = open("t2", "s101");
        // ShareAction here records the board it opens and reports the outcome set beforehand,
        // which the final toast reflects.
        ShareAction.setNextOutcome(ShareAction.RESULT);
        // The share button is found by its tag, the string resource id.
        tap(detail.findViewById(R.id.action_bar).findViewWithTag(R.string.xg_cap_share));
        ShareAction board = ShareAction.getLastOpened();
        assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE), board.getDisplayList());
        assertEquals("保湿面霜", board.getTitle());
        assertEquals("保湿面霜", board.getText());
        assertEquals(server.getBaseUrl() + "/page/goods.htm?sku=s101", board.getTargetUrl());
        // Goods sharing sends a picture URL, unlike the topic's decoded bitmap below.
        assertEquals(server.getBaseUrl() + "/img/goods-s101.png", board.getMedia().asUrlImage());
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingATopicOpensTheBoardWithTheAppLogo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                .putExtra(Navigator.EXTRA_TOPIC_ID, "t1");
        // This controller is separate from screen, so leave does not tear it down; the last line
        // of this test does.
        ActivityController<TopicActivity> topicScreen = Robolectric.buildActivity(TopicActivity.class, intent).setup();
        TopicActivity topic = topicScreen.get();
        idleUntil("topic", () -> topic.findViewById(R.id.v_topic_detail).getVisibility() == View.VISIBLE);
        // Kept to tell a newly opened board apart from any earlier one.
        ShareAction before = ShareAction.getLastOpened();
        tap(topic.findViewById(R.id.action_bar).findViewWithTag(R.string.xg_cap_share));
        idleUntil("share board", () -> ShareAction.getLastOpened() != before); // once the logo is decoded
        ShareAction board = ShareAction.getLastOpened();
        assertTrue(board.getMedia().asBitmap() != null);
        assertEquals("母婴专场", board.getTitle());
        assertEquals("母婴专场", board.getText());
        assertEquals(server.getBaseUrl() + "/page/topic.htm?tid=t1", board.getTargetUrl());
        // No outcome was set before this share, so the toast shows the cancelled outcome.
        idleUntil("share outcome", () -> "WEIXIN 分享取消了".equals(ShadowToast.getTextOfLatestToast())); // the board's default
        topicScreen.pause().stop().destroy();
    }

    @Test
    public void addingWithASpecGroupUnchosenToastsAndSendsNothing() throws Exception {
        // With key 4 gone, s301 names only its size, so the pack group stays unchosen.
        serveNappies(g3 -> g3.getAsJsonArray("skus").get(0).getAsJsonObject()
                .getAsJsonObject("specs").remove("4")); // s301 names its size only
        String token = logIn("13800000004", "secret4").token;
        GoodsDetailActivity detail = open("t1", "s301");
        tap(detail.findViewById(R.id.v_commit).findViewById(R.id.tv_commit));
        assertEquals("请选择包装", ShadowToast.getTextOfLatestToast());
        // The missing choice stops the add before any request: the server still counts 0.
        assertEquals("0", cartCount(token));
    }
}
