/*
 * Callback that takes a new quantity; DetailSelectSpecView implements it to show and store the
 * count.
 */
package com.xg.gj.ui.widget.goods;

public interface CountListener {
    void setCount(int count);
}
