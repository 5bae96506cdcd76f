/*
 * Carries one region's id, name and type, plus a header-row flag.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 地区信息封装
 * 
 */
public class AreaTO extends BaseEntry {

	public String id;
	public String name;
	public String type;
	public boolean isHead;
}
