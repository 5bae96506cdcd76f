/*
 * Fetches the user's summary counts. requestSummary adds only the token parameter.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

import org.json.JSONObject;

/**
 * 我的概要信息
 * */
public class CmdMineSummary extends NetData<EntityBase> {
	public String unpayCount;
	public String unreceiptCount;
	public String couponCount;
	
    public CmdMineSummary() {
        super(1, 30, "/user/supcount.htm");
    }
    
    public void requestSummary(Context context){
    	CommonParams.addTokenParam(context, this);
    }
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		// The unpaycount, unreceiptcount and couponcount data fields are stored as raw strings,
		// with no numeric parsing.
		unpayCount = getDataField("unpaycount");
		unreceiptCount = getDataField("unreceiptcount");
		couponCount = getDataField("couponcount");
	}
}
