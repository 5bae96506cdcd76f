/*
 * Adds goods to the cart. addToCart sends tid, sku, areaid and count after the token parameter,
 * all as strings, so count goes out exactly as the caller formats it.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

/**
 * 加入购物车
 * */
public class CmdGoodsAddToCart extends NetData<EntityBase> {
	
    public CmdGoodsAddToCart() {
        super(1, 6, "/cart/add.htm");
    }
    
    public void addToCart(Context context, String tid, String skuId,
    		String areaId, String count)
	{
    	CommonParams.addTokenParam(context, this);
	    putParam("tid", tid);
	    putParam("sku", skuId);
	    putParam("areaid",  areaId);
	    putParam("count", count);
	}
}
