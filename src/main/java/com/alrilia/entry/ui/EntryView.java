package com.alrilia.entry.ui;

import com.alrilia.entry.selection.EntrySelectable;

import java.util.ArrayList;

/**
 * Display contract for entries of type E, which are also selectable through EntrySelectable.
 */
public interface EntryView<E> extends EntrySelectable<E> {

	/**
	 * 显示实体
	 */
	public void showEntry(E entry, boolean showType);

	/**
	 * 显示实体集合
	 */
	public void showEntries(ArrayList<E> entries, boolean showType);

	public ArrayList<E> getEntries();

}
