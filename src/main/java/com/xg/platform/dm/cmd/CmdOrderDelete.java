/*
 * Cancels or deletes an order through one path. cancelOrder and deleteOrder each set the request
 * code on params, then go through operateOrder to sendOrderOperation. sendOrderOperation adds the
 * token parameter, ordercode and type, and keeps the order code as the extra.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

/**
 * 操作订单
 * */
public class CmdOrderDelete extends NetData<EntityBase> {
	/**删除*/
	public static final String TYPE_DELETE = "1";
	/**取消*/
	public static final String TYPE_CANCEL = "2";
	
    public CmdOrderDelete() {
        // Request type 0 here is replaced per call by cancelOrder or deleteOrder. Calling
        // operateOrder or sendOrderOperation directly keeps whatever code params already holds.
        super(1, 0, "/order/calordel.htm");
    }
    
    /**
     * The request code comes from the caller: 41 for cancelOrder (the order is shown again), 19 for
     * deleteOrder (the order is gone).
     */
    public void operateOrder(Context context, String orderCode, String type){
    	sendOrderOperation(context, orderCode, type);
    }
    
    public void cancelOrder(Context context, String orderCode)
    {
    	// The request code is set before the parameters are added, and the type sent is
    	// TYPE_CANCEL "2".
    	params.setRequestCode(41);
    	
    	operateOrder(context, orderCode, TYPE_CANCEL);
	}
    
    public void deleteOrder(Context context, String orderCode)
    {
    	// Request code 19 goes with TYPE_DELETE "1".
    	params.setRequestCode(19);
    	operateOrder(context, orderCode, TYPE_DELETE);
	}
    
    public void sendOrderOperation(Context context, String orderCode, String type)
	{
	    CommonParams.addTokenParam(context, this);
	    putParam("ordercode", orderCode);
	    putParam("type", type);
	    
	    setExtra(orderCode);
	}
}
