/*
 * Submits an order for an address and a coupon. The data string is parsed into a list of
 * OrderPayDO through GsonUtil.parseNetArrayData with this command's type token.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.OrderPayDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/**
 * 订单提交
 * */
public class CmdOrderSubmit extends NetArrayData<OrderPayDO>{
	
    public CmdOrderSubmit() {
        super(1, 39, "/order/submit.htm");
    }
    
    /**
     * receiveAdrId goes out as "aid" and couponId as "cid".
     */
    public void submitOrder(Context context, String receiveAdrId, String couponId){
    	// The token parameter is added before aid and cid.
    	CommonParams.addTokenParam(context, this);
        putParam("aid", receiveAdrId);
    	putParam("cid", couponId);
    }
    

	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		GsonUtil.parseNetArrayData(this, getDataString(), new OrderSubmitTypeToken(this));
	}
}
