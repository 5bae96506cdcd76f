/*
 * Pays an order. payOrder sends ordercode, payid and payway after the token parameter, and the
 * response data string is parsed into an OrderDO.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.OrderDO;
import com.xg.platform.dm.beans.OrderPayDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/**
 * 订单支付
 * */
public class CmdPay extends NetData<OrderDO> {
	
    public CmdPay() {
        super(1, 22, "/pay/payorder.htm");
    }
    
    
    public void payOrder(Context context, String orderCode, String payId, String payType, OrderPayDO orderPayDO){
    	CommonParams.addTokenParam(context, this);
        putParam("ordercode", orderCode);
    	putParam("payid", payId);
    	// payType is sent under the name payway.
    	putParam("payway", payType);
    	
    	// The given OrderPayDO is kept as this command's extra and is not sent as a parameter.
    	setExtra(orderPayDO);
    }
    

	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		GsonUtil.parseNetData(this, getDataString(), OrderDO.class);
	}
            
}
