/*
 * A single callback carrying the entry and its new selected flag.
 */
package com.alrilia.entry.view;

/**
 * 条目选择监听：条目的动作由 entry.getIntent().getAction() 给出
 */
public interface SelectionListener<E> {
	public void onSelected(E entry, boolean selected);
}
