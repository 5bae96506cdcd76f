/*
 * Payment callback bound to one order. On success it toasts, opens PaidResultActivity with the
 * order code and finishes the activity. On failure it toasts, opens the my-orders tab with
 * argument 1 and finishes as well, so the paying activity closes either way.
 */
package com.xg.gj.ui.cart;

import com.xg.gj.common.Navigator;
import com.xg.gj.pay.PayHelper;
import com.xg.platform.dm.beans.OrderDO;
import com.xg.platform.util.ActivityUtil;

class OrderPayCallback implements PayHelper.PayCallback {
    final OrderPayActivity activity;
    final OrderDO order;

    OrderPayCallback(OrderPayActivity activity, OrderDO order){
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onSuccess(int requestCode, String resultMsg)
    {
        activity.showToast("支付成功");
        PaidResultActivity.launch(activity, order.ordercode);
        ActivityUtil.finishActivity(activity);
    }

    @Override
    public void onFailure(int requestCode, String resultMsg)
    {
        activity.showToast("支付失败");
        Navigator.openMyOrdersTab(activity,1);
        ActivityUtil.finishActivity(activity);
    }
}
