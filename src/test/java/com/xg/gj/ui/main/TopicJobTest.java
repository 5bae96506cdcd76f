/*
 * Walks from the home list into a topic: clicking a today-new row starts TopicActivity, whose list
 * pages the topic's goods two to a row under an HTML header that is loaded from a local file. The
 * test scrolls to the end so the empty second page shows, reads the header file back, then scrolls
 * back to the top and clicks the right-hand goods to check which topic and SKU the detail screen
 * receives. The helpers share one way of reading the wrapped list and of finding shown rows.
 */
package com.xg.gj.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xg.gj.R;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.widget.main.MainItemView;
import com.xg.gj.ui.widget.main.TopicLineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A today-new row opens its topic: its HTML header, its goods two to a row, paged. */
public class TopicJobTest extends ServerTest {

    private static ListView rowsOf(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
    }

    /**
     * This is zero until an adapter is set; after that it is the wrapped adapter's count, so
     * header and footer views are never counted.
     */
    private static int count(ListView rows) {
        return rows.getAdapter() == null ? 0
                : ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Only children that are laid out now are scanned, so a row that has been scrolled off screen
     * is not found, and the test fails with the missing type's name.
     */
    private static <V extends View> V firstRow(ListView rows, Class<V> type) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (type.isInstance(rows.getChildAt(i))) {
                return type.cast(rows.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void aTodayNewRowOpensItsTopicWhoseGoodsOpenTheirDetail() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView homeRows = rowsOf(home);
        // A child count above one means rows beyond the header have been laid out, so there is
        // something to click.
        idleUntil("today-new rows", () -> count(homeRows) > 0 && homeRows.getChildCount() > 1);
        firstRow(homeRows, MainItemView.class).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), open.getComponent().getClassName());

        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
        ListView rows = rowsOf(topic);
        // The footer row is the parent of tv_footer, and it going GONE is how the end of paging
        // shows.
        View footer = (View) topic.findViewById(R.id.tv_footer).getParent();
        // t1's 8 goods, two to a row; the next page is empty and ends the list
        idleUntil("the topic's goods", () -> count(rows) == 4 && rows.getChildCount() > 1);
        // the header loads while it is shown: before the list scrolls it away
        WebView headerView = (WebView) topic.findViewById(R.id.v_topic_detail);
        idleUntil("the topic's header", () -> shadowOf(headerView).getLastLoadedUrl() != null);
        // Selecting the last row scrolls to the end, which asks for the next page.
        rows.setSelection(rows.getCount() - 1);
        idleUntil("the empty page 2", () -> footer.getVisibility() == View.GONE);
        // The count is still four because the empty page added no rows.
        assertEquals(4, count(rows));

        String header = shadowOf(headerView).getLastLoadedUrl();
        assertTrue(header, header.startsWith("file://"));
        // The header URL is a file URI, so the HTML is read straight from disk and decoded as
        // UTF-8.
        String html = new String(Files.readAllBytes(new File(URI.create(header)).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h3>母婴专场</h3>"));

        // the right-hand goods of the first row
        rows.setSelection(0);
        // Idling lays the list out again at the top, so the first TopicLineView is a child once
        // more for firstRow to find.
        shadowOf(Looper.getMainLooper()).idle();
        TopicLineView line = firstRow(rows, TopicLineView.class);
        // v_right picks the right-hand half of the paired row, which means the second goods of the
        // topic, and v_root inside it is the part that takes the click.
        line.findViewById(R.id.v_right).findViewById(R.id.v_root).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t1", detail.getStringExtra("TOPIC_ID"));
        assertEquals("s301", detail.getStringExtra("SKU"));
    }
}
