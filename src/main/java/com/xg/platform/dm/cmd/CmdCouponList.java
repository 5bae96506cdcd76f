/*
 * Pages through coupons filtered by type and status. request() sets the page, adds the token
 * parameter and both filters. The response's list field is parsed into CouponDO items and
 * appended.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.CouponDO;
import com.xg.platform.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 优惠券列表
 * */
public class CmdCouponList extends NetArrayData<CouponDO> {
	/** 可用 */
	public static final String STATUS_AVAILABLE = "1";
	/** 已使用 */
	public static final String STATUS_USED = "2";
	/** 已过期 */
	public static final String STATUS_EXPIRED = "3";
	
    public CmdCouponList() {
        super(1, 32, "/coupon/list.htm");
    }
    
    public void request(Context context, boolean refresh, int currentPage, String couponType, String status)
	{
		// setPage takes the refresh flag and page number before any parameter is added.
		super.setPage(refresh,currentPage);
		
		CommonParams.addTokenParam(context, this);
	    
	    putParam("type", couponType);
	    // status takes one of the STATUS_ strings "1", "2" or "3".
	    putParam("status", status);
	}

    @Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		ArrayList<CouponDO> models = GsonUtil.fromJson(getDataField("list"),
				new CouponListTypeToken(this));
		// A null or empty page sets more to false, and addItems still runs with it.
		if (models == null || models.size() <= 0) {
			more = false;
		}
		
		addItems(models);
	}
            
}
