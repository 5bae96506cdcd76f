/*
 * Sorts BaseEntry objects by ascending entryCompare(), returning -1, 0 or 1. The keys are compared
 * with < and > instead of subtracting two longs, which could overflow.
 */
package com.alrilia.entry.model;

import java.util.Comparator;

/**
 * 根据entryCompare()升序排列
 * 
 */
public class EntryCompareAsc implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareEntries((BaseEntry) lhs, (BaseEntry) rhs);
	}

	public int compareEntries(BaseEntry left, BaseEntry right) {
		long leftKey;
		long rightKey;

		leftKey = left.entryCompare();
		rightKey = right.entryCompare();

		if (leftKey < rightKey) {
			return -1;
		} else if (leftKey > rightKey) {
			return 1;
		} else {
			return 0;
		}
	}
}
