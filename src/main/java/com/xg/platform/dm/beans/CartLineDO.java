/*
 * Extends a goods record with cart data. It adds a line price and a selected flag held as the
 * string "1" or "0". It also adds a last-in-shop marker and a view type that picks how the row is
 * drawn in the per-shop cart list.
 */
package com.xg.platform.dm.beans;

/**
 * 购物车界面数据对象
 * 
 */
public class CartLineDO extends GoodsDO {

	/**
	 * 分店铺，购物车数据呈现类型划分
	 */
	public static final int VIEW_VALID = 0;
	public static final int VIEW_VALID_FOOTER = 1; // 有效店铺页脚
	public static final int VIEW_INVALID_HEADER = 2;
	public static final int VIEW_INVALID = 3;
	public static final int VIEW_EMPTY = 4;

	/**
	 * 状态代表商品有效
	 */
	public static final String STATUS_CART_VALID = "1";
	/**
	 * 状态代表商品失效或删除
	 */
	public static final String STATUS_CART_INVALID = "2";
	/**
	 * 状态代表商品库存不足
	 */
	public static final String STATUS_CART_NO_STORAGE = "3";
	/**
	 * 状态代表商品超过限购
	 */
	public static final String STATUS_CART_OVER_LIMIT = "4";

	public String lineprice;
	public String selected;

	// 是否为店铺商品列表的最后子项目
	public boolean isLast = false;
	// 数据视图类型
	public int viewType = VIEW_VALID;

	public CartLineDO() {

	}

	public CartLineDO(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * Only the exact string "1" counts as selected; null, "0" or any other value gives false.
	 */
	public boolean isSelected() {
		if ("1".equals(selected)) {
			return true;
		}

		return false;
	}

	/**
	 * true 为选中
	 */
	public void setSelected(boolean b) {
		if (b) {
			selected = "1";
		} else {
			selected = "0";
		}
	}
}
