/*
 * Loads the cart. The products data field is parsed with Gson into CartLineDO entries, passed
 * through CartLineBuilder.buildCartLines together with this command, and appended. The disprice
 * and totalprice fields are then stored as strings.
 */
package com.xg.platform.dm.cmd;

import com.xg.platform.model.CartLineBuilder;
import com.xg.platform.dm.beans.CartLineDO;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 购物车列表
 * */
public class CmdCartList extends CmdCart<CartLineDO>{
    
	public String discountPrice;
	public String totalPrice;

    public CmdCartList() {
        super(1, 8, "/cart/load.htm");
    }

    @Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
	    com.google.gson.Gson gson = new com.google.gson.Gson();
	    String json = getDataField("products");
	    ArrayList<CartLineDO> objs = (ArrayList<CartLineDO>) gson.fromJson(json, new CartListTypeToken(this).getType());
	    // more is set to false when products parse to nothing, yet buildCartLines and addItems
	    // still run with that result.
	    if (objs == null || objs.size() <= 0) {
            more = false;
        }
	    
	    ArrayList<CartLineDO> cartLines = CartLineBuilder.buildCartLines(objs, this);
	    addItems(cartLines);
	    discountPrice = getDataField("disprice");
	    totalPrice = getDataField("totalprice");
	}
}
