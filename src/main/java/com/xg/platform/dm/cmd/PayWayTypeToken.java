/*
 * Captures ArrayList of PayWayDO for GsonUtil.parseNetArrayData when CmdPayWay handles a reply.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.PayWayDO;

import java.util.ArrayList;

class PayWayTypeToken extends TypeToken<ArrayList<PayWayDO>> {
	
	final CmdPayWay cmdPayWay;

    PayWayTypeToken(CmdPayWay cmd) {
    	cmdPayWay = cmd;
    }
}
