/*
 * Parcelable.Creator behind NetArrayData.CREATOR, fixed to BaseEntry items; it rebuilds handlers
 * through the Parcel constructor and builds raw-typed arrays for newArray, each interface method
 * delegating to a public helper.
 */
package com.alrilia.net.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrilia.entry.model.BaseEntry;

final class NetArrayDataCreator implements Parcelable.Creator<NetArrayData<BaseEntry>> {
    public NetArrayData<BaseEntry> createFromParcel(Parcel in) {
        return createData(in);
    }

    public NetArrayData<BaseEntry>[] newArray(int size) {
        return createArray(size);
    }

    public NetArrayData<BaseEntry> createData(Parcel in) {
        return new NetArrayData<BaseEntry>(in);
    }

    public NetArrayData<BaseEntry>[] createArray(int size) {
        return new NetArrayData[size];
    }
    
}
