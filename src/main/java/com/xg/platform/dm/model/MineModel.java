package com.xg.platform.dm.model;

import android.content.Context;
import android.text.TextUtils;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.cmd.CmdMineSummary;

public class MineModel extends JsonModel<NetHandler> {
    public CmdMineSummary mineSummary = new CmdMineSummary();

    public MineModel() {
        registerCmd(mineSummary);
    }

    public void loadMineSummary(Context context) {
        mineSummary.requestSummary(context);
        mineSummary.commit(true);
    }

    /**
     * This is true only when couponCount is neither null, empty nor exactly "0". Any other text,
     * including "00", counts as having coupons.
     */
    public boolean hasCoupons() {
        return !TextUtils.isEmpty(mineSummary.couponCount) && !"0".equals(mineSummary.couponCount);
    }
}
