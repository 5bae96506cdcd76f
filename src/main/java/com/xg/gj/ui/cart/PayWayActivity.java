/*
 * Payment-method picker with two ways in. startFromOrderPay passes an OrderPayDO whose own pay
 * ways and selection are shown directly. startFromOrderType passes an order type, code and channel
 * id; the ways are then fetched from PayWayModel, and message 42 lists them with the first
 * preselected. Confirm asks the model to pay the order. Message 22 then hands the returned OrderDO
 * to PayHelper with PayWayPayCallback or PayWayOrderCallback, chosen by fromType. Those callbacks
 * return through onPaySuccess or finishWithClose. Selection is kept in orderPay.selectPayWay for
 * FROM_ORDER_PAY and in selectedPayWay otherwise, with onSelected updating both.
 */
package com.xg.gj.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.pay.PayHelper;
import com.xg.gj.ui.widget.item.PayWayView;
import com.xg.platform.dm.beans.OrderDO;
import com.xg.platform.dm.beans.OrderPayDO;
import com.xg.platform.dm.beans.PayWayDO;
import com.xg.platform.dm.model.PayWayModel;
import com.xg.platform.ui.BaseListActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付方式Activity
 */
public class PayWayActivity extends BaseListActivity implements View.OnClickListener,SelectionListener<BaseEntry> {

    /**
     * Chooses how onRestoreState fills the fields and which payment callback runs.
     * startFromOrderPay puts no "from" extra, so it falls back to FROM_ORDER_PAY.
     */
    public final static int FROM_ORDER_PAY = 1;
    /**
     * FROM_ORDER_TYPE and FROM_CHANNEL take the same paths in this class; only
     * PayWayOrderCallback's failure handling tells them apart.
     */
    public final static int FROM_ORDER_TYPE = 2;
    public final static int FROM_CHANNEL = 3;

    // 选定的支付方式
    @BundleField
    private PayWayDO selectedPayWay;

    // 传入的订单支付对象
    @BundleField
    private OrderPayDO orderPay;
    // ordertype、channelid、ordercode要传递
    @BundleField
    private String orderType;
    /**
     * orderType and channelId must both be non-empty for pay ways to load and for confirm to start
     * a payment. orderCode is only passed on to payOrder.
     */
    @BundleField
    private String channelId;
    @BundleField
    private String orderCode;

    /**
     * Lives in the list footer inflated in initViews, not in the page layout.
     */
    private TextView confirmButton;

    /**
     * Overwritten from the "from" extra in onRestoreState. Package-private because
     * PayWayOrderCallback reads it on failure.
     */
    int fromType = FROM_ORDER_PAY;

    public static void startFromOrderPay(Activity activity, OrderPayDO orderPay,
                                         int requestCode) {
        Intent intent = new Intent(activity, PayWayActivity.class);
        intent.putExtra("orderPay", orderPay);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * from should be FROM_ORDER_TYPE or FROM_CHANNEL. Any value other than FROM_ORDER_PAY sends
     * initViews, onClick and handleMessage down the order-type branch.
     */
    public static void startFromOrderType(Activity activity, String orderType,
                                          String orderCode, String channelid, int from, int requestCode) {
        Intent intent = new Intent(activity, PayWayActivity.class);
        intent.putExtra("ordertype", orderType);
        intent.putExtra("ordercode", orderCode);
        intent.putExtra("channelid", channelid);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    protected PayWayModel createJsonModel() {
        return new PayWayModel();
    }

    @Override
    protected JsonModel initJsonModel() {
        return createJsonModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_lv_loading;
    }

    @Override
    public void onRestoreState(Bundle args) {
        if (null != args) {
            fromType = args.getInt("from", FROM_ORDER_PAY);

            switch (fromType) {
                case FROM_ORDER_PAY:
                    Serializable orderPayDO = args.getSerializable("orderPay");
                    if (orderPayDO != null) {
                        orderPay = (OrderPayDO) orderPayDO;
                    }
                    break;
                case FROM_ORDER_TYPE:
                case FROM_CHANNEL:
                    orderType = args.getString("ordertype");
                    channelId = args.getString("channelid");
                    orderCode = args.getString("ordercode");
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        super.initListView(false);
        setTitle(R.string.xg_cap_pay_way);

        adapter.setSelectionListener(this);

        View header = LayoutInflater.from(this).inflate(R.layout.xg_payway_header, null);
        listView.addHeaderView(header);
        listView.setDividerHeight(1);

        View footer = LayoutInflater.from(this).inflate(
                R.layout.xg_payway_footer, null);
        confirmButton = (TextView) footer.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // “确认付款”按钮作为列表footer
        listView.addFooterView(footer);

        // FROM_ORDER_PAY shows the ways already in orderPay without a request. The other modes
        // request ways only when orderType and channelId are both set, and otherwise show the list
        // with no pay ways.
        if (FROM_ORDER_PAY == fromType) {
            // 使用传入订单中的支付方式
            if (null != orderPay) {
                refreshPayWays(orderPay.payways,orderPay.selectPayWay);
            }
            // load pay ways layout
            showList();
        } else {
            if (TextUtils.isEmpty(orderType) || TextUtils.isEmpty(channelId)) {
                // load pay ways layout
                showList();
            }else{
                loadPayWays();
            }
        }
    }

    /** Not the base's loadData, which runs in every mode: only initViews asks for pay ways. */
    private void loadPayWays() {
        ((PayWayModel) getJsonModel()).loadPayWays(orderType, channelId);
    }

    /**
     * Appends each way to the adapter without clearing it, tags its row view as PayWayView, and
     * marks only ways whose code equals the selected code. For example, with ways A, B and C and B
     * selected, only B ends up selected. payWays must not be null, since the loop reads it
     * directly.
     */
    private void refreshPayWays(ArrayList<PayWayDO> payWays, PayWayDO selectedPayWay){
        for (PayWayDO payWayDO:payWays){
            payWayDO.setViewName(PayWayView.class.getName());

            adapter.add(payWayDO);
            if (null != selectedPayWay && selectedPayWay.code.equals(payWayDO.code)) {
                payWayDO.isSelected = true;
            }else{
                payWayDO.isSelected = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // FROM_ORDER_PAY pays with orderPay's ordercode, payid and selected way. The other modes
        // pay with orderCode, an empty payid and selectedPayWay.
        int viewId = view.getId();
        if (R.id.tv_confirm == viewId) {
            if (FROM_ORDER_PAY == fromType) {
                if (null != orderPay && null != orderPay.selectPayWay) {
                    ((PayWayModel) getJsonModel()).payOrder(this, orderPay.ordercode,
                            orderPay.payid, orderPay.selectPayWay.code, null);
                }else{
                    showToast(R.string.xg_msg_please_select_pay_way);
                }
            } else {
                if (null == selectedPayWay){
                    showToast(R.string.xg_msg_please_select_pay_way);
                }else {
                    // When orderType or channelId is empty, the press does nothing and shows no
                    // toast.
                    if (!TextUtils.isEmpty(orderType) && !TextUtils.isEmpty(channelId)) {
                        showDialogProgress();
                        ((PayWayModel) getJsonModel()).payOrder(this, orderCode, "", selectedPayWay.code, null);
                    }
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PayWayModel model = (PayWayModel) getJsonModel();
        if (null == model) {
            return;
        }

        switch (msg.what) {
            // Preselecting the first way lets confirm work without a tap. An empty result still
            // shows the list.
            case 42:// pay way data, select pay way
                ArrayList<PayWayDO> payWays = model.payWay.getItems();
                if (null != payWays && payWays.size()>0) {
                    selectedPayWay = payWays.get(0);
                    refreshPayWays(payWays, selectedPayWay);
                }
                // load pay ways layout
                showList();
                break;
            case 22:// order returned, start payment
                OrderDO orderDO = model.getPayOrder();
                // A missing order gets a toast and no payment attempt.
                if (orderDO == null) {
                    showToast("服务异常");
                    break;
                }
                // Each callback receives the OrderDO being paid, so it can report its order code
                // on success.
                if (FROM_ORDER_PAY == fromType) {
                    if (null != orderPay && null != orderPay.selectPayWay) {
                        PayHelper.pay(this, orderPay.selectPayWay.code, orderDO,
                                new PayWayPayCallback(this, orderDO));
                    }
                } else {
                    if(!TextUtils.isEmpty(orderType)){
                        PayHelper.pay(this, selectedPayWay.code, orderDO,
                                new PayWayOrderCallback(this, orderDO));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared success path for both callbacks: it shows a toast, opens the paid result page and
     * closes with the close flag.
     */
    void onPaySuccess(OrderDO orderDO) {
        showToast(R.string.xg_msg_pay_success);
        PaidResultActivity.launch(this, orderDO.ordercode);
        finishWithClose();
    }

    @Override
    public void onActionBarItem(int actionId) {
        switch (actionId){
            case R.id.actionbar_home_btn:
                finishWithResult();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the home action both return RESULT_OK with orderPay under "o", so the caller
        // receives any selection change made in onSelected.
        finishWithResult();
    }

    private void finishWithResult(){
        Intent data = new Intent();
        data.putExtra("o", orderPay);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Package-private so the payment callbacks can call it. Marking the result with
     * Navigator.EXTRA_CLOSE tells the caller apart from the plain return of finishWithResult.
     */
    final void finishWithClose(){
        Intent data = new Intent();
        data.putExtra(Navigator.EXTRA_TYPE, Navigator.EXTRA_CLOSE);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Keeps a single selection by walking every adapter entry: the entry whose code matches takes
     * the new state and all others are cleared. For example, tapping B on gives B true and A and C
     * false, with both selections set to B; tapping B off clears every entry and sets both
     * selections to null.
     */
    public void onSelected(BaseEntry vo, boolean selected) {
        if (null != vo) {
            String action = vo.getIntent().getAction();
            if ("XG.ACTION_PAY_WAY".equals(action)) {
                PayWayDO otherVO = null;
                PayWayDO payWayVO = (PayWayDO) vo;
                for(int i=0; i < adapter.getCount(); i++){
                    otherVO = (PayWayDO) adapter.getEntry(i);
                    if( payWayVO.code.equals(otherVO.code)) {
                        otherVO.isSelected = selected;
                        if (orderPay != null) {
                            orderPay.selectPayWay = selected?payWayVO:null;
                        }
                        selectedPayWay = selected?payWayVO:null;
                    } else {
                        otherVO.isSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        PayHelper.unregisterWeixinReceiver(this);
        super.onDestroy();
    }

}
