package com.xg.gj.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.xg.gj.ui.widget.EmptyView;
import com.xg.platform.dm.beans.EmptyDO;

public class EmptyViewHelper {

    /**
     * The list shows this view only while its adapter is empty. emptyType is passed straight into
     * EmptyDO. The view is added beside the list, in the list's parent, once; later calls rebind it.
     */
    public static EmptyView createEmptyView(Context context, ListView listView, int emptyType){
            EmptyView emptyView;
            if (listView.getEmptyView() instanceof EmptyView) {
                emptyView = (EmptyView) listView.getEmptyView();
            } else {
                emptyView = new EmptyView(context);
                ((ViewGroup) listView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listView.setEmptyView(emptyView);
            }
            emptyView.bind(new EmptyDO(emptyType));
            return  emptyView;
    }
}
