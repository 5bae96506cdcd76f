/*
 * Captures ArrayList of RegionDO for CmdRegion's call to GsonUtil.parseNetArrayData.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.RegionDO;

import java.util.ArrayList;

class RegionTypeToken extends TypeToken<ArrayList<RegionDO>> {
	
	final CmdRegion cmdRegion;

    RegionTypeToken(CmdRegion cmd) {
    	cmdRegion = cmd;
    }
}
