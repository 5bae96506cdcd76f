/*
 * Adds address, contact and price breakdown fields to an order list entry.
 */
package com.xg.platform.dm.beans;

public class OrderDetailDO extends OrderListDO {
	public String address;
	public String disprice;
	public String baseprice;
	public String taxes;
	public String freight;
	public String tel;
	public String name;
}
