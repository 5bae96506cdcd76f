/*
 * Requests the banners path and parses the response's data string with Gson into AdsDO items,
 * which are appended to the list.
 */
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
        // Arguments follow the method, request type and path order used by CmdCart; method is 0
        // here.
        super(0, 23, "/index/getbanners.htm");
    }

    @Override
    protected void onJsonReceived(JSONObject response) {
        super.onJsonReceived(response);
        String json = getDataString();
        // An empty data string leaves the list untouched and more as it was.
        if (!TextUtils.isEmpty(json)) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ArrayList<AdsDO> objs = (ArrayList<AdsDO>) gson.fromJson(json, new AdsTypeToken(this).getType());
            // A null or empty parsed list sets more to false, but addItems still receives that
            // list.
            if (objs == null || objs.size() <= 0) {
                more = false;
            }
            addItems(objs);
        }
    }
}
