/*
 * Sends an edited address to /address/edit.htm under one of two request codes: 18 for a plain edit
 * and 43 for the default variant. Both variants then share fillParams.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.ReceiveAdrDO;

// 修改收货地址
public class CmdReceiveAdrUpdate extends NetData<EntityBase> {

	public CmdReceiveAdrUpdate() {
		// The request code is 0 here, and updateAddress or updateAddressDefault sets the real one.
		super(1, 0, "/address/edit.htm");
	}

	public void updateAddress(Context mContext, ReceiveAdrDO mReceiveAdr) {
		params.setRequestCode(18);
		fillParams(mContext, mReceiveAdr);
	}

	public void updateAddressDefault(Context mContext, ReceiveAdrDO mReceiveAdr) {
		params.setRequestCode(43);
		fillParams(mContext, mReceiveAdr);
	}

	/**
	 * With a null address, only the token param is added. Otherwise every address field is copied
	 * into params, and the object itself is kept through setExtra.
	 */
	public void fillParams(Context mContext, ReceiveAdrDO mReceiveAdr) {
		CommonParams.addTokenParam(mContext, this);
		if (mReceiveAdr != null) {
			putParam("aid", mReceiveAdr.aid);
			putParam("name", mReceiveAdr.name);
			putParam("tel", mReceiveAdr.tel);
			putParam("provid", mReceiveAdr.provinceid);
			putParam("provname", mReceiveAdr.province);
			putParam("cityid", mReceiveAdr.cityid);
			putParam("cityname", mReceiveAdr.city);
			putParam("districtid", mReceiveAdr.districtid);
			putParam("districtname", mReceiveAdr.district);
			putParam("streetid", mReceiveAdr.streetid);
			putParam("streetname", mReceiveAdr.street);
			putParam("info", mReceiveAdr.info);
			putParam("isdefault", mReceiveAdr.isdefault);
			setExtra(mReceiveAdr);
		}
	}
}
