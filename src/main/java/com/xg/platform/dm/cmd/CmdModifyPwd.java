/*
 * Changes a password by sending loginname, pwd and captcha, with no token parameter. As in
 * CmdLogin, the response data string is parsed into a UserDO.
 */
package com.xg.platform.dm.cmd;

import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/**
 * 修改密码
 * */
public class CmdModifyPwd extends NetData<UserDO> {
	
    public CmdModifyPwd() {
        super(1, 28, "/user/modifypwd.htm");
    }
    
    public void modifyPassword(String name, String password, String verifyCode){
    	putParam("loginname", name);
	    putParam("pwd", password);
	    putParam("captcha", verifyCode);
    }
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		GsonUtil.parseNetData(this, getDataString(), UserDO.class);
	}
}
