package com.xg.gj.ui;

import android.content.Context;
import android.widget.ListView;

import com.xg.gj.ui.widget.EmptyView;
import com.xg.platform.dm.beans.EmptyDO;

public class EmptyViewHelper {

    /**
     * The list shows this view only while its adapter is empty. emptyType is passed straight into
     * EmptyDO.
     */
    public static EmptyView createEmptyView(Context context, ListView listView, int emptyType){
            EmptyView emptyView = new EmptyView(context);
            listView.setEmptyView(emptyView);
            emptyView.setEmptyData(new EmptyDO(emptyType));
            return  emptyView;
    }
}
