/*
 * Backs a goods detail screen with three registered commands: the detail, the count of goods in
 * the cart, and adding to the cart. Each load method sets its command's arguments and then commits
 * it. Each getter reads only its own command, so the three results never overwrite one another.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.cmd.CmdGoodsAddToCart;
import com.xg.platform.dm.cmd.CmdGoodsCountInCart;
import com.xg.platform.dm.cmd.CmdGoodsDetail;

public class GoodsDetailModel extends JsonModel<NetHandler> {
    CmdGoodsDetail goodsDetail = new CmdGoodsDetail();
    CmdGoodsCountInCart goodsCountInCart = new CmdGoodsCountInCart();
    CmdGoodsAddToCart goodsAddToCart = new CmdGoodsAddToCart();

    public GoodsDetailModel() {
        registerCmd(goodsDetail);
        registerCmd(goodsCountInCart);
        registerCmd(goodsAddToCart);
    }

    /**
     * showWaitDialog is passed through unchanged.
     */
    public void loadGoodsDetail(String tid, String sku, boolean showWaitDialog) {
        goodsDetail.loadDetail(tid, sku, showWaitDialog);
        goodsDetail.commit(true);
    }

    public GoodsDO getGoodsDetail() { return goodsDetail.getData(); }

    public void loadCartCount(Context context) {
        // Only the context is passed; the count here is not tied to any goods id.
        goodsCountInCart.requestCount(context);
        goodsCountInCart.commit(true);
    }

    /**
     * Returned as the command's text field, not parsed to a number.
     */
    public String getCartCount() { return goodsCountInCart.count; }

    /**
     * The area id is always "250". Only the tid, sku and count vary per call.
     */
    public void addGoodsToCart(Context context, String tid, String sku, String count) {
        goodsAddToCart.addToCart(context, tid, sku, "250", count);
        goodsAddToCart.commit(true);
    }
}
