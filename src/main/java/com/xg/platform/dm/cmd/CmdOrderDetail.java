/*
 * Loads one order's details. requestDetail adds the token parameter and ordercode.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.OrderDetailDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/**
 * 获取订单详情
 * */
public class CmdOrderDetail extends NetData<OrderDetailDO> {
	
    public CmdOrderDetail() {
        super(1, 20, "/order/detail.htm");
    }
    
    public void requestDetail(Context context, String orderCode)
	{
		CommonParams.addTokenParam(context, this);
		putParam("ordercode", orderCode);
	}
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		// The data string is parsed into an OrderDetailDO through GsonUtil.parseNetData.
		GsonUtil.parseNetData(this, getDataString(), OrderDetailDO.class);
	}
}
