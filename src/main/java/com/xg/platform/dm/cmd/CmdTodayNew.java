/*
 * Loads new items from /index/gettodaynew.htm by reading the list field of the reply data, and
 * appends them as MainDO entries.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.MainDO;
import com.xg.platform.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class CmdTodayNew extends NetArrayData<MainDO> {

	public CmdTodayNew() {
		super(0, 2, "/index/gettodaynew.htm");
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);
		// Null JSON skips parsing and leaves more unchanged, while an empty or missing list clears
		// it.
		if (json != null) {
			ArrayList<MainDO> list = GsonUtil.fromJson(getDataField("list"), new TodayNewTypeToken(this));
			if (list == null || list.size() <= 0) {
				more = false;
			}
			addItems(list);
		}
	}
}
