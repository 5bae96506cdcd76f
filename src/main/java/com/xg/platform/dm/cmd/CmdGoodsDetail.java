/*
 * Loads one product's detail by tid and sku. No token parameter is added.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/**
 * 商品详情
 * */
public class CmdGoodsDetail extends NetData<GoodsDO> {
	
    public CmdGoodsDetail() {
        super(0, 3, "/product/detail.htm");
    }
    
    public void loadDetail(final String tid, final String sku, boolean showWaitDialog)
	{
	    putParam("sku", sku);
	    putParam("tid", tid);
		// The showWaitDialog flag is stored as a Boolean extra on this command.
		setExtra(Boolean.valueOf(showWaitDialog));
	}

	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		// The data string is parsed into a GoodsDO through GsonUtil.parseNetData.
		GsonUtil.parseNetData(this, getDataString(), GoodsDO.class);
	}
            
}
