/*
 * Gives a shareable item's name, image URL and share URL.
 */
package com.xg.platform.dm.beans;

public interface ShareTO {
	/**分享商品名称*/
	public String getName();
	
	/**图片url*/
	public String getShareImageurl();
	
	/**分享url*/
	public String getUrl();
}
