/*
 * Entry holding a name and an ID number that can travel both by Serializable and by Parcel.
 * writeToParcel writes name then code, and CREATOR reads them back in that order, which must stay
 * matched. The BaseEntry fields are not parcelled, so a copy made through a Parcel has their
 * defaults.
 */
package com.xg.platform.dm.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrilia.entry.model.BaseEntry;

/**
 * 身份证信息：姓名和身份证号
 */
public class IdInfoDO extends BaseEntry implements Parcelable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String code;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
	}

	public static final Parcelable.Creator<IdInfoDO> CREATOR = new Parcelable.Creator<IdInfoDO>() {
		@Override
		public IdInfoDO createFromParcel(Parcel in) {
			IdInfoDO info = new IdInfoDO();
			info.name = in.readString();
			info.code = in.readString();
			return info;
		}

		@Override
		public IdInfoDO[] newArray(int size) {
			return new IdInfoDO[size];
		}
	};
}
