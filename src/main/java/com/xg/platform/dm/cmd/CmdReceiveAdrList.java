/*
 * Loads the saved addresses from /address/list.htm. load only adds the token param, and each reply
 * replaces the whole list with parsed ReceiveAdrDO items.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class CmdReceiveAdrList extends NetArrayData<ReceiveAdrDO> {

	public CmdReceiveAdrList() {
		super(1, 15, "/address/list.htm");
	}

	public void load(Context context) {
		CommonParams.addTokenParam(context, this);
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);
		ArrayList<ReceiveAdrDO> list = GsonUtil.fromJson(getDataString(), new ReceiveAdrListTypeToken(this));
		if (list == null || list.size() <= 0) {
			more = false;
		}
		// Calling reset before addItems makes each reply replace the earlier entries rather than
		// append to them, so a reload never duplicates addresses.
		reset();
		addItems(list);
	}
}
