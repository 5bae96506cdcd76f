/*
 * Fetches the identity check status. requestCheckInfo adds only the token parameter, and the
 * response's data string is parsed into an IdInfoDO through GsonUtil.parseNetData.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.IdInfoDO;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;

/*
 * 身份证审核接口
 * 
 * */
public class CmdIdCheckInfo extends NetData<IdInfoDO> {
    public CmdIdCheckInfo() {
        super(1, 38, "/user/safety/checkauth.htm");
    }

    public void requestCheckInfo(Context context) {
        CommonParams.addTokenParam(context, this);
    }

    @Override
    protected void onJsonReceived(JSONObject response) {
        super.onJsonReceived(response);
        GsonUtil.parseNetData(this, getDataString(), IdInfoDO.class);
    }
    
    
}
