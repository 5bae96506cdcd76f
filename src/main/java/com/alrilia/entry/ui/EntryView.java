package com.alrilia.entry.ui;

import com.alrilia.entry.view.Selectable;

import java.util.ArrayList;

/**
 * Display contract for entries of type E, which are also selectable through Selectable.
 */
public interface EntryView<E> extends Selectable<E> {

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
