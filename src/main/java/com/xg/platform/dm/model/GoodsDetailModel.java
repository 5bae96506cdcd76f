package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.cmd.CmdGoodsAddToCart;
import com.xg.platform.dm.cmd.CmdGoodsCountInCart;
import com.xg.platform.dm.cmd.CmdGoodsDetail;

/**
 * Detail, cart count and add-to-cart each have their own command, so their results can be read
 * independently.
 */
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
     * checkLoinStatus is passed through unchanged.
     */
    public void loadGoodsDetail(String goodsId, String token, boolean checkLoinStatus) {
        goodsDetail.loadDetail(goodsId, token, checkLoinStatus);
        goodsDetail.commit(true);
    }

    public GoodsDO getGoodsDetail() { return goodsDetail.getData(); }

    public void loadCartCount(Context context) {
        goodsCountInCart.requestCount(context);
        goodsCountInCart.commit(true);
    }

    public String getCartCount() { return goodsCountInCart.count; }

    /**
     * The fourth argument is always "250". Only the goods id, count and state vary per call.
     */
    public void addGoodsToCart(Context context, String goodsId, String goodsCount, String state) {
        goodsAddToCart.addToCart(context, goodsId, goodsCount, "250", state);
        goodsAddToCart.commit(true);
    }
}
