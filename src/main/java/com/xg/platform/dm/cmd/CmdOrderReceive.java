/*
 * Confirms receipt of an order. confirmReceive adds the token parameter and sends the order code
 * as ordercode. Nothing is parsed beyond the base class.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

/**
 * 确定收货
 * */
public class CmdOrderReceive extends NetData<EntityBase> {
	
    public CmdOrderReceive() {
        super(1, 14, "/order/confirm.htm");
    }
    
    public void confirmReceive(Context context, String orderCode)
	{
		CommonParams.addTokenParam(context, this);
	    putParam("ordercode", orderCode);
	}
            
}
