/*
 * Checks that LoopViewPager, with looping on, wraps past its last page and back before its first
 * over a three-page adapter, while its adapter and listener only ever see positions 0 to 2. The
 * test moves forward through pages 1, 2 and 0, then swipes right from page 0, settling each scroll
 * by hand with finishScroll. The inner adapter and listener write to the shared lists asked and
 * selected, and the assertions read those lists at the end.
 */
package com.xg.gj.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The looping rule the home banner rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {
    /**
     * Every position passed to instantiateItem or destroyItem, in call order; each must lie in
     * 0..2.
     */
    private final List<Integer> asked = new ArrayList<>();
    /**
     * Positions reported to onPageSelected, in order, compared whole against the expected
     * sequence.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Test
    public void pastTheLastPageComesTheFirstAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity, null);
        // 300 px wide, so page offsets come in multiples of 300 and the scroll checks below can be
        // exact.
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 100));
        pager.setLoopEnable(true);
        pager.setOnPageChangeListener(new Recorder());
        pager.setAdapter(new ThreePages());
        // Runs what setAdapter posted, so the first pages exist before any page change.
        shadowOf(Looper.getMainLooper()).idle();

        // as the auto-scroll task does: (current + 1) % 3
        for (int page : new int[] {1, 2, 0}) {
            pager.setCurrentItem(page);
            finishScroll(pager);
        }
        assertEquals(Arrays.asList(1, 2, 0), selected);
        assertEquals(0, shownPage(pager));
        // Three forward moves of 300 px each go 0 → 300 → 600 → 900, so the wrapped page 0 sits
        // after page 2 rather than back at scroll 0.
        assertEquals("moved forward, not back over page 1", 900, pager.getScrollX());

        // a swipe to the right from the first page shows the last
        long t = SystemClock.uptimeMillis();
        // A 240 px drag to the right (20 → 260) over 150 ms, most of the 300 px page width; the
        // last MOVE repeats 260 so the drag stops before the UP.
        float[] xs = {20, 60, 260, 260};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], 50, 0));
        }
        finishScroll(pager);
        assertEquals(Arrays.asList(1, 2, 0, 2), selected);
        assertEquals(2, shownPage(pager));

        // Checked last, after both the wrap forward and the wrap back have created and destroyed
        // pages.
        for (int position : asked) assertTrue("asked for " + position, position >= 0 && position < 3);
    }

    /** Robolectric draws no frames, so the test draws the scroll's last two, a second later. */
    private static void finishScroll(LoopViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll(); // the scroller reaches its end
        pager.computeScroll(); // and the end of the scroll is posted
        // Runs what the finished scroll posted, such as the onPageSelected call the assertions
        // wait for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page whose view fills the pager now. */
    private static int shownPage(LoopViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A settled pager has exactly one child whose left edge equals the scroll offset;
            // mid-scroll none does, so -1 is returned.
            if (child.getLeft() == pager.getScrollX()) return (Integer) child.getTag();
        }
        return -1;
    }

    private class ThreePages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            asked.add(position);
            TextView page = new TextView(container.getContext());
            // The tag holds the adapter position, which shownPage reads back to tell which page is
            // on screen.
            page.setTag(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            asked.add(position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class Recorder implements LoopViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Scroll callbacks must also report only real positions, including while the pager
            // crosses the wrap.
            assertTrue("scrolled " + position, position >= 0 && position < 3);
        }

        @Override
        public void onPageSelected(int position) {
            selected.add(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
