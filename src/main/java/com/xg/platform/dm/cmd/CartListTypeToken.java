/*
 * Subclassing TypeToken keeps the type ArrayList of CartLineDO past erasure for Gson, and holds
 * its CmdCartList.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.CartLineDO;

import java.util.ArrayList;

class CartListTypeToken extends TypeToken<ArrayList<CartLineDO>> {
	
	final CmdCartList cmdCartList;

    CartListTypeToken(CmdCartList cmd) {
    	cmdCartList = cmd;
    }
}
