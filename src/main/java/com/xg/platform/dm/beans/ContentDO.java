/*
 * Holds an ad's linked content: display text plus a topic id and a SKU.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

public class ContentDO extends BaseEntry {
	public String text;
	public String tid;
	/**
	 * 用于区分单品(对应商品sku)或专题(对应活动tid)
	 */
	public String sku;

}
