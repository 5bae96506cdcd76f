/*
 * Captures ArrayList of MainDO so that CmdTodayNew can parse the reply's list field.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.MainDO;

import java.util.ArrayList;

class TodayNewTypeToken extends TypeToken<ArrayList<MainDO>> {
	
	final CmdTodayNew cmdTodayNew;

    TodayNewTypeToken(CmdTodayNew cmd) {
    	cmdTodayNew = cmd;
    }
}
