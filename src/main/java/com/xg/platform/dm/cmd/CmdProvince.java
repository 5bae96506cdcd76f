/*
 * Fetches the province list from /position/getprovlist.htm and appends the parsed ProvinceObj
 * entries to this command's items.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.ProvinceObj;
import com.xg.platform.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class CmdProvince extends NetArrayData<ProvinceObj> {

	public CmdProvince() {
		super(0, 35, "/position/getprovlist.htm");
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);
		ArrayList<ProvinceObj> list = GsonUtil.fromJson(getDataString(), new ProvinceTypeToken(this));
		// A null or empty parse clears the more flag, marking that no further entries follow;
		// addItems still runs with that value.
		if (list == null || list.size() <= 0) {
			more = false;
		}
		addItems(list);

	}

}
