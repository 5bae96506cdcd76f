/*
 * Serializable pair of a group id and a spec id with getters only; no setter or constructor here
 * fills them.
 */
package com.xg.platform.dm.beans;

import java.io.Serializable;

/**
 * sku的一项规格：所属规格分组的id和规格详情的id
 */
public class SkuDetailDO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupid;
	private String specid;

	public String getGroupid() {
		return groupid;
	}

	public String getSpecid() {
		return specid;
	}
}
