/*
 * Sends a cart operation and loads the cart state returned with it. submitOperation fills the
 * parameters. On response, the products field is parsed, built into lines by CartLineBuilder and
 * added, and the two price fields are stored.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.xg.platform.model.CartLineBuilder;
import com.xg.platform.dm.beans.CartLineDO;
import com.xg.platform.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 购物车操作接口
 * */
public class CmdCartOperation extends CmdCart<CartLineDO>{
	public String discountPrice;
	public String totalPrice;
    
    public CmdCartOperation() {
        super(1, 33, "/cart/operation.htm");
    }
    
    /**
     * type is always sent. products is sent only when the list is non-null and non-empty, so an
     * empty selection goes out with type alone.
     */
    public void submitOperation(Context mContext, String type, ArrayList<CartLineDO> mListArray) {
		CommonParams.addTokenParam(mContext, this);
		
		putParam("type", type);
		if(mListArray != null && mListArray.size() > 0){
			putListParam("products", mListArray);
		}
	}
    

    @Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		 // Unlike CmdCartList, this calls reset() before the parsed lines are added.
		 reset();
	 	 ArrayList<CartLineDO> models = GsonUtil.fromJson(getDataField("products"), new CartOperationTypeToken(this));
	 	 if (models == null || models.size() <= 0) {
	            more = false;
	     }
		 
		 ArrayList<CartLineDO> cartLines = CartLineBuilder.buildCartLines(models, this);
		 addItems(cartLines);
		 discountPrice = getDataField("disprice");
		 totalPrice = getDataField("totalprice");
	}
}
