/*
 * Loads checkout info for a coupon id, stores the parsed OrderSubmitInfoDO as data, and flattens
 * its warehouses into goodsList rows. Each warehouse gives a VIEW_START row with its channel, each
 * product becomes a VIEW_LINE row, and a VIEW_END row carries freight, taxes, price, items total,
 * channel code and the isUnderLimit value at that moment.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetData;
import com.xg.platform.dm.beans.OrderGoodsDO;
import com.xg.platform.dm.beans.OrderSubmitInfoDO;
import com.xg.platform.dm.beans.WareHouseDO;
import com.xg.platform.util.GsonUtil;
import com.xg.platform.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订单提交时信息
 * */
public class CmdOrderSubmitInfo extends NetData<OrderSubmitInfoDO> {
	/** 订单数据集合 */
	public ArrayList<OrderGoodsDO> goodsList;
	/**多件商品时仓库商品总额是否未超过1000*/
	public boolean isUnderLimit;
	
    public CmdOrderSubmitInfo() {
        super(1, 37, "/order/submitinfo.htm");
    }
    
    public void requestSubmitInfo(Context context, String cid){
    	CommonParams.addTokenParam(context, this);
    	putParam("cid", cid);
    }
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		// With a null response nothing is set, and goodsList and isUnderLimit keep their earlier
		// values.
		if(response != null){
			OrderSubmitInfoDO itemObj = GsonUtil.fromJson(getDataString(), OrderSubmitInfoDO.class);
			setData(itemObj);
			
			// Each response starts from a fresh list with isUnderLimit set to true.
			goodsList = new ArrayList<OrderGoodsDO>();
			isUnderLimit = true;
			if(itemObj != null){
				ArrayList<WareHouseDO> productInfos = itemObj.productinfo;
				// A null warehouse, or one with no products, adds no rows.
				if(productInfos != null && productInfos.size() > 0){
					int wareHouseSize = productInfos.size();
					for(int i = 0; i < wareHouseSize; i++){
						WareHouseDO wareHouse = productInfos.get(i);
						if(wareHouse != null){
							// The warehouse items total is compared as a float against 1000.
							float itemsPrice = ParseUtil.parseFloat(wareHouse.itemsprice);
							ArrayList<OrderGoodsDO> goodsInfos = wareHouse.products;
							if(goodsInfos != null && goodsInfos.size() > 0){
								int goodsInfoSize = goodsInfos.size();
								for(int k = 0; k < goodsInfoSize; k++){
									OrderGoodsDO goodsInfo = goodsInfos.get(k);
									
									boolean isTaobaoImportCart = false;
									// The flag is true when the warehouse has more than one
									// product, or one product whose count parses above 1. For
									// example, a single product with count "2" sets it, while
									// count "1" does not.
									if(goodsInfoSize > 1 || (goodsInfoSize == 1 && ParseUtil.parseInt(goodsInfo.count) > 1)){
										isTaobaoImportCart = true;
									}
									
									// The check is strictly above 1000, and once false it stays
									// false for later warehouses. For example, if warehouse A has
									// 2 products and a total of 1200 and warehouse B follows, A's
									// and B's footers carry false, while footers added before A
									// keep true.
									if(isTaobaoImportCart && isUnderLimit && itemsPrice > 1000){
										isUnderLimit = false;
									}
									
									//header
									if(k == 0 ){
										goodsList.add(new OrderGoodsDO(OrderGoodsDO.VIEW_START, wareHouse.channel));
									}
									goodsInfo.type = OrderGoodsDO.VIEW_LINE;
									goodsList.add(goodsInfo);
									
									//footer属性为1
									if(goodsInfoSize - 1 == k){
										// The footer captures isUnderLimit as it stands now, so
										// earlier footers are not updated afterwards.
										goodsList.add(new OrderGoodsDO(OrderGoodsDO.VIEW_END, wareHouse.freight, wareHouse.taxes, wareHouse.price,
												wareHouse.itemsprice, wareHouse.channelcode, isUnderLimit));
									}
								}
							}
						}
					}
				}
				
			}
			
		}
	}
            
}
