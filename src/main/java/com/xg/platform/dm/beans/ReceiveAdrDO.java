/*
 * Holds one receiving address as public strings. isdefault is stored as the text "1" or "0" and
 * read back as a boolean, and getDesc joins the region names into a single line.
 */
package com.xg.platform.dm.beans;

import android.text.TextUtils;

import com.alrilia.entry.model.BaseEntry;

/**
 * Receiving address. Equality and hash use only aid, so two instances with the same aid match in
 * sets and maps whatever their other fields hold. Two null aids (unsaved addresses) also match.
 */
public class ReceiveAdrDO extends BaseEntry{
	/**
	 * Layer values run from LAYER_PROVINCE 4 down to LAYER_STREET 1, and minLayer starts at
	 * LAYER_PROVINCE.
	 */
	public static final int LAYER_PROVINCE = 4;
	public static final int LAYER_CITY = 3;
	public static final int LAYER_AREA = 2;
	public static final int LAYER_STREET = 1;
	public static final int SET_AS_DEFAULT = 5;
	public static final int SET_AS_RECEIVE = 6;

	public String aid;
	public String name;
	public String tel;
	public String provinceid;
	public String province;
	public String cityid;
	public String city;
	public String districtid;
	public String district;
	public String streetid;
	public String street;
	public String info;
	public String isdefault;
	public String fullinfo;
	/**最小选择层次，包括*/
	public int minLayer = LAYER_PROVINCE;
	/** 是否可编辑 */
	public boolean isEditable = true;
	/** 操作类型 */
	public int actType;
	
	/**
	 * Only the exact string "1" counts as default; null, "0" or any other text gives false.
	 */
	public boolean isDefault(){
		if("1".equals(isdefault)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Writes "1" or "0", so a later isDefault call returns the same boolean.
	 */
	public void setDefault(boolean isDefault){
		if(isDefault){
			isdefault = "1";
		}else{
			isdefault = "0";
		}
	}

	/**
	 * Appends the non-empty parts with no separator, so province "A", null city and district "C"
	 * give "AC". If every part is empty the result is "", and info is never included.
	 */
	public String getDesc(){
		StringBuffer sbSummary = new StringBuffer();
		if(!TextUtils.isEmpty(province)){
			sbSummary.append(province);
		}
		if(!TextUtils.isEmpty(city)){
			sbSummary.append(city);
		}
		if(!TextUtils.isEmpty(district)){
			sbSummary.append(district);
		}
		if(!TextUtils.isEmpty(street)){
			sbSummary.append(street);
		}
		
		return sbSummary.toString();
	}
	
	@Override
	public boolean equals(Object o) {
	    if (this == o) return true;
	    // Uses instanceof, so a subclass instance with the same aid also compares equal.
	    if (!(o instanceof ReceiveAdrDO)) return false;
	    ReceiveAdrDO that = (ReceiveAdrDO) o;
	    return aid != null ? aid.equals(that.aid) : that.aid == null;
	}

	@Override
	public int hashCode() {
	    // A null aid hashes to 0, which matches equals treating two null aids as equal.
	    return aid != null ? aid.hashCode() : 0;
	}
}
