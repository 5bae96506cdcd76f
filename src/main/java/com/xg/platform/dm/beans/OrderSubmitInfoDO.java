/*
 * Holds checkout totals as strings and the products grouped under WareHouseDO items.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;
import com.xg.platform.util.ParseUtil;

import java.util.ArrayList;

public class OrderSubmitInfoDO extends BaseEntry {
	public String disprice; 
	public String freight;
	public String taxes;
	public String price;
	public String itemsprice;

	public ArrayList<WareHouseDO> productinfo;

	public OrderSubmitInfoDO() {

	}

	/**
	 * True only when taxes parses to more than 50, so "50" gives false.
	 */
	public boolean haveSeaTax() {
		boolean b = false;

		float tax = ParseUtil.parseFloat(taxes);
		if (tax > 50.0F) {
			b = true;
		}

		return b;
	}
}
