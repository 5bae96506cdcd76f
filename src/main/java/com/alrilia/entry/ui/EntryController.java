package com.alrilia.entry.ui;

import android.widget.BaseAdapter;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryList;
import com.alrilia.entry.view.SelectionListener;

/**
 * 条目控制：记录被选中的条目，并持有外部监听器（由 EntryListenerAdapter 转发）
 */
public abstract class EntryController extends BaseAdapter {
	/** 外部监听器 */
	SelectionListener<BaseEntry> selectionListener;
	/** 选中的条目 */
	protected EntryList selected = new EntryList();

	public void setSelectionListener(SelectionListener<BaseEntry> listener) {
		this.selectionListener = listener;
	}

	/**
	 * 更新选中条目
	 */
	public void onEntryChanged(BaseEntry entry, boolean selected) {
		if (!selected) {
			this.selected.remove(entry);
		} else if (!this.selected.contains(entry)) {
			this.selected.add(entry);
		}
	}
}
