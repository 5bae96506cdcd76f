/*
 * Checks the mine page and the screens it leads to. The first test builds server state through
 * calls: a default address, a saved ID, two orders with the first one's status moved on, and two
 * coupons. It then reads the counts the mine fragment shows and checks the activity each entry
 * starts. The other tests check settings, which clear the cache and log out through a confirm
 * dialog, and the about screen's version and web links. The click helpers read the next started
 * intent from the activity's shadow; opened fails if a click starts nothing.
 */
package com.xg.gj.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.CommonWebActivity;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.model.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineJobTest extends ServerTest {

    private static Intent click(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String opened(Activity activity, View view) {
        return click(activity, view).getComponent().getClassName();
    }

    @Test
    public void theMinePageShowsTheUserAndCountsAndOpensItsEntries() throws Exception {
        String token = logIn("13700000007", "pass_77").token;
        post("/address/add.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"tel\":\"13700000007\","
                + "\"provid\":\"310000\",\"provname\":\"上海\",\"info\":\"1号\",\"isdefault\":\"1\"}");
        String aid = post("/address/list.htm", "{\"token\":\"" + token + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("aid").getAsString();
        post("/user/safety/auth.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"code\":\"11010119900101123X\"}");
        String cart = "{\"token\":\"" + token + "\",\"tid\":\"t1\",\"sku\":\"s101\",\"count\":1}";
        String submit = "{\"token\":\"" + token + "\",\"aid\":\"" + aid + "\"}";
        post("/cart/add.htm", cart);
        // The first order's status is set to "4" and the second is left as submitted, which gives
        // one not-paid and one not-received below.
        server.setOrderStatus(post("/order/submit.htm", submit).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("ordercode").getAsString(), "4");
        post("/cart/add.htm", cart);
        post("/order/submit.htm", submit);
        post("/coupon/exchange.htm", "{\"token\":\"" + token + "\",\"ccode\":\"NEW10\"}");
        post("/coupon/exchange.htm", "{\"token\":\"" + token + "\",\"ccode\":\"SAVE30\"}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_mine).performClick();
        // Idling commits the fragment swap, so findFragmentById returns the mine fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = home.getSupportFragmentManager().findFragmentById(R.id.v_home_container);
        TextView coupons = (TextView) mine.getView().findViewById(R.id.tv_coupon_count);
        // The counts come from server calls, and the coupon count becoming visible marks their
        // arrival.
        idleUntil("counts", () -> coupons.getVisibility() == View.VISIBLE);

        assertEquals("13700000007", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) mine.getView().findViewById(R.id.tv_not_paid_count)).getText().toString());
        assertEquals("1", ((TextView) mine.getView().findViewById(R.id.tv_not_received_count)).getText().toString());
        assertEquals("2", coupons.getText().toString());
        // With two coupons held, the prompt to receive coupons stays hidden.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tv_to_receive_coupon).getVisibility());

        int[] orderTabs = {R.id.v_all_order, R.id.v_not_paid, R.id.v_not_receive};
        // Each order entry opens MyOrderActivity with its position, 0 to 2, as EXTRA_TYPE.
        for (int tab = 0; tab < orderTabs.length; tab++) {
            Intent orders = click(home, mine.getView().findViewById(orderTabs[tab]));
            assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(tab, orders.getIntExtra(Navigator.EXTRA_TYPE, -1));
        }
        assertEquals(CouponActivity.class.getName(), opened(home, mine.getView().findViewById(R.id.coupon_root)));
        assertEquals(ReceiveAddressActivity.class.getName(), opened(home, mine.getView().findViewById(R.id.tv_receive_adr)));
        assertEquals(IdCheckActivity.class.getName(), opened(home, mine.getView().findViewById(R.id.tv_id_auth)));
        assertEquals(AboutUsActivity.class.getName(), opened(home, mine.getView().findViewById(R.id.tv_contact_us)));
        // The settings entry has no id here and is found by its tag, which holds the drawable
        // resource id.
        assertEquals(SettingActivity.class.getName(),
                opened(home, mine.getView().findViewWithTag(R.drawable.xg_mine_setting)));
    }

    @Test
    public void settingsClearTheCacheAndLogOutAfterTheConfirmDialog() throws Exception {
        logIn("13700000008", "pass_88");
        // The controller is kept so that logout's started intent can later be passed into this
        // same Home.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tv_mine).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.tv_clear_cache).performClick();
        assertEquals("清除缓存完成！", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // btn_2 is the dialog's confirming button, and only after it does logout happen.
        confirm.findViewById(R.id.btn_2).performClick();

        assertTrue(UserStore.isLoggedOut(settings));
        assertTrue(settings.isFinishing());
        // Logout starts Home, which comes back on the main tab. The mine tab then routes to login
        // because the user is gone.
        home.newIntent(shadowOf(settings).getNextStartedActivity());
        assertTrue(home.get().findViewById(R.id.tv_main).isSelected());
        assertEquals(LoginActivity.class.getName(), opened(home.get(), home.get().findViewById(R.id.tv_mine)));
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensItsThreePages() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("android v1.0.0 release", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        int[] links = {R.id.tv_about_seagoor, R.id.tv_supplier, R.id.tv_contact_us};
        String[] pages = {"about.html", "cooperation.html", "contact_us.html"};
        for (int i = 0; i < links.length; i++) {
            Intent web = click(about, about.findViewById(links[i]));
            assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
            // Each link opens CommonWebActivity with its page name and type=1 in the urlStr extra,
            // in the same order as links.
            assertTrue(web.getStringExtra("urlStr").contains("/" + pages[i] + "?type=1"));
        }
    }
}
