/*
 * Pages through orders of one type and flattens each order into display rows of MyOrderLineDO,
 * each tagged with a viewType. Every order becomes a header row, one row per order line, and a
 * footer row.
 */
package com.xg.platform.dm.cmd;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.MyOrderLineDO;
import com.xg.platform.dm.beans.OrderListDO;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订单列表
 * */
public class CmdOrderList extends NetArrayData<MyOrderLineDO> {
	/** 全部 */
	public static final String TYPE_ALL = "1";
	/** 待付款 */
	public static final String TYPE_UNPAID = "2";
	/** 待收货 */
	public static final String TYPE_UNRECEIVED = "3";
	
    public CmdOrderList() {
        super(1, 13, "/order/list.htm");
    }
    
    public void requestList(Context context, boolean refresh, final int currentPage, final String type){
    	// setPage runs before type and the token parameter are added.
    	super.setPage(refresh, currentPage);
		putParam("type", type);
		CommonParams.addTokenParam(context, this);
    }
            
	@Override
	protected void onJsonReceived(JSONObject response) {
		super.onJsonReceived(response);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		String json = getDataField("list");
		// The list field is parsed into OrderListDO orders, and each order's lines field holds the
		// parsed line objects.
		ArrayList<OrderListDO> objs = (ArrayList<OrderListDO>) gson.fromJson(json,
				new OrderListTypeToken(this).getType());
		if (objs != null && objs.size() > 0) {
			final int size = objs.size();
			for (int i = 0; i < size; i++) {
				final OrderListDO itemObj = objs.get(i);
				ArrayList<MyOrderLineDO> lineDOs = objs.get(i).lines;
				// An order with null lines adds no rows at all, not even a header or footer. An
				// empty lines list adds nothing either, because the inner loop never runs.
				if(lineDOs != null){
					final int linesSize = lineDOs.size();
					for (int j = 0; j < linesSize; j++) {
						// header
						if(j == 0){
							MyOrderLineDO obj = new MyOrderLineDO();
							obj.p_ordertime = itemObj.ordertime;
							obj.p_statusdesc = itemObj.statusdesc;
							obj.viewType = MyOrderLineDO.VIEW_START;
							obj.p_ordercode = itemObj.ordercode;
							obj.p_status = itemObj.status;
							addItem(obj);
						}
						
						// line
						MyOrderLineDO obj = lineDOs.get(j);
						obj.viewType = MyOrderLineDO.VIEW_CENTER;
						obj.p_ordercode = itemObj.ordercode;
						obj.p_status = itemObj.status;
						addItem(obj);
						
						//footer
						if(linesSize - 1 == j){
							MyOrderLineDO objFooter = new MyOrderLineDO();
							objFooter.p_linecount = itemObj.linecount;
							objFooter.p_orderprice = itemObj.orderprice;
							objFooter.viewType = MyOrderLineDO.VIEW_END;
							objFooter.p_linecount = itemObj.linecount;
							objFooter.p_channelid = itemObj.channelid;
							objFooter.p_ordercode = itemObj.ordercode;
							objFooter.p_payway = itemObj.payway;
							objFooter.p_ordertype = itemObj.ordertype;
							objFooter.p_status = itemObj.status;
							if(size - 1 == i){
								objFooter.isLast = true;
							}
							
							addItem(objFooter);
						}
					}
				}
				
			}
			
		} else {
			// more becomes false only when the parsed order list is null or empty.
			more = false;
		}
	}
            
}
