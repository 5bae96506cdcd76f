/*
 * Sends a new address as params: the contact name, phone and detail text come from the arguments,
 * and every province, city, district and street id and name comes from a ReceiveAdrDO.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.ReceiveAdrDO;

// 新增收货地址
public class CmdReceiveAdrAdd extends NetData<EntityBase> {

	public CmdReceiveAdrAdd() {
		super(1, 16, "/address/add.htm");
	}

	/**
	 * mReceiveAdrDO must not be null, since each region field is read from it; info takes
	 * streetStr, not the object's own info.
	 */
	public void addAddress(Context mContext, String name, String mobile, ReceiveAdrDO mReceiveAdrDO, String streetStr,
			String isDefault) {
		// The token param from CommonParams goes in before the address fields.
		CommonParams.addTokenParam(mContext, this);
		putParam("name", name);
		putParam("tel", mobile);
		putParam("provid", mReceiveAdrDO.provinceid);
		putParam("provname", mReceiveAdrDO.province);
		putParam("cityid", mReceiveAdrDO.cityid);
		putParam("cityname", mReceiveAdrDO.city);
		putParam("districtid", mReceiveAdrDO.districtid);
		putParam("districtname", mReceiveAdrDO.district);
		putParam("streetid", mReceiveAdrDO.streetid);
		putParam("streetname", mReceiveAdrDO.street);
		putParam("info", streetStr);
		putParam("isdefault", isDefault);
	}
}
