/*
 * Captures ArrayList of ProvinceObj so that GsonUtil.fromJson in CmdProvince returns a typed list.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.ProvinceObj;

import java.util.ArrayList;

class ProvinceTypeToken extends TypeToken<ArrayList<ProvinceObj>> {
	
	final CmdProvince cmdProvince;

    ProvinceTypeToken(CmdProvince cmd) {
    	cmdProvince = cmd;
    }
}
