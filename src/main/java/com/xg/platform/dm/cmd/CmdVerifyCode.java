/*
 * Asks /user/getcaptcha.htm to send a captcha of a given type to a phone number, and keeps the
 * reply's livetime field.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

import org.json.JSONObject;

public class CmdVerifyCode extends NetData<EntityBase> {

	/**
	 * These are the values setParams accepts for its type param.
	 */
	public static final String TYPE_REGISTER = "1";
	public static final String TYPE_RESET_PASSWORD = "2";
	public static final String TYPE_THREE = "3";

	public String liveTime;// 倒计时时间

	public CmdVerifyCode() {
		super(1, 27, "/user/getcaptcha.htm");
	}

	public void setParams(String type, String telphone) {
		putParam("type", type);
		putParam("tel", telphone);
	}

	@Override
	protected void onJsonReceived(JSONObject jSonobj) {
		super.onJsonReceived(jSonobj);
		liveTime = getDataField("livetime");
	}

}
