package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.EntityBase;
import com.alrilia.net.http.NetData;

/**
 * 	提交审核接口
 * */
public class CmdIdCheckPost extends NetData<EntityBase> {
	
    public CmdIdCheckPost() {
        super(1, 40, "/user/safety/auth.htm");
    }
    
    /**
     * imgFront is sent as "imgfront" and imgBack as "imgback". Passing them in the other order
     * swaps the two sides.
     */
    public void submitIdCheck(Context context, final String name, String idNo, String imgFront, String imgBack) {
    	CommonParams.addTokenParam(context, this);
	    
        putParam("name", name);
        putParam("code", idNo);
        putParam("imgfront", imgFront);
        putParam("imgback", imgBack);
	}
}
