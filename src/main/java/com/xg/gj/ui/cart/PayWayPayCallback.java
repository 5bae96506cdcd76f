package com.xg.gj.ui.cart;

import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.pay.PayHelper;
import com.xg.platform.dm.beans.OrderDO;

class PayWayPayCallback implements PayHelper.PayCallback {
    final PayWayActivity activity;
    final OrderDO order;

    PayWayPayCallback(PayWayActivity activity, OrderDO order){
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onSuccess(int requestCode, String resultMsg)
    {
        activity.onPaySuccess(order);
    }

    /**
     * Failure opens the orders tab and still closes with finishWithClose, so the caller gets the
     * close flag either way.
     */
    @Override
    public void onFailure(int requestCode, String resultMsg)
    {
        activity.showToast(R.string.xg_msg_pay_faild);
        Navigator.openMyOrdersTab(activity,1);
        activity.finishWithClose();
    }
}
