/*
 * Measures its children against its own spec, then walks them in order. Each child is placed after
 * the previous one plus horizontal spacing, and a new line starts one line height plus vertical
 * spacing lower when the child would pass the available width. The walk in arrange runs twice:
 * from onMeasure only to get the content height and the widest line, kept in lineWidth, and from
 * onLayout to position the children. Gone children are skipped in both passes.
 */
package com.xg.gj.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: places its children left to right and wraps to a new line when the next one does
 * not fit (the spec tags of FlowGroupView).
 */
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    /** Widest line of the last arrange pass. */
    private int lineWidth;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 同一行相邻子 View 的间距 (px) */
    public void setHorizontalSpacing(float pixels) {
        horizontalSpacing = Math.round(pixels);
        requestLayout();
    }

    /** 行间距 (px) */
    public void setVerticalSpacing(float pixels) {
        verticalSpacing = Math.round(pixels);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        // Without a width limit, every child goes on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - paddingH;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        int height = arrange(maxWidth, false) + getPaddingTop() + getPaddingBottom();
        // Width is the widest line plus padding and height is the summed lines, each clamped by
        // resolveSize to the parent's spec.
        setMeasuredDimension(resolveSize(lineWidth + paddingH, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the children line by line within maxWidth, placing them when layout is true.
     * Returns the height of the content.
     */
    private int arrange(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // 放不下则换行 (每行至少放一个)
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            // Taken before spacing is added, so a trailing gap never counts toward the width.
            lineWidth = Math.max(lineWidth, x + w);
            lineHeight = Math.max(lineHeight, h);
            x += w + horizontalSpacing;
        }
        return y + lineHeight;
    }
}
