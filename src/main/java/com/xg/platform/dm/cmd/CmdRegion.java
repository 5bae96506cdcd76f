/*
 * Fetches the regions under a given region id from /position/getarealist.htm and parses them as
 * RegionDO items.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.RegionDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

public class CmdRegion extends NetArrayData<RegionDO> {

	public CmdRegion() {
		super(0, 34, "/position/getarealist.htm");
	}

	/**
	 * @param regionId
	 *            区域id
	 */
	public void setRegionId(String regionId) {
		putParam("id", regionId);
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);

		// RegionTypeToken supplies the element type to GsonUtil.parseNetArrayData.
		GsonUtil.parseNetArrayData(this, getDataString(), new RegionTypeToken(this));
	}

}
