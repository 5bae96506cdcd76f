package com.xg.platform.dm.beans;

import java.util.ArrayList;

/**
 * One warehouse block of an order. Amounts stay as the server's strings and are parsed where they
 * are used.
 */
public class WareHouseDO{
	/** 仓库id */
	public String warehouseid;
	/** 仓库名称 */
	public String warehousename;
	/** 仓库属性 */
	public String storagetype;
	/** 渠道编码 */
	public String channelcode;
	/** 渠道名称 */
	public String channel;
	/** 仓库商品总额 */
	public String itemsprice;
	/** 仓库运费 */
	public String freight;
	/** 仓库总额 */
	public String price;
	/** 仓库综合税费 */
	public String taxes;
	/** 商品集合 */
	public ArrayList<OrderGoodsDO> products;
}
