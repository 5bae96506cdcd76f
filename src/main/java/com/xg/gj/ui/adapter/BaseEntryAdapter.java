/*
 * Base list adapter that holds entries of a BaseEntry subtype together with a multi-selection
 * list. Rows are read through getEntry, which returns null past the end. getItem delegates to
 * getEntry, and item ids are the positions. Selection changes made inside the adapter go through
 * selectionForwarder, which records them in selected and then tells the external
 * selectionListener. Of the item mutators, only clearAll calls notifyDataSetChanged, so callers of
 * the others must refresh the list themselves.
 */
package com.xg.gj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryList;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 列表adapter基类，支持条目选择 <br/>
 */
public abstract class BaseEntryAdapter<T extends BaseEntry>
        extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> items;
	protected LayoutInflater inflater;
	
	public BaseEntryAdapter(Context context) {
		this.items = new ArrayList<T>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
		
	/**
	 * The given list is stored as the backing list without copying, so later addItem or clearItems
	 * calls change the caller's list too.
	 */
	public BaseEntryAdapter(ArrayList<T> list, Context context) {
		this.items = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// 选择封装
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// 支持多选
	protected EntryList selected = new EntryList();
	/**
	 * Passes this adapter in so that forwarded selections update selected before reaching
	 * selectionListener.
	 */
	protected SelectionListener<BaseEntry> selectionForwarder = new SelectionForwarder(this);
	protected SelectionListener<BaseEntry> selectionListener;
	protected OnOrderActionListener listener;
	
	/**
	 * 更新选中条目 
	 */
	public void updateSelection(BaseEntry entry, boolean selected) {
		// Adding an entry that is already present is ignored, so selected never holds duplicates.
		if (selected) {
			if (!this.selected.contains(entry)) {
				this.selected.add(entry);
			}
		} else {
			this.selected.remove(entry);
		}
	}
	public void setSelectionListener(SelectionListener<BaseEntry> sl) {
		this.selectionListener = sl;
	}
	/**
	 * 外部操作监听
	 * @param listener
	 */
	public void setListener(OnOrderActionListener listener) {
		this.listener = listener;
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// 列表相关
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}
	/**
	 * 取得某个位置的条目
	 */
	public T getEntry(int position) {
		// A position at or beyond the size yields null instead of an exception, and so does a null
		// list.
		if ((items == null) || (position >= items.size()))
			return null;
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	

	public List<T> getItems() {
		return items;
	}
	
	public void addItem(T item) {
		if (item == null) return;
		items.add(item);
	}
	/**
	 * Unlike clearItems, this also refreshes the attached list view.
	 */
	public void clearAll() {
		items.clear();
		notifyDataSetChanged();
	}
	public void clearItems() {
		items.clear();
	}
	public void addItems(List<T> list) {
		items.addAll(list);
	}
}
