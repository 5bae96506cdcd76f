/*
 * Gathers what an order confirmation screen needs from three registered commands: the order's
 * submit info with its goods list, the default delivery address, and the identity check info. Each
 * load sets its arguments and commits its own command. Each getter reads only that command, so the
 * three can be loaded in any order.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.IdInfoDO;
import com.xg.platform.dm.beans.OrderGoodsDO;
import com.xg.platform.dm.beans.OrderSubmitInfoDO;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.dm.cmd.CmdDefaultAdr;
import com.xg.platform.dm.cmd.CmdIdCheckInfo;
import com.xg.platform.dm.cmd.CmdOrderSubmitInfo;

import java.util.ArrayList;

public class OrderSubmitModel extends JsonModel<NetHandler> {
    /**
     * Public, so callers can read the command directly as well as through getOrderSubmitInfo and
     * getOrderGoods.
     */
    public CmdOrderSubmitInfo orderSubmitInfo = new CmdOrderSubmitInfo();
    CmdDefaultAdr defaultAddress = new CmdDefaultAdr();
    CmdIdCheckInfo idCheckInfo = new CmdIdCheckInfo();

    public OrderSubmitModel() {
        registerCmd(orderSubmitInfo);
        registerCmd(defaultAddress);
        registerCmd(idCheckInfo);
    }

    /**
     * couponId is passed to the command unchanged.
     */
    public void loadOrderSubmitInfo(Context context, String couponId) {
        orderSubmitInfo.requestSubmitInfo(context, couponId);
        orderSubmitInfo.commit(true);
    }

    public OrderSubmitInfoDO getOrderSubmitInfo() { return orderSubmitInfo.getData(); }
    /**
     * Goods come from the command's goodsList field, separate from the getData() result returned
     * above.
     */
    public ArrayList<OrderGoodsDO> getOrderGoods() { return orderSubmitInfo.goodsList; }

    public void loadDefaultAddress(Context context) {
        defaultAddress.requestDefault(context);
        defaultAddress.commit(true);
    }

    public ReceiveAdrDO getDefaultAddress() { return defaultAddress.getData(); }

    public void loadIdCheckInfo(Context context) {
        idCheckInfo.requestCheckInfo(context);
        idCheckInfo.commit(true);
    }

    public IdInfoDO getIdCheckInfo() { return idCheckInfo.getData(); }
}
