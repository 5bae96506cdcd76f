/*
 * Receives a result list in place of showData's default adapter fill.
 */
package com.xg.platform.ui;

import com.alrilia.entry.model.BaseEntry;

import java.util.List;

public interface ListResultCallback {
    public  <E extends BaseEntry> void onResult(List<E> list);
}
