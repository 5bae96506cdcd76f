/*
 * Registers a user at /user/regist.htm with a login name, password and captcha, then parses the
 * reply data into a UserDO.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

public class CmdRegister extends NetData<UserDO> {

	public CmdRegister() {
		super(1, 26, "/user/regist.htm");
	}

	public void setParams(String loginName, String password, String secretCaptcha) {
		putParam("loginname", loginName);
		putParam("pwd", password);
		putParam("captcha", secretCaptcha);
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);
		// The plain UserDO class is enough here because the data is one object, not a generic
		// list.
		GsonUtil.parseNetData(this, getDataString(), UserDO.class);
	}

}
