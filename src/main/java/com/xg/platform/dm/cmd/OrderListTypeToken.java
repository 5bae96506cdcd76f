/*
 * Captures the runtime type ArrayList of OrderListDO for Gson and holds the CmdOrderList that
 * builds it.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.OrderListDO;

import java.util.ArrayList;

class OrderListTypeToken extends TypeToken<ArrayList<OrderListDO>> {
	
	final CmdOrderList cmdOrderList;

    OrderListTypeToken(CmdOrderList cmd) {
    	cmdOrderList = cmd;
    }
}
