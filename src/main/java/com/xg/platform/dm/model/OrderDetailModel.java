/*
 * Serves a single-order screen: it loads one order's detail and offers delete, cancel and receive
 * actions on an order id, each committing its command right after the id is set. Delete and cancel
 * share one command. None of the actions reloads the detail, so getOrderDetail keeps the last
 * loaded data until loadOrderDetail runs again.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.OrderDetailDO;
import com.xg.platform.dm.cmd.CmdOrderDelete;
import com.xg.platform.dm.cmd.CmdOrderDetail;
import com.xg.platform.dm.cmd.CmdOrderReceive;

public class OrderDetailModel extends JsonModel<NetHandler> {
    CmdOrderDetail orderDetail = new CmdOrderDetail();
    CmdOrderDelete orderDelete = new CmdOrderDelete();
    CmdOrderReceive orderReceive = new CmdOrderReceive();

    public OrderDetailModel() {
        registerCmd(orderDelete);
        registerCmd(orderDetail);
        registerCmd(orderReceive);
    }

    public void deleteOrderDetail(Context context, String orderId) {
        orderDelete.deleteOrder(context, orderId);
        orderDelete.commit(true);
    }

    public void loadOrderDetail(Context context, String orderId) {
        orderDetail.requestDetail(context, orderId);
        orderDetail.commit(true);
    }

    public void cancelOrderDetail(Context context, String orderId) {
        orderDelete.cancelOrder(context, orderId);
        orderDelete.commit(true);
    }

    /**
     * Returns the detail command's data; only loadOrderDetail changes it.
     */
    public OrderDetailDO getOrderDetail() { return orderDetail.getData(); }

    public void receiveOrderDetail(Context context, String orderId) {
        orderReceive.confirmReceive(context, orderId);
        orderReceive.commit(true);
    }
}
