/*
 * Moves the activity through its four-step address picker when a row is clicked. The clicked
 * area's name and id are written into the activity's shared mAddress for the current layer. The
 * code then opens the next layer (province, city, district, street) or, at the street layer, calls
 * openEditWithArea. Every step adds to the fields that earlier steps filled on the same object.
 */
package com.xg.gj.ui.mine;

import android.view.View;

import com.xg.platform.dm.beans.AreaTO;
import com.xg.platform.dm.beans.ReceiveAdrDO;

class AreaClickListener implements View.OnClickListener {

    final AreaAdapter adapter;
    final int position;

    AreaClickListener(AreaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The address is created on the first pick, so later layers fill in the same object.
        if (adapter.activity.mAddress == null) {
        	adapter.activity.mAddress = new ReceiveAdrDO();
        }
        // The position was fixed when the listener was bound in AreaAdapter.getView, so it picks
        // the row that was shown.
        AreaTO area = adapter.activity.areaList.get(position);
        // 整个逻辑应用4个步骤才完成 1。省 -》2. 市-》3,区 -》4 街道
        switch (adapter.activity.mLayer) {
        case ReceiveAdrDO.LAYER_STREET:// 街道
        	adapter.activity.mAddress.street = area.name;
        	adapter.activity.mAddress.streetid = area.id;
        	adapter.activity.openEditWithArea();
            break;
        case ReceiveAdrDO.LAYER_AREA:// 区
        	adapter.activity.mAddress.district = area.name;
        	adapter.activity.mAddress.districtid = area.id;
        	adapter.activity.startSelectArea(adapter.activity.mAddress, ReceiveAdrDO.LAYER_STREET);
            break;
        case ReceiveAdrDO.LAYER_CITY:// 市
        	adapter.activity.mAddress.city = area.name;
        	adapter.activity.mAddress.cityid = area.id;
        	adapter.activity.startSelectArea(adapter.activity.mAddress, ReceiveAdrDO.LAYER_AREA);
            break;
        case ReceiveAdrDO.LAYER_PROVINCE:// 省
        	adapter.activity.mAddress.province = area.name;
        	adapter.activity.mAddress.provinceid = area.id;
        	adapter.activity.startSelectArea(adapter.activity.mAddress, ReceiveAdrDO.LAYER_CITY);
            break;
        // For any other layer value nothing is recorded and no screen opens.
        default:
            break;
        }
       
    }
}
