/*
 * Holds one spec group's id, its name and its list of GroupDetailsDO entries. Only getters are
 * declared, and getGroupdetails returns the stored list itself, not a copy.
 */
package com.xg.platform.dm.beans;

import java.util.ArrayList;

/**
 * 商品的规格分组，如颜色，其规格详情如红色、蓝色
 */
public class SpecDO extends FlowEntry {
	private static final long serialVersionUID = 1L;
	private String groupid;
	private String groupname;
	private ArrayList<GroupDetailsDO> groupdetails;

	public String getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public ArrayList<GroupDetailsDO> getGroupdetails() {
		return groupdetails;
	}
}
