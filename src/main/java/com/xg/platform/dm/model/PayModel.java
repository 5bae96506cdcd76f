/*
 * Pays an order through one registered command and exposes the order that command holds.
 * OrderPayModel and PayWayModel extend this class, so their own commands sit in the same model as
 * payment.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.OrderDO;
import com.xg.platform.dm.beans.OrderPayDO;
import com.xg.platform.dm.cmd.CmdPay;

public class PayModel extends JsonModel<NetHandler> {

    CmdPay payCmd = new CmdPay();

    public PayModel() {
        registerCmd(payCmd);
    }

    public void payOrder(Context context, String orderCode, String payId, String payWay, OrderPayDO orderPayDO) {
        // All five arguments go to the command unchanged, and the command is committed only after
        // they are set.
        payCmd.payOrder(context, orderCode, payId, payWay, orderPayDO);
        payCmd.commit(true);
    }

    public OrderDO getPayOrder() {
        return payCmd.getData();
    }

}
