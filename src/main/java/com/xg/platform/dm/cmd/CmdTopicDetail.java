/*
 * Fetches one topic's detail from /topic/detail.htm and parses the reply data into a single
 * TopicDetailDO.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.TopicDetailDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

public class CmdTopicDetail extends NetData<TopicDetailDO> {

	public CmdTopicDetail() {
		super(0, 24, "/topic/detail.htm");
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);
		GsonUtil.parseNetData(this, getDataString(), TopicDetailDO.class);
	}
}
