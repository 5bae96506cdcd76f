/*
 * Screen shown after an order is paid, with two buttons: one opens the order detail, the other
 * returns home. No JSON model is used, and the order code arrives under "orderCode", which launch
 * writes and onRestoreState reads.
 */
package com.xg.gj.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;

/**
 * 订单支付成功后跳转页面
 */
public class PaidResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView checkOrderView;
    private TextView toShopView;
    private String orderCode;

    /**
     * orderCode is stored under the same "orderCode" key that onRestoreState reads.
     */
    public static void launch(final Context ctx, final String orderCode) {
        final Intent intent = new Intent(ctx, PaidResultActivity.class);
        intent.putExtra("orderCode",orderCode);
        ActivityUtil.startActivity(ctx,intent);
    }

    @Override
    protected JsonModel initJsonModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_order_status;
    }

    @Override
    public void onRestoreState(final Bundle bundle) {
        if(bundle!=null){
            orderCode = bundle.getString("orderCode");
        }
    }

    @Override
    public void initViews() {
        checkOrderView = findViewById(R.id.tv_check_order);
        checkOrderView.setOnClickListener(this);
        toShopView = findViewById(R.id.tv_to_shop);
        toShopView.setOnClickListener(this);
    }

    /**
     * Either button finishes this screen after navigating, so going back does not return here. A
     * null orderCode is passed to openOrderDetail as is.
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (R.id.tv_check_order == id) {
            Navigator.openOrderDetail(this,orderCode);
            finish();
        } else if (R.id.tv_to_shop == id) {
            Navigator.openHomeDefault(this);
            finish();
        }
    }

}
