package com.xg.gj.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xg.gj.R;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.custom.LoopViewPager;
import com.xg.platform.util.LogUtil;

import java.util.ArrayList;

/**
 * 描述: 轮播图adapter基类
 *   1.添加自动轮播;
 *   2.添加对dotView的联动效果
 *  
 */
public abstract class BannerPagerAdapter<T> extends BasePagerAdapter implements
	LoopViewPager.OnPageChangeListener {
    private final String tag = "BannerPagerAdapter";
    
    private GenericDraweeHierarchy hierarchy;
    private Drawable placeholder;
    private Drawable fallback;

    /**
     * Registers this adapter as the pager's page-change listener and turns looping on; a null
     * pager skips both.
     */
    public BannerPagerAdapter(Context context, LoopViewPager pager,
            DotView dotView, View.OnClickListener listener) {
        super();
        this.context = context;
        this.dotView = dotView;
        this.pager = pager;
        this.clickListener = listener;
        if (pager != null) {
            pager.setOnPageChangeListener(this);
            pager.setLoopEnable(true);
        }
    }

    public abstract void bindImage(SimpleDraweeView sdv, int position);
    
    private Context context;
    /** DotView各点数与滚动页数联动 */
    private DotView dotView;
    private LoopViewPager pager;
    private View.OnClickListener clickListener;
    private ArrayList<T> items = new ArrayList<T>();
    // ===========================================================
    // super override 
    // ===========================================================
    @Override
    public int getCount() {
        // Reads under the same lock that setItems takes while it replaces or clears the list.
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public void notifyDataSetChanged() { super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = null;
        // With no items, no view is added and null is returned as the page object.
        if (!items.isEmpty()) {
            T item = items.get(position);
            view = new SimpleDraweeView(context);
            // The item is stored as the view's tag, so the one shared click listener can read
            // which item was tapped.
            view.setTag(item);
            view.setOnClickListener(clickListener);
            Resources res = container.getResources(); 
            // Loaded on first use and reused for every page this adapter creates.
            if (placeholder == null) placeholder = res.getDrawable(R.drawable.xg_bg_logo_750);
            // If setting the placeholder fails, the view keeps its default placeholder.
            try {
				view.getHierarchy().setPlaceholderImage(placeholder);
			} catch (Throwable t) {
				// 不处理，使用default占位图
			}
            bindImage(view, position);
            container.addView(view);
        }
        return view;
    }
    
    public T getItem(int position) {
        return items.get(position);
    }
    
    /**
     * A null list clears the current items; a non-null list is kept by reference, not copied. This
     * does not notify the pager; clear() calls notifyDataSetChanged afterwards.
     */
    public void setItems(ArrayList<T> items, boolean autoScroll) {
        synchronized (this.items) {
            if(items == null) {
                this.items.clear();
            } else {
                this.items = items;
            }
        }
        if (dotView != null) {
            dotView.setCount(this.items.size());
            dotView.postInvalidate();
        }
        // The dot count already follows the new size; the timer is then restarted from a full
        // interval.
        this.autoScroll = autoScroll;
        // 设置完成立刻重置定时 
        scheduleAutoScroll();
    }
    
    @Override
    public int getItemPosition (Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so replaced
        // items get new views.
        return POSITION_NONE;
    }
    
    /**
     * 清空页对象
     */
    public void clear() {
        setItems(null, false);
        notifyDataSetChanged();
    }
    
    // ===========================================================
    // 滚动相关:用于支持图片滚动 添加dotView与view pager 联动
    // ===========================================================
    private boolean autoScroll = false;
    /**
     * Package-private so AutoScrollTask can read it; set by selectPage on timer ticks and by
     * onPageSelected on swipes.
     */
    int currentPosition = 0;
    /**
     * 4 * 1000 = 4000 ms between automatic page advances.
     */
    private int intervalMillis = 4 * 1000;
    /**
     * Created when the adapter is constructed, so the task runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable autoScrollTask = new AutoScrollTask(this);
    
    /** 启动自动滚定时 */
    final void scheduleAutoScroll() {
        // dotView == null 说明无需滚动
        if (dotView != null && autoScroll && getCount() != 0) {
            // Removing first keeps at most one pending tick, so repeated setItems or resume calls
            // do not stack timers.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, intervalMillis);
        }
    }
    /** 重置定时滚动 */
    public void resume() {
        scheduleAutoScroll();
    }
    
    /** 停止自动滚定时 */
    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        // Also drops any other pending posts on this handler.
        handler.removeCallbacksAndMessages(null);
    }
    

    /** 析构方法 */
    public void destroy() {
        // The timer is stopped first; clear() also sets autoScroll to false, so a later resume()
        // does not restart scrolling.
        stopAutoScroll();
        clear();
        if (pager != null) {
            pager.removeAllViews();
            pager.clearAnimation();
            // Detaches this adapter so the pager stops calling back into it.
            pager.setOnPageChangeListener(null);
        }
    }
    
    /** 
     * 关联选中dotView和ViewPager状态 
     */
    final void selectPage(int position) {
        // 自动滚动时选中相应圆点
        try {
        	// Exceptions are logged and swallowed, and AutoScrollTask still reschedules the next
        	// tick after this returns.
        	currentPosition = position;
        	if (pager instanceof LoopViewPager) {
        		pager.setCurrentItem(currentPosition);
        	} else {
        		pager.setCurrentItem(currentPosition);
        	}
        	dotView.setCurrentItem(position);
        	dotView.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===========================================================
    // 滚动监听处理 
    // ===========================================================
    /**
     * This method will be invoked when the current page is scrolled, either
     * as part of a programmatically initiated smooth scroll or a user
     * initiated touch scroll.
     * 
     * @param position Position index of the first page currently being
     *                 displayed. Page position+1 will be visible if positionOffset is
     *                 nonzero.
     * @param offset Value from [0, 1) indicating the offset from the page at position.
     * @param offsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (LogUtil.debugEnabled) Log.i(tag, "onPageScrolled:" 
                + position + "," + offset + "," + offsetPixels);
        if (dotView != null) {
            dotView.onPageScrolled(position, offset, offsetPixels);
        }
    }
    
    /** 
     * This method will be invoked when the scroll state changes from either
     * touch or programmatic scrolling to the idle state.
     *     
     * @param state a constant indicating the state that the scroll is in.
     *                 Can only be one of SCROLL_STATE_IDLE (settled in its final position),
     *                 SCROLL_STATE_DRAGGING (in response to user touch), or
     *                 SCROLL_STATE_SETTLING (transition to a final resting position)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (LogUtil.debugEnabled) Log.d(tag, "onPageScrollStateChanged:" + state);
        if (dotView != null) dotView.onPageScrollStateChanged(state);
    }


    /**
     * This method will be invoked when a new page becomes selected. <br/>
     * Animation is not necessarily complete.
     */
    @Override
    public void onPageSelected(int position) {
        if (LogUtil.debugEnabled) Log.e(tag, "onPageSelected:" + position + "." );
        if (dotView != null) dotView.onPageSelected(position);
        // The next automatic tick advances from the page the user landed on.
        currentPosition = position;
    }
}
