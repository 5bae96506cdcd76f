/*
 * Claims a coupon for a phone number. The coupon id goes as cid and the phone as tel, after the
 * token parameter. It uses the same request type 10 as CmdCouponReceiveByCode.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

/**
 * 通过手机号领取优惠券
 * */
public class CmdCouponReceiveByTelCode extends NetData<EntityBase> {
	
    public CmdCouponReceiveByTelCode() {
        super(1, 10, "/coupon/outreceive.htm");
    }
    
    public void receiveByTelCode(Context context, final String couponId,
			String phone)
	{
		CommonParams.addTokenParam(context, this);
		putParam("cid", couponId);
	    putParam("tel", phone);
	}
            
}
