/*
 * Click handler for a DetailHeaderView picture: it puts the clicked view's id into the goods as
 * the index, tags the goods with the product-picture action, and passes them to the header's
 * listener.
 */
package com.xg.gj.ui.widget.goods;

import android.view.View;

import com.alrilia.entry.model.EntryIntent;

class HeaderPicClickListener implements View.OnClickListener {
    final DetailHeaderView header;

    HeaderPicClickListener(DetailHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        final EntryIntent intent = new EntryIntent("XG.ACTION_DETAIL_PRODUCT_PIC");
        // goods and listener are read from the header at click time, so both must be set before
        // the first click.
        header.goods.setIndex(v.getId());
        header.goods.setIntent(intent);
        header.listener.onSelected(header.goods, true);
    }
}
