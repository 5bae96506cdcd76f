/*
 * Represents one product row of an order. It carries the product fields plus p_-prefixed
 * order-level fields such as type, time, price and code, along with a position view type and a
 * last-row flag.
 */
package com.xg.platform.dm.beans;

import java.util.ArrayList;

public class MyOrderLineDO extends OrderStatusTO {
	public static final int VIEW_START = 0;
	public static final int VIEW_END = 1;
	public static final int VIEW_CENTER = 2;

	public int viewType = VIEW_START;

	public String tid;
	public String sku;
	public String p_status;
	public String p_statusdesc;
	public String name;
	public String price;
	public String imgurl;
	public String count;
	public String lineprice;

	public String p_ordertype;
	public String p_channelid;
	public String p_linecount;
	public String p_orderprice;
	public String p_ordertime;
	public String p_payway;
	public String p_ordercode;

	public ArrayList<String> specs;
	public boolean isLast;
}
