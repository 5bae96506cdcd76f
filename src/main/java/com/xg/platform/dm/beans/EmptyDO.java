package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 类功能说明：错误信息提示类
 */
public class EmptyDO extends MsgTO {
	/**
	 * 默认空
	 */
	public static final int TYPE_DEFAULT = 0;
	/**
	 * 优惠券空类型标记
	 */
	public static final int TYPE_COUPON = 1;
	/**
	 * 地址空类型标记
	 */
	public static final int TYPE_ADDRESS = 2;
	/**
	 * 购物车无数据
	 */
	public static final int TYPE_CART = 3;
	/**
	 * 订单中心无订单信息
	 */
	public static final int TYPE_ORDER = 4;
	/**
	 * The TYPE_ codes tell the empty view which screen it stands in for.
	 */
	public static final int TYPE_ORDER_PAY = 5;

	public int type = TYPE_DEFAULT;

	/**
	 * The entry that a tap on the empty view passes on (the EmptyDO itself when null).
	 */
	public BaseEntry mContent;

	/**
	 * 空白提示初始化，无内容信息
	 */
	public EmptyDO(int type) {
		this.type = type;
	}

	public EmptyDO(int type, BaseEntry content) {
		this.type = type;
		this.mContent = content;
	}

	public EmptyDO() {

	}

}
