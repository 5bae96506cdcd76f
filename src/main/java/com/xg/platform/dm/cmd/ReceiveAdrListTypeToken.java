/*
 * Captures ArrayList of ReceiveAdrDO so that CmdReceiveAdrList can parse a typed list of
 * addresses.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.ReceiveAdrDO;

import java.util.ArrayList;

class ReceiveAdrListTypeToken extends TypeToken<ArrayList<ReceiveAdrDO>> {
	
	final CmdReceiveAdrList cmdReceiveAdrList;

    ReceiveAdrListTypeToken(CmdReceiveAdrList cmd) {
    	cmdReceiveAdrList = cmd;
    }
}
