/*
 * Holds one payment option's name, id, code and selection flag.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 类功能说明：变现支付方式展示<br>
 */
public class PayWayDO extends BaseEntry {
	public String name;
	public String id;
	public String code;
	public boolean isSelected;
}
