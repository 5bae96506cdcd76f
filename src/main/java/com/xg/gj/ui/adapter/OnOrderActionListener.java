/*
 * Callback that receives the order entry an action was taken on.
 */
package com.xg.gj.ui.adapter;

import com.alrilia.entry.model.BaseEntry;

public interface OnOrderActionListener{
	/**
	 * 订单操作回调
	 */
	public void onOrderAction(BaseEntry line);
}
