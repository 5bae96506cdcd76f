/*
 * Describes one tab of the coupon navigation. It holds a label, an int group flag whose 0, 1 and 2
 * values line up with CouponDO's "0", "1" and "2" status codes, and a value type string that
 * defaults to "coupon".
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 优惠券导航数据对象
 * 
 */
public class CouponNavTO extends BaseEntry {
	
	public static final String VALUE_TYPE = "coupon";
	public static final int TYPE_AVAILABLE = 0;	
	public static final int TYPE_USED = 1;
	public static final int TYPE_EXPIRED = 2;
	

	/**
	 * 导航名称显示内容
	 */
	public String navName;
	
	/**
	 * 导航分组标志
	 */
	public int flag = TYPE_AVAILABLE;
	
	/**
	 * 导航功能标记
	 */
	public String valueType = VALUE_TYPE;
	
	
	public CouponNavTO(String navName, int flag, String valueType) {
		this.navName = navName;
		this.flag = flag;
		this.valueType = valueType;
	}
}
