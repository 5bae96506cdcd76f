/*
 * Single-object request: a NetHandler that holds one BaseEntry result, set through setData. Only
 * that object is written to a Parcel; the Parcel constructor makes a POST handler with request
 * code 0 and no path, then reads the object back.
 */
package com.alrilia.net.http;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.alrilia.entry.model.BaseEntry;
import com.android.volley.Request;

@SuppressLint("ParcelCreator")
public class NetData<T extends BaseEntry> extends NetHandler{
    
    final String tag = NetData.class.getSimpleName();
    
    protected T data;
    
    public NetData(int method, int requestType, String path) {
        super(method, requestType, path);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
    }
    
    public NetData(Parcel in) {
        super(Request.Method.POST, 0, null);
        data = (T) in.readSerializable();
    }
    
    
    public void setData(T data){
    	this.data = data;
    }
    
	public T getData() {
		return this.data;
	}
    
}
