/*
 * Holds one order's summary fields as strings together with its product rows as MyOrderLineDO
 * items.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

import java.util.ArrayList;

public class OrderListDO extends BaseEntry {
	public String ordercount;
	public ArrayList<MyOrderLineDO> lines;
	public String linecount;
	public String status;
	public String statusdesc;
	public String payway;
	public String paywaydesc;
	public String ordercode;
	public String ordertime;
	public String ordertype;
	public String orderprice;
	public String channelid;
}
