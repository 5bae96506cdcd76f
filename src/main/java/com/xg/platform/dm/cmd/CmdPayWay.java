/*
 * Requests the pay ways for an order type and a channel from /pay/paywaylist.htm, and turns the
 * reply's data into PayWayDO items.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.PayWayDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

public class CmdPayWay extends NetArrayData<PayWayDO> {

	public CmdPayWay() {
		super(0, 42, "/pay/paywaylist.htm");
	}

	// ordertype channelid
	public void setParams(String orderType, String channelId) {
		putParam("ordertype", orderType);
		putParam("channelid", channelId);
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);

		// Parsing of the data string into this command's items is left to GsonUtil, with
		// PayWayTypeToken giving the element type.
		GsonUtil.parseNetArrayData(this, getDataString(), new PayWayTypeToken(this));
	}
}
