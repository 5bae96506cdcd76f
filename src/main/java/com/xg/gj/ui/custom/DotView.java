/*
 * Draws a row of page-indicator dots centred horizontally, with one selected dot drawn over them
 * that slides with the pager scroll offsets reported through PageChangeListener. Attributes set
 * the dot count, the spacing and a style that picks one of two drawable pairs. calculateLayout
 * turns count, size, spacing, width and current item into the pixel origins used by onDraw. These
 * origins stay unset, with startX at -1, until the view has a width, and onDraw recomputes them on
 * the first draw.
 */
package com.xg.gj.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.xg.gj.R;

public class DotView extends View implements PageChangeListener{

    private static final int STYLE_ADS = 1;
    private final int defaultSpacing = 20;

    private int style;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    private int count;
    private int currentItem;
    private int dotOffset;
    private int dotSize;

    private float startX;
    private float centerY;
    private float baseX;
    private Paint paint;
    private float positionOffset;

    private int scrollDirection;
    /**
     * Only the first reported offset decides the direction: below 0.3 gives 1, above 0.7 gives -1,
     * and anything in between leaves it at 0 so the next offset is tried.
     */
    private final float lowThreshold = 0.3f;
    private final float highThreshold = 0.7f;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DotView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startX = -1;
        centerY = 0;
        baseX = 0;
        scrollDirection = 0;

        count = 0;
        currentItem = 0;
        dotOffset = 0;
        dotSize = 0;

        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.dot_view);

        try {
            count = typedArray.getInt(R.styleable.dot_view_dot_total, 0);
            // Spacing falls back to 20 pixels when the attribute is absent; the dot size always
            // comes from a dimension resource, not an attribute.
            dotOffset = (int) typedArray.getDimension(R.styleable.dot_view_dot_spacing,defaultSpacing);
            dotSize = getResources().getDimensionPixelSize(R.dimen.xg_dot_height);
            style = typedArray.getInt(R.styleable.dot_view_dot_type, STYLE_ADS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        typedArray.recycle();
        currentItem = 0;

        if (STYLE_ADS == style) {
            normalDrawable = getResources().getDrawable(R.drawable.xg_dot_ads_normal);
            selectedDrawable = getResources().getDrawable(R.drawable.xg_dot_ads_selected);
        } else {
            normalDrawable = getResources().getDrawable(R.drawable.xg_dot_detail_normal);
            selectedDrawable = getResources().getDrawable(R.drawable.xg_dot_detail_selected);
        }
        // Before the first layout the width is normally 0, so this call leaves startX at -1 and
        // onDraw recomputes it.
        calculateLayout();

    }

    protected void onDraw(Canvas canvas) {
        if (count > 0) {
            if (startX < 0) calculateLayout();

            float dotX = startX;
            int stepX = dotSize + dotOffset;

            // Draws the normal dots left to right. dotX advances only between dots, so after the
            // loop it holds the x of the last dot, which is the upper bound for the selected dot.
            for (int i = count - 1; i >= 0; i--) {
                normalDrawable.setBounds((int)dotX, (int)centerY, (int)dotX+dotSize, (int)centerY+dotSize);
                normalDrawable.draw(canvas);
                if (i > 0)  dotX += stepX;
            }

            // Selected dot follows the scroll offset, clamped between the first and last dot
            float baseX = this.baseX + (stepX * scrollDirection * positionOffset);
            if (baseX < startX) baseX = startX;
            else if (baseX > dotX) baseX = dotX;

            // Example: stepX 30, stored baseX 115, direction 1 and offset 0.5 give 130, halfway to
            // the next dot. The same values with direction -1 give 100, which is clamped up to a
            // startX of 115.
            selectedDrawable.setBounds((int)baseX, (int)centerY, (int)baseX+dotSize, (int)centerY+dotSize);
            selectedDrawable.draw(canvas);
        }
    }

    private void calculateLayout() {
        int width = getWidth();
        if (width > 0) {
            // Integer arithmetic: width 300, dot size 10 and spacing 20 with 3 dots give a row of
            // 30*3-20 = 70 pixels and startX (300-70)/2 = 115. With current item 1, baseX is
            // 115+30 = 145. centerY is used as the top of every dot's bounds.
            startX = (width - ((dotSize + dotOffset) * count - dotOffset)) / 2;
            centerY = dotSize / 2;
            baseX = startX + (currentItem * (dotSize + dotOffset));
        }
    }

    public void setCount(int viewPagerCount) {
        this.count = viewPagerCount;
        calculateLayout();
    }

    public int getCount() {
        return this.count;
    }

    public void setDotOffset(int dotOffset) {
        this.dotOffset = dotOffset;
        calculateLayout();
    }

    /**
     * Clamps to 0..count-1. With count 0 the upper clamp wins, so any non-negative input becomes
     * -1.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        if (this.currentItem < 0) this.currentItem = 0;
        else if (this.currentItem > count - 1) this.currentItem = count - 1;

        calculateLayout();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The direction is fixed once from the first offset seen
        if (scrollDirection == 0) {
            if (positionOffset < lowThreshold)
                scrollDirection = 1;
            else if (positionOffset > highThreshold)
                scrollDirection = -1;
        }

        this.positionOffset = positionOffset;

        // On the first page moving in direction -1, or on the last page moving in direction 1, the
        // offset is zeroed so the selected dot stays on the end dot.
        if(currentItem == 0 && scrollDirection == -1){
            this.positionOffset = 0;
        }else if(currentItem == count-1 && scrollDirection==1){
            this.positionOffset = 0;
        }

        // When the pager reports a new position, baseX is recomputed from it before the redraw.
        // postInvalidate also works when this is called off the UI thread.
        if (currentItem != position) {
            currentItem = position;
            calculateLayout();
        }
        postInvalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
