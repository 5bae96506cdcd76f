/*
 * Serializable pair of a sku string and its SkuDetailDO list. The getter returns the stored list
 * itself, so any change made through it changes this object.
 */
package com.xg.platform.dm.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuObj implements Serializable{
	private static final long serialVersionUID = -7099758916456217483L;
	private String sku;
	private ArrayList<SkuDetailDO> skudetails;
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public ArrayList<SkuDetailDO> getSkudetails() {
		return skudetails;
	}
	public void setSkudetails(ArrayList<SkuDetailDO> skudetails) {
		this.skudetails = skudetails;
	}
	
}
