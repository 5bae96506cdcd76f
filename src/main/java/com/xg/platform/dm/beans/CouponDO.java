/*
 * Represents one coupon as parsed fields, with string status codes, a selection flag and an
 * order-page flag. getScopeDesc joins the scope lines for display. Equality needs the inherited
 * equals check to pass and then compares cid alone, and hashing uses cid alone.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

import java.util.ArrayList;

/**
 * 卡券状态：0表示未使用，1表示已使用，2表示已过期 <br>
 * 
 * 类功能说明：优惠券模块的数据对象<br>
 */
public class CouponDO extends BaseEntry {

	/**
	 * 可用状态
	 */
	public static final String TYPE_AVAILABLE = "0";
	/**
	 * 已使用
	 */
	public static final String TYPE_USED = "1";
	/**
	 * 已过期
	 */
	public static final String TYPE_EXPIRED = "2";
	
	/**
	 * 固定规则
	 */
	public static final String VALUE_COUPON = "coupon";

	public String cid;
	public String type;
	public String validtime;
	public String status;

	public String name;
	public String price;
	public String rule;
	public ArrayList<String> scope;
	public boolean isLast;//最后一个
	public boolean isSelected = false;
	
	/**
	 * 类型
	 */
	public String valueType = VALUE_COUPON;
	
	/**
	 * 区分是否为订单页面所进入的优惠券（选择优惠券使用）
	 */
	public boolean isForOrder; 

	public CouponDO() {

	}

	public CouponDO(String name, String price) {
		this.name = name;
		this.price = price;
	}

	/**
	 * 转换方法，拼接scope部分
	 */
	public String getScopeDesc() {
		// Gives an empty string when scope is null; otherwise joins entries with newlines and no
		// trailing break, so ["A","B"] gives "A\nB".
		String value = "";
		if (scope == null) {
			return value;
		}

		StringBuilder sb = new StringBuilder();
		String temp = "";
		int length = scope.size();
		for (int i = 0; i < length; i++) {
			temp = scope.get(i);
			sb.append(temp);

			if (i != length - 1) {
				sb.append("\n");
			}
		}

		value = sb.toString();
		return value;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean equals = true;
		if (this == object) {
			equals = true;
		} else if (object == null || getClass() != object.getClass()) {
			equals = false;
		} else if (!super.equals(object)) {
			equals = false;
		} else {
			CouponDO temp = (CouponDO) object;
			
			// Two coupons whose cid values are both null count as equal here, once the superclass
			// check has passed.
			if (cid != null? !cid.equals(temp.cid) : temp.cid != null) {
				equals = false;
			} 
		}
		
		return equals;
	}
	
	@Override
	public int hashCode() {
		// Uses cid alone, so coupons equal under equals share a hash; a null cid hashes to 0.
		return cid != null ? cid.hashCode() : 0;
	}
}
