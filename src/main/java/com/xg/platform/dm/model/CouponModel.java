/*
 * Gives screens one place to load coupon lists and to redeem a coupon code, each through its own
 * registered command. Both list loads reuse one list command with different fixed arguments.
 * getCouponList and hasMoreCoupons read whatever that command last loaded.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.CouponDO;
import com.xg.platform.dm.cmd.CmdCouponList;
import com.xg.platform.dm.cmd.CmdCouponReceiveByCode;

import java.util.ArrayList;

public class CouponModel extends JsonModel<NetHandler> {

    private CmdCouponList couponList = new CmdCouponList();
    private CmdCouponReceiveByCode couponReceiveByCode = new CmdCouponReceiveByCode();

    public CouponModel() {
        registerCmd(couponList);
        registerCmd(couponReceiveByCode);
    }

    /**
     * This passes "1" and the caller's status. loadUsableCoupons passes "3" and null through the same
     * command, so both lists share one result and one hasMore state.
     */
    public void loadCouponsByStatus(Context context, boolean refresh, int page, String status) {
        couponList.request(context, refresh, page, "1", status);
        couponList.commit(true);
    }

    public void loadUsableCoupons(Context context, boolean refresh, int page) {
        couponList.request(context, refresh, page, "3", null);
        couponList.commit(true);
    }

    /**
     * Redemption uses a separate command, so receiving a code leaves the loaded coupon list and
     * its paging as they were.
     */
    public void receiveCouponByCode(Context context, String code) {
        couponReceiveByCode.receiveByCode(context, code);
        couponReceiveByCode.commit(true);
    }

    public ArrayList<CouponDO> getCouponList() { return couponList.getItems(); }
    public boolean hasMoreCoupons() { return couponList.hasMore(); }
}
