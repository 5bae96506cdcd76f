/*
 * Drives the home screen against the stub server: tab switching, the today's-new list with paging
 * and pull to refresh, the looping banner and the screen each banner opens, tapping tabs while
 * logged out, and leaving the app with two back presses. openHome builds the activity and waits
 * until both the list and the banner have their data, storing home and rows for the helpers.
 * rowCount, pager, shownTab and shownBanner read the current state of that screen, and
 * waitForTheNextBanner advances the clock until the banner's own timer moves it.
 */
package com.xg.gj.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.R;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.CommonWebActivity;
import com.xg.gj.ui.cart.CartFragment;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.custom.LoopViewPager;
import com.xg.gj.ui.mine.CouponActivity;
import com.xg.gj.ui.mine.LoginActivity;
import com.xg.gj.ui.mine.MineFragment;
import com.xg.gj.ui.mine.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** Home: tabs, the banner and today's new list, the banners' targets, leaving the app. */
public class HomeJobsTest extends ServerTest {

    private HomeActivity home;
    private ListView rows;

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        rows = ((PullToRefreshListView) home.findViewById(R.id.lv)).getRefreshableView();
        // Ten rows is the first page of today's new list; the banner has children once its data is
        // set.
        idleUntil("today-new rows and banners", () -> rowCount() == 10 && pager().getChildCount() > 0);
    }

    private int rowCount() {
        // Zero until the list gets its adapter; afterwards the ListView wraps it for its header
        // and footer, so the count comes from the wrapped adapter.
        return rows.getAdapter() == null ? 0
                : ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    private LoopViewPager pager() {
        return (LoopViewPager) home.findViewById(R.id.vp_goods);
    }

    private Fragment shownTab() {
        Fragment shown = null;
        // Fails if more than one fragment is visible; returns null if none is.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertTrue("one tab shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void theTabsSwitchTheFragmentAndHighlightTheTab() throws Exception {
        // Logged in, so the cart tab shows its fragment rather than opening the login.
        logIn("13900000002", "secret2");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shownTab() instanceof MainFragment);

        // Goes to cart, then mine, then back to main, so each tab is entered from another tab.
        int[] tabs = {R.id.tv_cart, R.id.tv_mine, R.id.tv_main};
        Class<?>[] fragments = {CartFragment.class, MineFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(shownTab()));
            for (int tab : tabs) {
                // Only the tab just tapped is selected; every other one is not.
                assertEquals(tab == tabs[i], home.findViewById(tab).isSelected());
            }
        }
    }

    /** The banner page that fills the pager now, or null while it scrolls. */
    private View shownBanner() {
        for (int i = 0; i < pager().getChildCount(); i++) {
            View child = pager().getChildAt(i);
            if (child.getLeft() == pager().getScrollX()) {
                return child;
            }
        }
        return null;
    }

    /** Lets the banner move on by itself (every 4 s); Robolectric draws no frames, so the test draws them. */
    private void waitForTheNextBanner() {
        // Needs a settled banner: shownBanner must not be null when this is called.
        Object before = shownBanner().getTag();
        // At most 20 rounds of 500 ms, 10 s, well past the 4 s period; the tag is compared by
        // identity, and a null banner means a scroll is still running.
        for (int i = 0; i < 20 && (shownBanner() == null || shownBanner().getTag() == before); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            pager().computeScroll();
            pager().computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theListRefreshesAndPagesToItsEnd() {
        openHome();
        // Five dots, one per banner page.
        assertEquals(5, ((DotView) home.findViewById(R.id.ll_dots)).getCount());

        // scrolling to the end loads page 2 (2 rows), then an empty page 3 ends the list
        rows.setSelection(rows.getCount() - 1);
        idleUntil("page 2", () -> rowCount() == 12);
        TextView footer = (TextView) home.findViewById(R.id.tv_footer);
        rows.setSelection(rows.getCount() - 1);
        // Page 3 comes back empty, so the footer shows that all rows are shown and the count stays
        // at 12.
        idleUntil("the end of the list", () -> footer.isShown() && "已显示全部".equals(footer.getText().toString()));
        assertEquals(12, rowCount());

        // pull to refresh: page 1 again
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View pull = home.findViewById(R.id.lv);
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 10 to 600, 590 px, held at 600 before the UP.
        float[] ys = {10, 40, 60, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 50, ys[i], 0));
        }
        // Refresh loads page 1 again, which replaces the 12 rows with 10.
        idleUntil("page 1 again", () -> rowCount() == 10);
    }

    @Test
    public void theBannerLoopsAndEachPageOpensItsTarget() {
        openHome();
        // Six steps over five banners: the sixth is banner 0 again after the loop, so it opens the
        // same screen as the first.
        String[] expected = {CommonWebActivity.class.getName(), TopicActivity.class.getName(),
                GoodsDetailActivity.class.getName(), CouponActivity.class.getName(),
                MyOrderActivity.class.getName(), CommonWebActivity.class.getName()};
        for (int page = 0; page < expected.length; page++) {
            shownBanner().performClick();
            // Taken from the application, as the banner starts its activity from there.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(expected[page], next.getComponent().getClassName());
            switch (page) {
                case 0:
                    assertEquals(server.getBaseUrl() + "/page/notice.htm", next.getStringExtra("urlStr"));
                    break;
                case 1:
                    assertEquals("t1", next.getStringExtra("TOPIC_ID"));
                    break;
                case 2:
                    assertEquals("t2", next.getStringExtra("TOPIC_ID"));
                    assertEquals("s101", next.getStringExtra("SKU"));
                    break;
                case 4:
                    assertEquals(0, next.getIntExtra("TYPE", -1));
                    break;
            }
            waitForTheNextBanner();
        }
    }

    @Test
    public void tappingTheShownTabOrCartWhileLoggedOutLeavesTheMainTabRunning() {
        openHome();
        home.findViewById(R.id.tv_main).performClick();
        // Logged out, the cart tab opens the login instead of switching tabs.
        home.findViewById(R.id.tv_cart).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Object before = shownBanner().getTag();
        waitForTheNextBanner();
        // The banner still moves on, so the main tab kept running through both taps.
        assertNotSame(before, shownBanner().getTag());
    }

    @Test
    public void afterReleasingTheTabsTheMainTabIsShownAlone() {
        openHome();
        // Drops the tabs' fragments, so the tap below must add the main tab anew and show it
        // alone.
        home.releaseFragments();
        home.findViewById(R.id.tv_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab() instanceof MainFragment);
    }

    @Test
    public void backAsksOnceThenASecondBackLeavesTheApp() {
        openHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals(home.getString(R.string.xg_msg_quit), ShadowToast.getTextOfLatestToast());
        // The first back only asks, with a toast, and does not finish.
        assertFalse(home.isFinishing());

        // The app ends its process: Robolectric's killProcess only records it, and the exit that
        // follows is refused here so that the test JVM goes on.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the exit status, checked below as 0.
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            home.dispatchKeyEvent(back);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Cleared in finally so later tests run without the refusing manager, whether or not
            // the exit came.
            System.setSecurityManager(null);
        }
        assertTrue(home.isFinishing());
        // Robolectric recorded the kill of the own process that came before the exit.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
