/*
 * Implemented by entry views; EntryAdapter sets the listener on every getView, typed to BaseEntry
 * whatever E is.
 */
package com.alrilia.entry.view;

import com.alrilia.entry.model.BaseEntry;

/**
 * 可选择的视图：把条目上的操作报告给监听器
 */
public interface Selectable<E> {
	public void setSelectable(boolean selectable);

	public void setXSelected(boolean selected);

	public void setSelectionListener(SelectionListener<BaseEntry> listener);
}
