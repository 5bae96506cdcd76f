/*
 * Submits an order with the address id and coupon id it was launched with, then shows one row per
 * payable order the server returns. When message 39 arrives, the rows are rebuilt, and each
 * order's first pay way becomes its default. Rows send actions to onSelected: choosing a pay way
 * opens PayWayActivity, whose result updates the matching row in onActivityResult. Paying calls
 * payOrder, and when message 22 arrives, the order goes to PayHelper. A failed or errored request
 * closes the screen, and onDestroy unregisters the Weixin receiver through PayHelper.
 */
package com.xg.gj.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.pay.PayHelper;
import com.xg.gj.ui.EmptyViewHelper;
import com.xg.gj.ui2.ViewUtils;
import com.xg.gj.ui.widget.item.OrderPayView;
import com.xg.platform.dm.model.OrderPayModel;
import com.xg.platform.dm.beans.EmptyDO;
import com.xg.platform.dm.beans.OrderDO;
import com.xg.platform.dm.beans.OrderPayDO;
import com.xg.platform.ui.BaseListActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单确认及支付页
 */
public class OrderPayActivity extends BaseListActivity implements SelectionListener<BaseEntry> {

    /**
     * Key under which the pay-way screen returns the updated OrderPayDO, read in onActivityResult.
     */
    public static final String EXTRA_ORDER_PAY = "o";
    /**
     * Request code that onActivityResult matches to recognise the pay-way result.
     */
    private static final int REQUEST_PAY_WAY = 1;
    @BundleField
    private String addressId;
    //优惠券ID
    @BundleField
    private String couponId;
    private TextView summaryView;
    private TextView alertView;

    /**
     * The keys "adrId" and "couponId" must match onRestoreState. OrderSubmitActivity passes "" as
     * couponId when no coupon is chosen.
     */
    public static void launch(final Context ctx, final String adrId, final String couponId) {
        final Intent intent = new Intent(ctx, OrderPayActivity.class);
        intent.putExtra("adrId", adrId);
        intent.putExtra("couponId", couponId);
        ctx.startActivity(intent);
    }

    protected OrderPayModel createOrderPayModel() {
        return new OrderPayModel();
    }

    @Override
    protected JsonModel initJsonModel() {
        return createOrderPayModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_lv_loading;
    }

    @Override
    public void onRestoreState(final Bundle bundle) {
        if (bundle != null) {
            addressId = bundle.getString("adrId");
            couponId = bundle.getString("couponId");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.xg_cap_order_pay));
        adapter.setSelectionListener(this);
        listView.setPadding(0, 0, 0, 0);
        //订单头信息
        final View root = LayoutInflater.from(this).inflate(R.layout.xg_order_pay_header, null);
        summaryView = root.findViewById(R.id.tv_summary);
        alertView = root.findViewById(R.id.tv_alert_msg);
        alertView.setText(R.string.xg_cap_order_pay_alertg);
        listView.addHeaderView(root);
    }

    /**
     * Both ids come from onRestoreState. couponId may be "" when no coupon was chosen.
     */
    @Override
    public void loadData() {

        Log.d(TAG, "====提交");
        ((OrderPayModel) getJsonModel()).submitOrder(this, addressId, couponId);
    }

    /**
     * After the base handling, any failed request closes this screen.
     */
    @Override
    public void onHttpFailed(final int requestCode, final HttpJsonResponse response) {
        super.onHttpFailed(requestCode, response);
        finish();
    }

    /**
     * The same happens for transport errors: the base handles them first, then the screen closes.
     */
    @Override
    public void onHttpError(final int requestCode) {
        super.onHttpError(requestCode);
        finish();
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final OrderPayModel model = (OrderPayModel) getJsonModel();
        if (model == null) return;
        switch (msg.what) {
            case 39:
                // The adapter is cleared first, so a repeated message 39 replaces the rows instead
                // of appending duplicates.
                adapter.clear();
                final ArrayList<OrderPayDO> orderPayList = model.getOrderPayList();
                if (orderPayList != null && orderPayList.size() > 0) {
                    for (int i = 0, len = orderPayList.size(); i < len; i++) {
                        final OrderPayDO orderPayDO = orderPayList.get(i);
                        if (orderPayDO.payways != null && orderPayDO.payways.size() > 0) {
                            // Preselecting the first pay way lets a row be paid without opening
                            // the picker. A row with no pay ways keeps whatever selectPayWay it
                            // had, and the pay action shows a toast if that is null.
                            orderPayDO.selectPayWay = orderPayDO.payways.get(0);
                        }
                        orderPayDO.setViewName(OrderPayView.class.getName());
                        adapter.add(orderPayDO);
                    }
                    // The summary is filled with the number of rows added. With two orders, "2" is
                    // formatted into the string.
                    ViewUtils.setResTextOrEmpty(summaryView, R.string.xg_fm_not_paid_order_count, adapter.getCount() + "");
                } else {
                    EmptyViewHelper.createEmptyView(this, listView, EmptyDO.TYPE_ORDER_PAY);
                }
                adapter.notifyDataSetChanged();
                showList();
                break;
            case 22:
                //获取订单实体
                final OrderDO orderDO = ((OrderPayModel) getJsonModel()).getPayOrder();
                // The pay-way code comes from an OrderPayDO found as the response's extra. If the
                // message object, its extra or the extra's pay way is missing, "weixin" is used.
                final HttpJsonResponse respEntry =
                        (msg.obj != null && msg.obj instanceof HttpJsonResponse)
                                ? (HttpJsonResponse) msg.obj
                                : null;
                final Object extraEntry = respEntry != null ? respEntry.getExtra() : null;
                final OrderPayDO extraPayDO = extraEntry != null && extraEntry instanceof OrderPayDO
                        ? (OrderPayDO) extraEntry
                        : null;
                PayHelper.pay(this,
                        (extraPayDO != null && extraPayDO.selectPayWay != null) ? extraPayDO.selectPayWay.code : "weixin",
                        orderDO, new OrderPayCallback(this, orderDO));
                break;
        }
    }

    /**
     * 选中监听
     */
    @Override
    public void onSelected(final BaseEntry baseEntry, final boolean selected) {
        // Every entry is cast to OrderPayDO before its action is checked, so only OrderPayDO rows
        // may report here. An action other than the three handled does nothing.
        if (baseEntry != null) {
            final String action = baseEntry.getIntent().getAction();
            final OrderPayDO orderPayDO = (OrderPayDO) baseEntry;
            if ("XG.ACTION_SELECT_PAY_WAY".equals(action)) {
                if (orderPayDO.payways != null && orderPayDO.payways.size() > 0) {
                    PayWayActivity.startFromOrderPay(this, orderPayDO, REQUEST_PAY_WAY);
                } else {
                    showToast(getString(R.string.xg_cap_no_pay_way_list));
                }
            } else if ("XG.ACTION_ORDER_PAY".equals(action)) {
                // Paying needs a chosen pay way. The progress dialog is shown before payOrder,
                // which is given the row's ordercode, payid, pay-way code and the row itself.
                if (orderPayDO.selectPayWay == null) {
                    showToast(getString(R.string.xg_cap_please_select_pay_way));
                } else {
                    showDialogProgress();
                    ((OrderPayModel) getJsonModel()).payOrder(this, orderPayDO.ordercode, orderPayDO.payid,
                            orderPayDO.selectPayWay.code, orderPayDO);
                }
            } else if ("XG.ACTION_ORDER_DETAIL".equals(action)) {
                Navigator.openOrderDetail(this, orderPayDO.ordercode);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This expects data to be non-null whenever the result is RESULT_OK for this request.
        if (RESULT_OK == resultCode) {
            if (REQUEST_PAY_WAY == requestCode) {
                //选择支付方式
                final Serializable serializable = data.getSerializableExtra(EXTRA_ORDER_PAY);
                if (serializable != null && serializable instanceof OrderPayDO) {
                    OrderPayDO orderPayDO = (OrderPayDO) serializable;
                    if (orderPayDO != null) {
                        // Rows are matched by ordercode, and only selectPayWay is copied onto the
                        // adapter's own object. The loop stops at the first match.
                        for (int index = 0; index < adapter.getCount(); index++) {
                            OrderPayDO curPayDO = (OrderPayDO) adapter.getEntry(index);
                            if (curPayDO != null && curPayDO.ordercode.equals(orderPayDO.ordercode)) {
                                curPayDO.selectPayWay = orderPayDO.selectPayWay;
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Independently of the pay-way update, a type equal to Navigator.EXTRA_CLOSE also
                // closes this screen.
                final String type = data.getStringExtra(Navigator.EXTRA_TYPE);
                if (!TextUtils.isEmpty(type) && Navigator.EXTRA_CLOSE.equals(type)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, while the activity is still a valid
        // context.
        PayHelper.unregisterWeixinReceiver(this);
        super.onDestroy();
    }
}
