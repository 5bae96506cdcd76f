/*
 * Records a selection change in the adapter's own selection list first, then hands the same item
 * and flag to the external selectionListener if one is set.
 */
package com.xg.gj.ui.adapter;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;

/** 选择转发器：用于合并内部选择与外部监听调用 */
class SelectionForwarder implements SelectionListener<BaseEntry> {
    final BaseEntryAdapter adapter;
    
    SelectionForwarder(BaseEntryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(BaseEntry item, boolean selected) {
        // Runs before the external call, so the listener already sees the updated selection list.
        adapter.updateSelection(item, selected);
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelected(item, selected);
        }
    }   
}
