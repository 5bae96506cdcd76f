/*
 * Keeps entries in an ordered list and, for each row, reuses or creates a view chosen by the
 * entry's view class name. It then hooks selectable views to the forwarder, which passes their
 * events on to the controller's listener, and binds the entry into the view. add and clear change
 * only the list; the list view redraws after notifyDataSetChanged.
 */
package com.alrilia.entry.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;

import java.util.ArrayList;

/**
 * 通用条目adapter：每个条目的 getViewName() 是展示它的视图类名，视图由其 (Context) 构造器创建
 */
public class EntryAdapter extends EntryController {
	private final Context context;
	private final ArrayList<BaseEntry> entries = new ArrayList<BaseEntry>();
	private final EntryListenerAdapter forwarder = new EntryListenerAdapter(this);

	public EntryAdapter(Context context) {
		this.context = context;
	}

	public void add(BaseEntry entry) {
		entries.add(entry);
	}

	public void clear() {
		entries.clear();
	}

	public BaseEntry getEntry(int position) {
		return entries.get(position);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so ids are not stable across add or clear.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseEntry entry = getEntry(position);
		View view = convertView;
		// A recycled view is reused only when it is of the class this entry names.
		if (view == null || !view.getClass().getName().equals(entry.getViewName())) {
			try {
				// A missing class, a null name or a class without a public (Context) constructor
				// all end in the IllegalStateException below.
				view = (View) Class.forName(entry.getViewName()).getConstructor(Context.class)
						.newInstance(context);
			} catch (Exception e) {
				throw new IllegalStateException("no view for " + entry.getViewName(), e);
			}
		}
		if (view instanceof Selectable) {
			((Selectable<BaseEntry>) view).setSelectionListener(forwarder);
		}
		((BindableView<BaseEntry>) view).bind(entry);
		return view;
	}
}
