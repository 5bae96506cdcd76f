/*
 * Holds the element type ArrayList of GoodsDO, which CmdTopicList passes to Gson's fromJson
 * through getType.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.GoodsDO;

import java.util.ArrayList;

class GoodsTypeToken extends TypeToken<ArrayList<GoodsDO>> {
	
	final CmdTopicList cmdTopicList;

    GoodsTypeToken(CmdTopicList cmd) {
    	cmdTopicList = cmd;
    }
}
