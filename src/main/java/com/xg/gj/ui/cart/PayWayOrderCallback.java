/*
 * Payment result handler that PayWayActivity passes to PayHelper outside FROM_ORDER_PAY mode,
 * holding the activity and the OrderDO being paid. Success goes through the activity's
 * onPaySuccess, so the toast, the PaidResultActivity launch and the close result come from one
 * place shared with PayWayPayCallback.
 */
package com.xg.gj.ui.cart;

import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.pay.PayHelper;
import com.xg.platform.dm.beans.OrderDO;

class PayWayOrderCallback implements PayHelper.PayCallback {
    final PayWayActivity activity;
    final OrderDO order;

    PayWayOrderCallback(PayWayActivity activity, OrderDO order){
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onSuccess(int requestCode, String resultMsg)
    {
        activity.onPaySuccess(order);
    }

    /**
     * Failure still closes with finishWithClose. FROM_CHANNEL leaves navigation to the caller;
     * FROM_ORDER_TYPE first opens my orders through openMyOrdersClearTop.
     */
    @Override
    public void onFailure(int requestCode, String resultMsg)
    {
        activity.showToast(R.string.xg_msg_pay_faild);
        if(PayWayActivity.FROM_CHANNEL == activity.fromType) {
            // do nothing
        }else if(PayWayActivity.FROM_ORDER_TYPE == activity.fromType){
            Navigator.openMyOrdersClearTop(activity);
        }
        activity.finishWithClose();
    }
}
