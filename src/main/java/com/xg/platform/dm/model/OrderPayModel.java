/*
 * Adds an order-submit step to the payment model, so one instance can submit an order and then pay
 * it through the inherited payOrder.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.xg.platform.dm.beans.OrderPayDO;
import com.xg.platform.dm.cmd.CmdOrderSubmit;

import java.util.ArrayList;

public class OrderPayModel extends PayModel {
    CmdOrderSubmit orderSubmit = new CmdOrderSubmit();

    /**
     * The parent constructor runs first and registers the pay command; this adds the submit
     * command beside it.
     */
    public OrderPayModel() {
        registerCmd(orderSubmit);
    }

    public void submitOrder(Context context, String addressId, String couponId) {
        orderSubmit.submitOrder(context, addressId, couponId);
        orderSubmit.commit(true);
    }

    /**
     * Returns the submit command's items; payOrder does not change this list.
     */
    public ArrayList<OrderPayDO> getOrderPayList() {
        return orderSubmit.getItems();
    }
}
