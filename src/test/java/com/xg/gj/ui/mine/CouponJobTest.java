/*
 * Checks the coupon screen's three tabs and its exchange box against the test server. The first
 * test builds all state through server calls before the screen opens. It exchanges two codes,
 * spends one on an order, which needs a cart item, an address and a saved ID, and has the server
 * grant a coupon that is already out of date. The second test types codes into the screen itself.
 * namesOnTab is the shared reader: it taps a tab, finds that tab's fragment and waits for its list
 * to hold coupons.
 */
package com.xg.gj.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.R;
import com.xg.gj.testing.ServerTest;
import com.xg.platform.dm.beans.CouponDO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CouponJobTest extends ServerTest {

    @Test
    public void eachTabListsTheCouponsInItsState() throws Exception {
        String token = logIn("13800000001", "secret1").token;
        for (String code : new String[] {"NEW10", "SAVE30"}) {
            post("/coupon/exchange.htm", "{\"token\":\"" + token + "\",\"ccode\":\"" + code + "\"}");
        }
        // NEW10 is used on an order; OLD20 was handed out before it expired.
        post("/cart/add.htm", "{\"token\":\"" + token + "\",\"tid\":\"t1\",\"sku\":\"s101\",\"count\":1}");
        // The order below needs a delivery address, and its aid is read back from the first entry
        // of the address list.
        post("/address/add.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"tel\":\"13800000001\","
                + "\"provid\":\"310000\",\"provname\":\"上海\",\"info\":\"1号\"}");
        String aid = post("/address/list.htm", "{\"token\":\"" + token + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("aid").getAsString();
        // An ID is saved before the order is submitted, as the order submit follows it here.
        post("/user/safety/auth.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"code\":\"110101199003071234\"}");
        post("/order/submit.htm", "{\"token\":\"" + token + "\",\"aid\":\"" + aid + "\",\"cid\":\"c1\"}");
        server.grantCoupon("13800000001", "OLD20");

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // Tab 0 ends up with the coupon still usable, tab 1 with the one the order spent, and tab
        // 2 with the late grant. Each tab is read only after it has been tapped.
        assertEquals(Arrays.asList("满300减30"), namesOnTab(coupons, 0));
        assertEquals(Arrays.asList("新人券"), namesOnTab(coupons, 1));
        assertEquals(Arrays.asList("过期券"), namesOnTab(coupons, 2));
    }

    @Test
    public void aValidCodeAddsItsCouponToTheValidTabAndAnUnknownOneShowsTheServersMessage() throws Exception {
        logIn("13800000001", "secret1");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 gives the first tab's fragment.
        CouponListFragment valid = (CouponListFragment) coupons.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        ListView rows = ((PullToRefreshListView) valid.getView().findViewById(R.id.lv)).getRefreshableView();
        // An empty view being set shows the first load of the empty tab has finished, before any
        // code is typed.
        idleUntil("the empty valid tab", () -> rows.getEmptyView() != null);
        EditText code = coupons.findViewById(R.id.et_exchange_code);

        code.setText("NEW10");
        coupons.findViewById(R.id.tv_confirm_exchange).performClick();
        // namesOnTab taps tab 0 again and waits until it is not empty, so this sees the list after
        // the exchange.
        assertEquals(Arrays.asList("新人券"), namesOnTab(coupons, 0));

        code.setText("NOPE");
        coupons.findViewById(R.id.tv_confirm_exchange).performClick();
        // An unknown code adds nothing, and the message shown is the server's own text.
        idleUntil("the refusal", () -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the tab, waits for its list and returns the coupon names in it. */
    static List<String> namesOnTab(CouponActivity coupons, int tab) {
        ((ViewGroup) ((ViewGroup) coupons.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(tab).performClick();
        // The same switcher tag scheme finds the fragment at the tapped position.
        CouponListFragment page = (CouponListFragment) coupons.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.lv)).getRefreshableView();
        List<String> names = new ArrayList<>();
        // Each poll clears names and rebuilds them from the adapter, skipping rows that are not
        // CouponDO, so repeated polls never duplicate. The wait ends only once a coupon is listed,
        // so a tab that stays empty would never let it end.
        idleUntil("coupons of tab " + tab, () -> {
            names.clear();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object row = rows.getAdapter().getItem(i);
                if (row instanceof CouponDO) names.add(((CouponDO) row).name);
            }
            return !names.isEmpty();
        });
        return names;
    }
}
