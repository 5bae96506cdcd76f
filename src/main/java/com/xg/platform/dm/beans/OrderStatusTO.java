package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 订单状态
 */
public class OrderStatusTO extends BaseEntry {

	/**
	 * 订单取消
	 */
	public static final String STA_CANCELED = "0";
	/**
	 * 订单待支付
	 */
	public static final String STA_NOT_PAID = "2";
	/**
	 * 订单完成支付
	 */
	public static final String STA_PAID = "4";
	/**
	 * 订单已经发货
	 */
	public static final String STA_SHIPPED = "5";
	/**
	 * 订单完成
	 */
	public static final String STA_COMPLETED = "6";
}
