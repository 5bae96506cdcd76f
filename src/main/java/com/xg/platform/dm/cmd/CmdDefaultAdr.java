/*
 * Fetches the default receiving address. requestDefault adds only the token parameter. The
 * response's data string is handed to GsonUtil.parseNetData, which parses it as a ReceiveAdrDO for
 * this command.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/**
 * 默认收货地址
 * */
public class CmdDefaultAdr extends NetData<ReceiveAdrDO> {
	
    public CmdDefaultAdr() {
        super(1, 36, "/address/default.htm");
    }
    
    public void requestDefault(Context context){
    	CommonParams.addTokenParam(context, this);
    }
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		GsonUtil.parseNetData(this, getDataString(), ReceiveAdrDO.class);
	}
}
