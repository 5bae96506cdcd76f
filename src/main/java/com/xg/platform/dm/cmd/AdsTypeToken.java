/*
 * Gives Gson the runtime type ArrayList of AdsDO and holds the CmdAD that built it.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.AdsDO;

import java.util.ArrayList;

class AdsTypeToken extends TypeToken<ArrayList<AdsDO>> {
	
	final CmdAD cmdAd;

    AdsTypeToken(CmdAD cmd) {
    	cmdAd = cmd;
    }
}
