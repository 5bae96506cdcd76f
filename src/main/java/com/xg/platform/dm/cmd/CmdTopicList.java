/*
 * Loads topic goods page by page from /topic/products.htm. Each reply's list is parsed with Gson,
 * kept raw in goodsList, and then paired two per row into TopicLineDO items.
 */
package com.xg.platform.dm.cmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrilia.net.http.NetArrayData;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.beans.TopicLineDO;

import java.util.ArrayList;

import org.json.JSONObject;

public class CmdTopicList extends NetArrayData<TopicLineDO> {

	/** The goods of the last page that came with a list, as sent, not paired into rows. */
	private ArrayList<GoodsDO> goodsList;

	public CmdTopicList() {
		super(0, 12, "/topic/products.htm");
	}

	@Override
	protected void onJsonReceived(JSONObject json) {
		super.onJsonReceived(json);
		Gson gson = new Gson();

		String data = getDataField("list");
		// An empty or missing list field ends paging and leaves goodsList as it was.
		if (!TextUtils.isEmpty(data)) {
			ArrayList<GoodsDO> list = gson.fromJson(data, new GoodsTypeToken(this).getType());
			goodsList = list;
			appendGoods(list);
		} else {
			more = false;
		}
	}

	public ArrayList<GoodsDO> getGoodsList() {
		return goodsList;
	}

	// 每行放两个商品，先补上一行空着的第二个位置
	private void appendGoods(ArrayList<GoodsDO> list) {
		// When page 1 arrives while rows are already present, the list starts over, so a refresh
		// does not stack on top of old rows.
		if (page == 1 && items.size() > 0) {
			reset();
		}

		int strItem = 0;
		if (list == null || list.isEmpty()) {
			more = false;
			return;
		}

		int size = list.size();
		if (items.size() > 0) {
			TopicLineDO lineObj = items.get(items.size() - 1);
			// Example: 3 earlier goods leave the last row's second slot empty. With 4 new goods,
			// the first fills that slot and the other 3 form one full row and one half row.
			if (lineObj.getmGoodsObj2() == null && size > 0) {
				lineObj.setmGoodsObj2(list.get(0));
				strItem = 1;
			}
		}

		for (int i = strItem; i < size;) {
			TopicLineDO tldo = new TopicLineDO();
			tldo.setmGoodsObj1(list.get(i));
			i++;
			if (i < size) {
				tldo.setmGoodsObj2(list.get(i));
				i++;
			}
			items.add(tldo);
		}

	}
}
