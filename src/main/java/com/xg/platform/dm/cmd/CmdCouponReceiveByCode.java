/*
 * Exchanges a coupon code. receiveByCode adds the token parameter and sends the code as ccode.
 * Nothing is parsed beyond the base class.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

/**
 * 优惠码兑换优惠券
 * */
public class CmdCouponReceiveByCode extends NetData<EntityBase> {
	
    public CmdCouponReceiveByCode() {
        super(1, 10, "/coupon/exchange.htm");
    }
    
    public void receiveByCode(Context context, final String couponCode)
	{
		CommonParams.addTokenParam(context, this);
		putParam("ccode", couponCode);
	}
            
}
