/*
 * Serializable base for list entries and beans that only stores a view class name, an intent, a
 * selection flag and an index, which EntryAdapter and the entry views read. Apart from a constant
 * comparison key and a debug print, it holds no logic of its own.
 */
package com.alrilia.entry.model;

import android.util.Log;

import java.io.Serializable;

/**
 * 实体基类：所有列表条目和数据bean的父类，带展示用的视图名、动作、选中状态和序号
 */
public class BaseEntry implements Serializable, ViewNamed, EntryIntentHolder, Selectable, Indexed,
		EntryComparable {
	private static final long serialVersionUID = 1L;

	/** 展示此条目的视图类名 */
	private String viewName;
	/** 条目上的动作 */
	private EntryIntent intent;
	/**
	 * Boxed and starts as FALSE, but setSelection accepts null, so any reader that unboxes it must
	 * check for null first.
	 */
	private Boolean selection = Boolean.FALSE;
	private int index;

	@Override
	public String getViewName() {
		return viewName;
	}

	@Override
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	@Override
	public EntryIntent getIntent() {
		return intent;
	}

	@Override
	public void setIntent(EntryIntent intent) {
		this.intent = intent;
	}

	@Override
	public Boolean getSelection() {
		return selection;
	}

	@Override
	public void setSelection(Boolean selection) {
		this.selection = selection;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public long entryCompare() {
		return 0;
	}

	public void print() {
		Log.d("BaseEntry", toString());
	}
}
