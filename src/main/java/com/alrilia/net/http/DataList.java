/*
 * Keeps a growable list of BaseEntry items inside a BaseEntry, so a whole result list can be
 * stored and written as one entry; each method delegates to that list.
 */
package com.alrilia.net.http;

import com.alrilia.entry.model.BaseEntry;

import java.util.ArrayList;

public class DataList<T extends BaseEntry> extends BaseEntry{

    private ArrayList<T> items = new ArrayList<T>();
    
    
    /**
     * Returns the backing list itself, not a copy.
     */
    public ArrayList<T> getItems(){
        return items;
    }
    
    public T get(int i) {
        return items.get(i);
    }

    public boolean addAll(ArrayList<T> items) {
        return this.items.addAll(items);
    }
    
    public boolean add(T e) {
        return this.items.add(e);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

}
