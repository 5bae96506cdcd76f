/*
 * Abstract BaseAdapter that holds the outer selection listener in a package-visible field, so
 * classes of this package can reach it, and offers a no-op onEntryChanged hook for subclasses.
 */
package com.alrilia.entry.ui;

import android.widget.BaseAdapter;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.SelectionListener;

/**
 * 条目控制：持有外部监听器，条目的变化先交给onEntryChanged，再由EntryListenerAdapter转发给监听器
 */
public abstract class EntryController extends BaseAdapter {
	/** 外部监听器 */
	SelectionListener<BaseEntry> selectionListener;

	public void setSelectionListener(SelectionListener<BaseEntry> listener) {
		this.selectionListener = listener;
	}

	/**
	 * 条目变化时调用，子类可在此处理；默认不处理
	 */
	public void onEntryChanged(BaseEntry entry, boolean selected) {
	}
}
