/*
 * Logs in by sending loginname and pwd, with no token parameter. The returned data string is
 * parsed into a UserDO through GsonUtil.parseNetData.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/**
 * 登录
 * */
public class CmdLogin extends NetData<UserDO> {
	
    public CmdLogin() {
        super(1, 25, "/user/logon.htm");
    }
    
    public void login(String name, String password){
    	putParam("loginname", name);
	    putParam("pwd", password);
    }
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		GsonUtil.parseNetData(this, getDataString(), UserDO.class);
	}
}
