/*
 * Captures the runtime type ArrayList of OrderPayDO for Gson and holds the CmdOrderSubmit that
 * builds it.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.OrderPayDO;

import java.util.ArrayList;

class OrderSubmitTypeToken extends TypeToken<ArrayList<OrderPayDO>> {
	
	final CmdOrderSubmit cmdOrderSubmit;

    OrderSubmitTypeToken(CmdOrderSubmit cmd) {
    	cmdOrderSubmit = cmd;
    }
}
