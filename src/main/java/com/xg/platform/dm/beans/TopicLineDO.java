/*
 * One topic row with two GoodsDO slots, each set and read on its own. A slot stays null until its
 * setter is called.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

/**
 * 专题对应的一行数据DO
 * */
public class TopicLineDO extends BaseEntry{
	private static final long serialVersionUID = -4579846082373545572L;
	private GoodsDO mGoodsObj1;
	private GoodsDO mGoodsObj2;
	
	public GoodsDO getmGoodsObj1() {
		return mGoodsObj1;
	}
	public void setmGoodsObj1(GoodsDO mGoodsObj1) {
		this.mGoodsObj1 = mGoodsObj1;
	}
	public GoodsDO getmGoodsObj2() {
		return mGoodsObj2;
	}
	public void setmGoodsObj2(GoodsDO mGoodsObj2) {
		this.mGoodsObj2 = mGoodsObj2;
	}
}
