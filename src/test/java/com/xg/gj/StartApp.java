/*
 * Builds the launcher activity and advances the main looper two seconds. It then builds the home
 * activity from the intent the launcher started, waits until the home list and the banner dots are
 * filled from the server, and prints the banner count, the row count and each row's tid and name.
 */
package com.xg.gj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.MainActivity;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.dm.beans.MainDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric against the shop server at the app's own setting (appKey in
 * assets/seagoor.properties): the launcher's splash, then the home screen, whose content it
 * prints. Not one of the tests; run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("[app] splash shown");
        // Advancing the looper by 2000 ms runs every delayed message due within that time, which
        // is when the launcher's start of the next screen is expected to be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        System.out.println("[app] " + home.getClass().getSimpleName() + ", main tab selected: "
                + home.findViewById(R.id.tv_main).isSelected());

        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv)).getRefreshableView();
        DotView dots = (DotView) home.findViewById(R.id.ll_dots);
        // Both the rows and the dots fill from server replies, so the wait needs both. The list's
        // adapter is a HeaderViewListAdapter, so the rows are counted on the wrapped adapter.
        ServerTest.idleUntil("the home screen's rows", () -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0
                && dots.getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        System.out.println("[app] banners: " + dots.getCount());
        System.out.println("[app] today-new rows: " + rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            // The wrapped adapter's items are read as MainDO; any other item type would throw
            // ClassCastException here.
            MainDO row = (MainDO) rows.getItem(i);
            System.out.println("[app]   " + row.tid + " " + row.name);
        }
    }
}
