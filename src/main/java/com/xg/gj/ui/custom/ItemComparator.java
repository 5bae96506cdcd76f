/*
 * Orders LoopViewPager items by ascending position, returning the difference of the two positions.
 */
package com.xg.gj.ui.custom;

import java.util.Comparator;

final class ItemComparator implements Comparator<LoopViewPager.ItemInfo> {
    public int compare(LoopViewPager.ItemInfo lhs, LoopViewPager.ItemInfo rhs) {
        return compareByPosition(lhs, rhs);
    }

    public int compareByPosition(LoopViewPager.ItemInfo lhs, LoopViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
