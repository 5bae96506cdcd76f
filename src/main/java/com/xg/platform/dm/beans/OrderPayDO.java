/*
 * Holds payment choices for an order: the available pay ways, the chosen one, codes, and a price
 * string that getPrice parses to a float.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;
import com.xg.platform.util.ParseUtil;

import java.util.ArrayList;

public class OrderPayDO extends BaseEntry {
  public ArrayList<PayWayDO> payways;
  public String ordercode;
  public String payid;
  public String orderprice;
  public PayWayDO selectPayWay;

  public float getPrice() {
    return ParseUtil.parseFloat(orderprice);
  }
}
