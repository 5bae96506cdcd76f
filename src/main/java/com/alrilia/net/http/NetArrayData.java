/*
 * Paged list request: a NetHandler whose results build up in a DataList across pages. setPage sets
 * the curpage parameter and can clear earlier items first. addItems appends a page, replaces the
 * items when page 1 is loaded again, and turns hasMore off when a page comes back empty. Only the
 * item list is written to a Parcel; the Parcel constructor builds a POST handler with request code
 * 0 and no path.
 */
package com.alrilia.net.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alrilia.entry.model.BaseEntry;
import com.android.volley.Request;
import com.xg.platform.util.LogUtil;

import java.util.ArrayList;

public class NetArrayData<T extends BaseEntry> extends NetHandler {
    
    protected DataList<T> items = new DataList<T>();
    
    protected boolean more = true;
    
    protected int page = 1;
    
    public NetArrayData(int method, int requestType, String path) {
        super(method, requestType, path);
    }

    
    public void setPage(boolean clear,int page) {
        if (clear) {
            reset();
        }
        this.page = page;
        // Sent as text: page 3 becomes curpage=3.
        putParam("curpage", page + "");
    }
    
    @Override
    public void onError(int requestType, int status, HttpRequest httpRequest) {
    
        super.onError(requestType, status,httpRequest);
    
    }

    
    @Override
    protected void deliverResponse() {
        super.deliverResponse();
        if (state == RequestState.failed) {
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (null != items) items.clear();
    }

    protected com.google.gson.reflect.TypeToken<ArrayList<T>> newTypeToken() {
        return new ListTypeToken(this);
    }

    public ArrayList<T> getItems() {
        return items.getItems();
    }

    public void addItem(T data) {
        items.add(data);
        
        if (LogUtil.debugEnabled) {
            Log.d(tag, "==addAllData(); list：" + items.size());
        }
    }
    
    public void addItems(ArrayList<T> list) {
        // reloading the first page replaces the current items
        if (page == 1
                && items.size() > 0) {
            reset();
        }
        
        // An empty or null page marks the end; for example page 4 returning [] sets hasMore to
        // false and leaves the items as they were.
        if (list == null || list.size() == 0) {
            more = false;
        } else {
            items.addAll(list);
        }
        if (!more) {
        }
    }
    
    /**
     * Turns hasMore back on but leaves page unchanged, so callers set the page through setPage.
     */
    public void reset() {
       more = true;
       items.clear();
    }
    
    public boolean hasMore() {
        return more;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public NetArrayData(Parcel in) {
        super(Request.Method.POST, 0, null);
        // Reads back the DataList that writeToParcel wrote; more and page keep their defaults of
        // true and 1.
        items = (DataList<T>) in.readSerializable();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(items);
    }
    
    public static final Parcelable.Creator<NetArrayData<BaseEntry>> CREATOR = new NetArrayDataCreator();
}
