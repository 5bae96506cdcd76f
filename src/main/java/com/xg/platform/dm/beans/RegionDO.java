package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 地区DO
 * */
public class RegionDO extends BaseEntry{
	/** 地区名称 */
	public String name;
	/** 地区编码 */
	public String code;
}
