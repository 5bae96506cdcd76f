package com.xg.platform.dm.model;

import com.xg.platform.dm.cmd.CmdPayWay;

public class PayWayModel extends PayModel {

    public CmdPayWay payWay = new CmdPayWay();

    public PayWayModel() {
        registerCmd(payWay);
    }

    /**
     * This uses the payWay command, not the inherited pay command.
     */
    public void selectPayWay(String orderNo, String payType) {
        payWay.setParams(orderNo, payType);
        payWay.commit(true);
    }
}
