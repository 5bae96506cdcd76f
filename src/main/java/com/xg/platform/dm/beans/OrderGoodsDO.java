/*
 * Extends a product with order and checkout fields and uses type to mark a row as a start, end or
 * line item. The two-argument constructor fills only the channel. The seven-argument one fills
 * only the checkout totals and the validity flag.
 */
package com.xg.platform.dm.beans;

import com.xg.platform.util.ParseUtil;

/**
 * 订单或者购物车商品信息封装类
 * 
 */
public class OrderGoodsDO extends GoodsDO {

	/**
	 * 显示类型
	 */
	public static final int VIEW_START = 0;
	public static final int VIEW_END = 1;
	public static final int VIEW_LINE = 2;

	/**
	 * 跨境商品标记
	 */
	public static String FROM_ABROAD = "HWZY";
	/**
	 * 国内商品标记
	 */
	public static String FROM_DOM = "GNZF";
	
	public int type = VIEW_START;

	// 订单中字段
	public String p_channel;
	public String p_warehouseid;
	public String p_warehousename;
	public String p_storagetype;
	
	// 订单结算中字段
	public String p_price;
	public String p_freight;
	public String p_taxes;
	public String p_channelcode;// 发货地区代码
	public String p_itemsprice;// 商品总金额
	
	public String lineprice;
	
	/**
	 * 是否有效，订单提交用
	 */
	public boolean isValidOrder;
	
	public OrderGoodsDO() {
		
	}
	
	public OrderGoodsDO(int type, String region) {
		this.type = type;
		
		p_channel = region;
	}
	
	public OrderGoodsDO(int type, String freight, String taxes, String price, String itemsprice, String channelcode, boolean isValidOrder) {
		this.type = type;
		p_freight = freight;
		p_taxes = taxes;
		p_price = price;
		p_itemsprice = itemsprice;
		p_channelcode = channelcode;
		this.isValidOrder = isValidOrder;
	}
	
	/**
	 * 判断税额是否超过50元
	 */
	public boolean isTaxOver() {
		// Parses p_taxes and returns true only when it is strictly above 50, so "50" gives false
		// and "50.01" gives true.
		float taxes = ParseUtil.parseFloat(p_taxes);
		return 50.0F < taxes;
	}

}
