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
		long oei;
		long nei;
		int cValue = 0;

		oei = left.entryCompare();
		nei = right.entryCompare();

		// Signs are inverted to give descending order: a key of 9 sorts before 4.
		if (oei > nei) {
			cValue = -1;
		}

		if (oei < nei) {
			cValue = 1;
		}

		if (oei == nei) {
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
