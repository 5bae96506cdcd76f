/*
 * Captures the runtime type ArrayList of CouponDO for Gson and holds the CmdCouponList that builds
 * it.
 */
package com.xg.platform.dm.cmd;

import com.google.gson.reflect.TypeToken;
import com.xg.platform.dm.beans.CouponDO;

import java.util.ArrayList;

class CouponListTypeToken extends TypeToken<ArrayList<CouponDO>> {
	
	final CmdCouponList cmdCouponList;

    CouponListTypeToken(CmdCouponList cmd) {
    	cmdCouponList = cmd;
    }
}
