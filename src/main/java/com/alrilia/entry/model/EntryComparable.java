package com.alrilia.entry.model;

/**
 * 实体比较时使用
 * 
 */
public interface EntryComparable {
	/** 比较器根据此返回值来比较 */
	public long entryCompare();
}
