/*
 * One tab of the order list. Each instance gets a position and an OrderNavTO from its bundle, and
 * the nav flag chooses whether pages load all, unpaid or unreceived orders from MyOrderModel. The
 * first page reloads on each onResume. Message 13 replaces the adapter contents with the model's
 * list, or shows the empty-order view, and reports whether more pages exist. Row actions from
 * OrderLineAdapter come back through onSelected. Cancel and delete first raise a dialog, and that
 * dialog's right button calls onSelected again with a DialogTO.
 */
package com.xg.gj.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.DialogHelper;
import com.xg.gj.common.Navigator;
import com.xg.gj.ui.EmptyViewHelper;
import com.xg.gj.ui.adapter.OrderLineAdapter;
import com.xg.gj.ui.cart.PayWayActivity;
import com.xg.gj.ui.widget.dialog.NormalDialogView;
import com.xg.platform.dm.beans.DialogTO;
import com.xg.platform.dm.beans.EmptyDO;
import com.xg.platform.dm.beans.MyOrderLineDO;
import com.xg.platform.dm.beans.OrderNavTO;
import com.xg.platform.dm.model.MyOrderModel;
import com.xg.platform.ui.PullRefreshListFragment;
import com.xg.platform.util.LogUtil;

import java.util.ArrayList;

public class MyOrderFragment extends PullRefreshListFragment implements SelectionListener<BaseEntry> {

    public static final String POSITION_KEY = "position";
    /**
     * These values are matched against OrderNavTO.getFlag in fetchPage; flag 0 means all orders.
     */
    private static final int FLAG_NOT_PAID = 1;
    private static final int FLAG_NOT_RECEIVED = 2;
    @BundleField
    private int position;

    @BundleField
    private OrderNavTO orderNav;

    private OrderLineAdapter orderAdapter;

    @Override
    protected JsonModel initJsonModel() {
        return createModel();
    }

    /**
     * Adding the position gives each tab its own name; for example, the tabs at positions 0 and 2
     * get the base name followed by 0 and 2.
     */
    @Override
    public String getName() {
        return super.getName() + position;
    }

    protected MyOrderModel createModel() {
        return new MyOrderModel();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_loadmore_root;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(POSITION_KEY, 0);
            // orderNav is read again from the fragment arguments, not from the saved state; only
            // position comes from the saved bundle.
            orderNav = (OrderNavTO) getArguments().getSerializable("XG.EXTRA_MY_ORDER_TAG_NAV");
        }
    }

    @Override
    public boolean hasMorePages() {
        return ((MyOrderModel) getJsonModel()).hasMoreOrders();
    }

    @Override
    public void loadData() {
        orderAdapter = new OrderLineAdapter(getActivity());
        listView.setAdapter(orderAdapter);

        orderAdapter.setSelectionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the list reflect order changes made while the fragment
        // was paused.
        loadFirstPage();
    }

    public void refresh() {
        if (LogUtil.debugEnabled)
            Log.d(TAG, "== XX request();");
        loadFirstPage();
    }

    @Override
    protected void fetchPage(int pageNo, int pageSize) {
        // With no orderNav, or with a flag outside 0 to 2, no request is sent.
        if (orderNav != null) {
            switch (orderNav.getFlag()) {
                // pageNo == 1 tells the model whether this is the first page; for example, page 3
                // passes false.
                case 0:
                    ((MyOrderModel) getJsonModel()).loadAllOrders(getActivity(), pageNo == 1, pageNo);
                    break;
                case FLAG_NOT_PAID:
                    ((MyOrderModel) getJsonModel()).loadUnpaidOrders(getActivity(), pageNo == 1, pageNo);
                    break;
                case FLAG_NOT_RECEIVED:
                    ((MyOrderModel) getJsonModel()).loadUnreceivedOrders(getActivity(), pageNo == 1, pageNo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the model is gone are dropped before the superclass sees
        // them.
        if (getJsonModel() == null) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 13:
                ArrayList<MyOrderLineDO> list = ((MyOrderModel) getJsonModel()).getOrderList();
                // The adapter is cleared and refilled from the model's list on every message 13,
                // so the rows shown are exactly that list.
                orderAdapter.clearItems();
                if (list != null && list.size() > 0) {
                    orderAdapter.addItems(list);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    // 无订单
                    EmptyViewHelper.createEmptyView(getActivity(), listView, EmptyDO.TYPE_ORDER);
                }
                orderAdapter.notifyDataSetChanged();
                // The model decides whether the list offers another page.
                onLoadComplete(((MyOrderModel) getJsonModel()).hasMoreOrders());
                break;
            // Messages 19, 41 and 14 (receipt confirmed) reload the first page of every tab.
            case 14:
            case 19:
            case 41:
                ((MyOrderActivity) getActivity()).refreshFragments();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelected(BaseEntry en, boolean isLongClick) {
        if (en != null) {
            // getAction is read before the type checks, so every entry passed in must carry an
            // intent.
            final String action = en.getIntent().getAction();
            if (en instanceof MyOrderLineDO) {
                MyOrderLineDO moldo = (MyOrderLineDO) en;
                if ("XG.ACTION_ORDER_DETAIL".equals(action)) {
                    Navigator.openOrderDetail(getActivity(), moldo.p_ordercode);
                } else if ("XG.ACTION_ORDER_CHECK_SHIPPING".equals(action)) {

                } else if ("XG.ACTION_ORDER_CONFIRM_RECEIVE".equals(action)) {
                    ((MyOrderModel) getJsonModel()).receiveOrder(getActivity(), moldo.p_ordercode);

                } else if ("XG.ACTION_ORDER_CANCEL".equals(action)) {
                    FragmentActivity activity = getActivity();
                    DialogTO dialogTO = new DialogTO(getResources().getString(
                            R.string.xg_msg_are_u_sure_cancel), DialogTO.BOTN, moldo, 2);
                    NormalDialogView dialogView = new NormalDialogView(activity);
                    DialogHelper.showDialog(activity, dialogTO, dialogView, this);
                } else if ("XG.ACTION_ORDER_DEL".equals(action)) {
                    // Any dialog whose actionType is not 2 leads to deleteOrder when confirmed, so
                    // deletion relies on confirmDelete using a different value.
                    DialogHelper.confirmDelete(getActivity(), moldo, this);
                } else if ("XG.ACTION_ORDER_PAY".equals(action)) {
                    PayWayActivity.startFromOrderType(getActivity(), moldo.p_ordertype, moldo.p_ordercode,
                            moldo.p_channelid, 2, 1);
                }
            } else if (en instanceof DialogTO) {
                // The dialog closes on either button; only the right button goes on to act.
                DialogHelper.dismissDialog();
                if ("XG.ACTION_DIALOG_RIGHT".equals(action)) {
                    DialogTO dialogTo = (DialogTO) en;
                    // The cancel or delete target is the order stored in the dialog's data when
                    // the dialog was built.
                    if (dialogTo.data != null && dialogTo.data instanceof MyOrderLineDO) {
                        MyOrderLineDO mod = (MyOrderLineDO) dialogTo.data;
                        if (2 == dialogTo.actionType) {
                            // Progress is shown before the request; messages 19 and 41 then
                            // refresh the tabs.
                            showDialogProgress();
                            ((MyOrderModel) getJsonModel()).cancelOrder(getActivity(), mod.p_ordercode);
                        } else {
                            showDialogProgress();
                            ((MyOrderModel) getJsonModel()).deleteOrder(getActivity(), mod.p_ordercode);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
