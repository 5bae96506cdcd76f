/*
 * Checks the launch path: MainActivity, once two seconds of main-looper time have run, starts
 * HomeActivity, which opens with its main tab selected and fills its pull-to-refresh list from the
 * test server.
 */
package com.xg.gj.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.R;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartJobTest extends ServerTest {

    @Test
    public void theLauncherOpensHomeOnItsMainTabWithTheServersRows() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The started activity is looked for only after 2000 ms of looper time have passed, so a
        // start that MainActivity queues with a delay has already run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records the start without building the target, so the recorded intent is
        // replayed into a fresh HomeActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(home.findViewById(R.id.tv_main).isSelected());
        ListView rows = ((PullToRefreshListView) home.findViewById(R.id.lv)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so rows are
        // counted on the wrapped adapter, which leaves out header and footer views.
        idleUntil("today-new rows", () -> rows.getAdapter() != null
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
        // The server's first page must hold exactly ten rows.
        assertEquals(10, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }
}
