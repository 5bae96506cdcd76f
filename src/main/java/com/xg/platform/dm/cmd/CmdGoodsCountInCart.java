/*
 * Fetches the number of items in the cart. requestCount adds only the token parameter.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

import org.json.JSONObject;

/**
 * 购物车数量
 * */
public class CmdGoodsCountInCart extends NetData<EntityBase> {
	public String count;
	
    public CmdGoodsCountInCart() {
        super(1, 4, "/cart/supcount.htm");
    }
    
    public void requestCount(Context context){
    	CommonParams.addTokenParam(context, this);
    }
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		// The count field is kept as the raw string and is not parsed into a number.
		count = getDataField("count");
	}
}
