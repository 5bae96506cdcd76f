package com.xg.platform.dm.cmd;

import android.text.TextUtils;

import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.AdsDO;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告接口
 * */
public class CmdAD extends NetArrayData<AdsDO> {
    public CmdAD() {
        super(0, 23, "/index/getbanners.htm");
    }

    @Override
    protected void onJsonReceived(JSONObject response) {
        super.onJsonReceived(response);
        String json = getDataString();
        // An empty data string leaves the list untouched and hasMoreData as it was.
        if (!TextUtils.isEmpty(json)) {
            com.a.a.k gson = new com.a.a.k();
            ArrayList<AdsDO> objs = (ArrayList<AdsDO>) gson.a(json, new AdsTypeToken(this).b());
            // A null or empty parse ends paging. The result is still handed to addItems.
            if (objs == null || objs.size() <= 0) {
                hasMoreData = false;
            }
            addItems(objs);
        }
    }
}
