/*
 * Describes one order navigation tab as a label and an int flag. The flag defaults to TYPE_ALL,
 * but the only constructor sets it explicitly, and the setters let both values change later.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 存放订单主页信息实体类
 */
public class OrderNavTO extends BaseEntry {

	/**
	 * 全部订单
	 */
	public static final int TYPE_ALL = 0;
	/**
	 * 未付款
	 */
	public static final int TYPE_NOT_PAID = 1;	
	/**
	 * 已发货
	 */
	public static final int TYPE_NOT_RECEIVED = 2;
	
	/**
	 * 导航名称显示内容
	 */
	private String navName;
	
	private int flag = TYPE_ALL;
	
	public OrderNavTO(String navName, int flag) {
		this.navName = navName;
		this.flag = flag;
	}
	
	public String getNavName() {
		return navName;
	}
	
	public void setNavName(String navName) {
		this.navName = navName;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}

}
