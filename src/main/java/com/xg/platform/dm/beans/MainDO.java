/*
 * Holds one item's image URL, name and topic id for display.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

public class MainDO extends BaseEntry {

	public static final long serialVersionUID = -3350686983945939280L;
	public String imgurl;
	public String name;
	public String tid;

}
