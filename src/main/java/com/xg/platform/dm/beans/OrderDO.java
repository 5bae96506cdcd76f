/*
 * Holds payment request fields for an order along with its code and price.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

public class OrderDO extends BaseEntry {
	public String appid;
	public String partnerid;
	public String timestart;
	public String prepayid;
	public String orderinfo;
	public String noncestr;
	public String signedinfo;
	public String payid;
	public String ordercode;
	public String price;

	/**
	 * Keeps the first 10 characters of timestart, so "123456789012" becomes "1234567890"; shorter
	 * or null values come back unchanged.
	 */
	public String getTimeStamp() {
		String stamp = timestart;
		if (timestart != null && timestart.length() >= 10) {
			stamp = timestart.substring(0, 10);
		}
		return stamp;
	}
}
