/*
 * Sends one address id as aid, along with the token param, to /address/del.htm.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

// 删除收货地址
public class CmdReceiveAdrDel extends NetData<EntityBase> {

	public CmdReceiveAdrDel() {
		super(1, 17, "/address/del.htm");
	}

	/**
	 * aid is put as given, with no check for null or empty.
	 */
	public void deleteAddress(Context mContext, String aid) {
		CommonParams.addTokenParam(mContext, this);
		putParam("aid", aid);
	}

}
