/*
 * Click handler for an order row: it tags the order line with an order-detail EntryIntent and
 * passes it to the owning adapter's selection listener. It does nothing when the adapter has no
 * listener set.
 */
package com.xg.gj.ui.adapter;

import android.view.View;

import com.alrilia.entry.model.EntryIntent;
import com.xg.platform.dm.beans.MyOrderLineDO;

/**
 * 订单详情点击事件监听<br>
 * 显示,查看订单详情
 * 
 */
class OrderDetailClickListener implements View.OnClickListener {
	final OrderLineAdapter adapter;
	final MyOrderLineDO orderLine;

	OrderDetailClickListener(OrderLineAdapter adapter, MyOrderLineDO orderLine) {
		this.adapter = adapter;
		this.orderLine = orderLine;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectionListener != null) {
			EntryIntent intent = new EntryIntent("XG.ACTION_ORDER_DETAIL");
			orderLine.setIntent(intent);
			adapter.selectionListener.onSelected(orderLine, true);
		}
	}
}
