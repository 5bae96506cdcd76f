/*
 * Adds loading of pay ways for an order type and channel on top of the inherited payment command,
 * so a caller can list pay ways and pay through one model.
 */
package com.xg.platform.dm.model;

import com.xg.platform.dm.cmd.CmdPayWay;

public class PayWayModel extends PayModel {

    public CmdPayWay payWay = new CmdPayWay();

    public PayWayModel() {
        registerCmd(payWay);
    }

    public void loadPayWays(String orderType, String channelId) {
        payWay.setParams(orderType, channelId);
        payWay.commit(true);
    }
}
