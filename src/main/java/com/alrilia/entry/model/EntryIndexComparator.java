/*
 * Sorts BaseEntry objects by descending entryCompare(); when keys are equal, the entry with the
 * larger index comes first.
 */
package com.alrilia.entry.model;

import java.util.Comparator;

/**
 * 根据entryCompare()降序排列
 */
public class EntryIndexComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByIndex((BaseEntry) lhs, (BaseEntry) rhs);
	}

	public int compareByIndex(BaseEntry left, BaseEntry right) {
		int result = -1;
		long leftKey;
		long rightKey;
		int cValue = 0;

		leftKey = left.entryCompare();
		rightKey = right.entryCompare();

		if (leftKey > rightKey) {
			cValue = -1;
		}

		if (leftKey < rightKey) {
			cValue = 1;
		}

		// On equal keys cValue is 0: indices 1 vs 2 give 1, 2 vs 1 keep -1, and equal indices give
		// 0.
		if (leftKey == rightKey) {
			if (left.getIndex() <= right.getIndex()) {
				result = cValue;
			}

			if (left.getIndex() < right.getIndex()) {
				result = 1;
			}
		} else {
			result = cValue;
		}

		return result;
	}
}
