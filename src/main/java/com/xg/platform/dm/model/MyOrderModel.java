/*
 * Serves an order list screen. The three load methods share one list command and differ only in
 * the type constant they pass, so getOrderList and hasMoreOrders reflect whichever filter was
 * loaded last. Receiving goes through its own command, while delete and cancel share a third one;
 * each action sets the order id and commits right away.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.MyOrderLineDO;
import com.xg.platform.dm.cmd.CmdOrderDelete;
import com.xg.platform.dm.cmd.CmdOrderList;
import com.xg.platform.dm.cmd.CmdOrderReceive;

import java.util.ArrayList;

public class MyOrderModel extends JsonModel<NetHandler> {
    CmdOrderList orderList = new CmdOrderList();
    CmdOrderReceive orderReceive = new CmdOrderReceive();
    /**
     * Handles both deleteOrder and cancelOrder, so the results of the two actions share this one
     * command.
     */
    CmdOrderDelete orderDelete = new CmdOrderDelete();

    public MyOrderModel() {
        registerCmd(orderList);
        registerCmd(orderReceive);
        registerCmd(orderDelete);
    }

    public void loadAllOrders(Context context, boolean refresh, int page) {
        orderList.requestList(context, refresh, page, CmdOrderList.TYPE_ALL);
        orderList.commit(true);
    }

    public void loadUnpaidOrders(Context context, boolean refresh, int page) {
        orderList.requestList(context, refresh, page, CmdOrderList.TYPE_UNPAID);
        orderList.commit(true);
    }

    public void loadUnreceivedOrders(Context context, boolean refresh, int page) {
        orderList.requestList(context, refresh, page, CmdOrderList.TYPE_UNRECEIVED);
        orderList.commit(true);
    }

    public ArrayList<MyOrderLineDO> getOrderList() { return orderList.getItems(); }

    /**
     * Confirming receipt does not touch the list command; call a load method afterwards to see the
     * change in getOrderList.
     */
    public void receiveOrder(Context context, String orderId) {
        orderReceive.confirmReceive(context, orderId);
        orderReceive.commit(true);
    }

    public boolean hasMoreOrders() { return orderList.hasMore(); }

    public void deleteOrder(Context context, String orderId) {
        orderDelete.deleteOrder(context, orderId);
        orderDelete.commit(true);
    }

    public void cancelOrder(Context context, String orderId) {
        orderDelete.cancelOrder(context, orderId);
        orderDelete.commit(true);
    }
}
