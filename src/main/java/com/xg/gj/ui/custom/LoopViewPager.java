/*
 * A horizontal pager that keeps at most three adapter pages alive around curItem, lays page p at x
 * = p * width and moves between pages by scrolling itself. A horizontal drag past the slop follows
 * the finger, and on release settle picks a target and hands it to scrollToItem. That method moves
 * curItem, repopulates the window, notifies the listener and starts the Scroller, which
 * computeScroll drives frame by frame. Adapter changes arrive through PagerObserver and rebuild
 * every page.
 */
package com.xg.gj.ui.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 可循环的轮播 ViewPager (support ViewPager 的精简版): one page per width, horizontal drag and
 * settle, and with setLoopEnable(true) the last page is followed by the first.
 * <p>
 * Pages sit at "pager positions" (ItemInfo.position, x = position * width) that may run past
 * both ends while looping; the adapter and the listener only ever see the adapter position
 * wrap(position) in [0, count).
 */
public class LoopViewPager extends ViewGroup {
    /**
     * Scroll state moves to DRAGGING in startDrag, to SETTLING in smoothScrollTo, and back to IDLE
     * when a jump or settle ends. setScrollState drops repeats, so the listener hears each change
     * once.
     */
    static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final ItemComparator COMPARATOR = new ItemComparator();

    /** 页面监听: 与 DotView 所实现的 PageChangeListener 是同一组回调 */
    public interface OnPageChangeListener extends PageChangeListener {
    }

    /** 一个已创建的页面 */
    static class ItemInfo {
        Object object;
        /** Pager position; the adapter position is wrap(position). */
        int position;
    }

    /**
     * Created pages only, at pager positions curItem - 1 to curItem + 1 (clamped when not
     * looping), re-sorted with COMPARATOR after each populate.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final Runnable endScrollRunnable = new ScrollStateRunnable(this);
    private final PagerObserver observer = new PagerObserver();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int flingDistance;

    private PagerAdapter adapter;
    /** The adapter's count when the pages were last built. */
    private int expectedCount;
    /**
     * Pager position of the current page, which may be negative or at least expectedCount while
     * looping; wrap turns it into the adapter position.
     */
    private int curItem;
    private boolean loopEnable;
    private OnPageChangeListener listener;
    private int scrollState = SCROLL_STATE_IDLE;

    private boolean dragging;
    /**
     * Finger x and y at ACTION_DOWN, used for the slop test and the fling distance, plus the last
     * x already applied to the scroll.
     */
    private float downX, downY, lastX;
    private VelocityTracker velocityTracker;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new SmoothInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // 400 dp/s and 25 dp converted to pixels; settle counts a release as a fling only when
        // both are exceeded.
        minFlingVelocity = (int) (400 * density);
        flingDistance = (int) (25 * density);
    }

    /** Replaces the adapter and shows its first page; null empties the pager. */
    public void setAdapter(PagerAdapter adapter) {
        // Old pages are destroyed through the old adapter, which created them, before the field is
        // replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            destroyItems();
        }
        this.adapter = adapter;
        curItem = 0;
        expectedCount = 0;
        scroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // The count must be read before populate, because the page window and wrap both depend
            // on it.
            expectedCount = adapter.getCount();
            populate();
        }
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** 循环开关: 打开后首页左边是末页, 末页右边是首页 (至少两页时) */
    public void setLoopEnable(boolean loopEnable) {
        this.loopEnable = loopEnable;
        // Re-evaluates the window, so turning looping off destroys pages beyond the ends and
        // turning it on creates the wrapped neighbours.
        populate();
    }

    /**
     * Scrolls smoothly to the given adapter position. While looping it takes the shorter way
     * round, forward on a tie: from the last page, 0 is the next page.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true);
    }

    private void setCurrentItemInternal(int item, boolean smooth) {
        if (adapter == null || expectedCount <= 0) return;
        int target;
        if (isLooping()) {
            // delta is the forward distance in [0, n) and becomes backward when it is more than
            // half way round. With 5 pages from pager position 0, item 3 gives delta 3, then -2,
            // target -2; item 2 stays forward, target 2.
            int delta = wrap(item - curItem);
            if (delta > expectedCount / 2) delta -= expectedCount;
            target = curItem + delta;
        } else {
            // Without looping the item is clamped, so out-of-range requests go to the nearest end.
            target = Math.max(0, Math.min(item, expectedCount - 1));
        }
        scrollToItem(target, smooth, 0);
    }

    private boolean isLooping() {
        return loopEnable && expectedCount > 1;
    }

    /** Adapter position of a pager position (kept as is while there are no pages). */
    private int wrap(int position) {
        int n = expectedCount;
        // Java's % keeps the sign, hence the extra + n: with 3 pages, -1 gives (-1 + 3) % 3 = 2
        // and 4 gives 1.
        return n > 0 ? (position % n + n) % n : position;
    }

    /** 以 curItem 为中心保留前后各一页, 销毁其余页面 */
    void populate() {
        if (adapter == null) return;
        // With zero pages and no looping the window is first 0, last -1, so every page is
        // destroyed and none is created.
        int first = curItem - 1;
        int last = curItem + 1;
        if (!isLooping()) {
            first = Math.max(first, 0);
            last = Math.min(last, expectedCount - 1);
        }
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < first || ii.position > last) {
                adapter.destroyItem(this, wrap(ii.position), ii.object);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                // With two pages while looping, curItem - 1 and curItem + 1 wrap to the same
                // adapter position, so instantiateItem is called twice for it.
                ii.object = adapter.instantiateItem(this, wrap(position));
                items.add(ii);
            }
        }
        Collections.sort(items, COMPARATOR);
        adapter.finishUpdate(this);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) return ii;
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) return ii;
        }
        return null;
    }

    private void destroyItems() {
        for (ItemInfo ii : items) {
            // wrap uses the current expectedCount, which is why dataSetChanged destroys the pages
            // before reading the new count.
            adapter.destroyItem(this, wrap(ii.position), ii.object);
        }
        items.clear();
    }

    /** 数据变化: 重建全部页面 (轮播 adapter 的 getItemPosition 都是 POSITION_NONE) */
    private void dataSetChanged() {
        // Taken while expectedCount is still the old count. Example: pager position 7 with 5 pages
        // gives 2; with a new count of 2, curItem becomes 1 and the listener gets
        // onPageSelected(1); with a new count of 0, curItem becomes 0.
        int oldItem = wrap(curItem);
        destroyItems();
        expectedCount = adapter.getCount();
        curItem = Math.max(0, Math.min(oldItem, expectedCount - 1));
        populate();
        scroller.abortAnimation();
        scrollTo(curItem * getWidth(), 0);
        setScrollState(SCROLL_STATE_IDLE);
        if (curItem != oldItem && listener != null) listener.onPageSelected(curItem);
        pageScrolled();
        requestLayout();
    }

    private void scrollToItem(int item, boolean smooth, int velocity) {
        // The listener fires whenever the pager position changes and always gets the wrapped
        // adapter position.
        boolean changed = item != curItem;
        curItem = item;
        populate();
        if (changed && listener != null) listener.onPageSelected(wrap(item));
        int x = item * getWidth();
        if (smooth) {
            smoothScrollTo(x, velocity);
        } else {
            scroller.abortAnimation();
            scrollTo(x, 0);
            pageScrolled();
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int width = getWidth();
        int sx = getScrollX();
        int dx = x - sx;
        // Nothing to move, or not laid out yet (width 0): jump directly and go idle.
        if (dx == 0 || width == 0) {
            scroller.abortAnimation();
            scrollTo(x, 0);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        // 相隔多页时从相邻页开始滑, 中间的页面并未创建
        if (Math.abs(dx) > width) {
            // Example: width 100, scrollX 0, target 300: sx becomes 200 and dx 100, so the first
            // animation frame jumps to 200.
            sx = x - Integer.signum(dx) * width;
            dx = x - sx;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        // With a velocity, the duration is four times the time needed to cover dx at that speed:
        // 100 px at 2000 px/s gives 4 * 50 = 200 ms. Without one, it is 100 ms plus 200 ms per
        // page, so 300 ms for a full page; both are capped at MAX_SETTLE_DURATION.
        int duration = velocity != 0
                ? 4 * Math.round(1000f * Math.abs(dx) / Math.abs(velocity))
                : 100 + 200 * Math.abs(dx) / width;
        scroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            pageScrolled();
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            // populate adds and removes views, which must not happen while drawing
            removeCallbacks(endScrollRunnable);
            post(endScrollRunnable);
        }
    }

    void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    /** Reports the page at the left edge, the visible fraction of the next one and its pixels. */
    private void pageScrolled() {
        int width = getWidth();
        if (listener == null || width == 0 || expectedCount == 0) return;
        int x = getScrollX();
        // floor rather than a cast, so positions left of 0 work: width 100 and scrollX -30 give
        // position -1, offset 70 and fraction 0.7, reported as wrap(-1).
        int position = (int) Math.floor((float) x / width);
        int offsetPixels = x - position * width;
        listener.onPageScrolled(wrap(position), (float) offsetPixels / width, offsetPixels);
    }

    // ===========================================================
    // 触摸: 横向拖动跟随手指, 松手后滑到某一页
    // ===========================================================
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once a drag starts, so the child gets a cancel and the rest of the gesture
        // comes to onTouchEvent.
        return trackTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || expectedCount == 0) return false;
        trackTouch(ev);
        return true;
    }

    /** Shared by both touch callbacks; returns true while the user drags the pages. */
    private boolean trackTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The tracker is created on the first event and recycled at UP or CANCEL, so one tracker
        // spans one gesture.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                dragging = false;
                // 滑动中按下: 接住页面继续拖
                if (scrollState == SCROLL_STATE_SETTLING) startDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                // A drag starts only when horizontal travel exceeds both the slop and the vertical
                // travel, leaving vertical gestures to the parent or children.
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    lastX = x;
                }
                if (dragging) {
                    // A finger moving left gives a positive dx and scrolls toward the next page.
                    dragBy(lastX - x);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // A cancel settles with velocity 0, so the nearest page wins.
                    int velocity = action == MotionEvent.ACTION_UP
                            ? (int) velocityTracker.getXVelocity() : 0;
                    dragging = false;
                    settle(velocity, x - downX);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        scroller.abortAnimation();
        setScrollState(SCROLL_STATE_DRAGGING);
        ViewParent parent = getParent();
        // Stops the parent, such as a vertical list, from taking over the gesture mid-drag.
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    /** Follows the finger, at most one page either side of the current one. */
    private void dragBy(float dx) {
        int width = getWidth();
        // Example: width 100, curItem 2: the scroll stays in [100, 300], and without looping it is
        // also kept in [0, (count - 1) * 100].
        float min = (curItem - 1) * width;
        float max = (curItem + 1) * width;
        if (!isLooping()) {
            min = Math.max(min, 0);
            max = Math.min(max, (expectedCount - 1) * width);
        }
        scrollTo((int) Math.max(min, Math.min(max, getScrollX() + dx)), 0);
        pageScrolled();
    }

    /** A fling goes on in its direction; otherwise the page more than half shown wins. */
    private void settle(int velocity, float totalDx) {
        int width = getWidth();
        if (width == 0) return;
        // Example: width 100, scrollX 130 gives page 1. A fling with positive velocity (finger
        // moving right) goes to 1, a negative one goes to 2, and a slow release goes to round(1.3)
        // = 1.
        float pagePosition = (float) getScrollX() / width;
        int page = (int) Math.floor(pagePosition);
        int target;
        if (Math.abs(velocity) > minFlingVelocity && Math.abs(totalDx) > flingDistance) {
            target = velocity > 0 ? page : page + 1;
        } else {
            target = Math.round(pagePosition);
        }
        if (!isLooping()) target = Math.max(0, Math.min(target, expectedCount - 1));
        scrollToItem(target, true, velocity);
    }

    // ===========================================================
    // 测量与布局: 每页占满 pager, 第 position 页在 x = position * width
    // ===========================================================
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers (minimum 0) and gives every page exactly that size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii != null) {
                // Pages left of position 0 get negative lefts, and the scroll offset brings them
                // into view.
                int left = ii.position * width;
                child.layout(left, 0, left + width, b - t);
            }
        }
        // Only when idle, so a layout pass during a drag or settle does not snap the page; after a
        // size change it re-aligns curItem with the new width.
        if (scrollState == SCROLL_STATE_IDLE) scrollTo(curItem * width, 0);
    }

    // ===========================================================
    // 状态保存: 当前页
    // ===========================================================
    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        // Stores the adapter position, so a looping pager position is not kept across a restore.
        ss.position = wrap(curItem);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // 数据未到时先记下, dataSetChanged 再用
        if (expectedCount > 0) setCurrentItemInternal(ss.position, false);
        else curItem = ss.position;
    }

    /** 保存的状态: 当前页的 adapter position */
    public static class SavedState extends AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }

    /** Rebuilds the pages when the adapter calls notifyDataSetChanged. */
    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }
}
