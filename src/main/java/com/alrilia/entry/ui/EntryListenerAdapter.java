/*
 * Forwards each selection change to the owning EntryController: first to its onEntryChanged, then
 * to its selectionListener if one is set.
 */
package com.alrilia.entry.ui;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.SelectionListener;

/**
 * 将Entry的变化转发给owner及其监听器
 */
class EntryListenerAdapter implements SelectionListener<BaseEntry> {
	
	final EntryController owner;
	
	EntryListenerAdapter(EntryController owner){
		this.owner = owner;
	}
	
	@Override
	public void onSelected(BaseEntry entry, boolean selected) {
		owner.onEntryChanged(entry, selected);
		
		if(owner.selectionListener != null){
			owner.selectionListener.onSelected(entry, selected);
		}
	}
}
