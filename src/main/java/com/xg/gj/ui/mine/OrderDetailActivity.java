/*
 * Shows one order as a list of its line items between a header (status, price, number, pay way,
 * time, delivery address) and a footer of fees, with an action bar for its actions. loadData asks
 * OrderDetailModel for orderId; handleMessage case 20 then binds the result, or shows an error and
 * closes if there is none. Cancel goes through a confirmation dialog whose right button sends the
 * request, confirm-receive is sent at once, and pay opens the pay-way screen. After a successful
 * request 14 or 41 the order is reloaded, and after 19 the screen closes.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.DialogHelper;
import com.xg.gj.common.Navigator;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.pay.PayHelper;
import com.xg.gj.ui.cart.PayWayActivity;
import com.xg.gj.ui.widget.dialog.NormalDialogView;
import com.xg.gj.ui.widget.mine.OrderActionBarView;
import com.xg.gj.ui.widget.mine.OrderLineItemView;
import com.xg.gj.ui.widget.mine.OrderReceiveAddressView;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.DialogTO;
import com.xg.platform.dm.beans.OrderDetailDO;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.dm.model.OrderDetailModel;
import com.xg.platform.ui.BaseListActivity;
import com.xg.platform.util.ActivityUtil;

/**
 * <br><b>文件名<b>：com.xg.gj.ui.mine.OrderDetailActivity.java 
 * <br><b>功能描述：订单详情
 */
public class OrderDetailActivity extends BaseListActivity implements SelectionListener<BaseEntry> {

	/**
	 * Action types carried by the confirmation DialogTO; only ACTION_CANCEL is tested, and any
	 * other type on a right-button press deletes the order.
	 */
	private static final int ACTION_CONFIRM = 1;
	private static final int ACTION_CANCEL = 2;
	
	@BundleField
	private String orderId;
	private View headerView;
	private View footerView;
	private TextView statusView;
	private TextView priceView;
	private TextView orderNumView;
	private OrderReceiveAddressView addressView;
	private TextView payWayView;
	private TextView timeView;
	
	private TextView shippingFeeView;
	private TextView taxView;
	private TextView discountView;
	private TextView actualFeeView;
	
	private OrderActionBarView actionBarView;
	
	@Override
	protected JsonModel initJsonModel() {
		return createModel();
	}

	protected OrderDetailModel createModel() {
		return new OrderDetailModel();
	}

	@Override
	public int getLayoutId() {
		return R.layout.xg_order_detail_activity;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			orderId = savedInstanceState.getString(Navigator.EXTRA_NUM);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		
		setTitle(getString(R.string.xg_cap_order_detail));
		
		// 加载头
		headerView = getLayoutInflater().inflate(R.layout.xg_order_detail_header, null);
		
		statusView = (TextView)headerView.findViewById(R.id.tv_sta);
		priceView = (TextView)headerView.findViewById(R.id.tv_price);
		
		orderNumView = (TextView)headerView.findViewById(R.id.tv_num);
		payWayView = (TextView)headerView.findViewById(R.id.tv_pay_way);
		
		timeView = (TextView)headerView.findViewById(R.id.tv_time);
		
		addressView = (OrderReceiveAddressView)headerView.findViewById(R.id.v_receive_adr);
		// Header and footer are list rows around the line items set in bindOrder, so they scroll
		// with them.
		listView.addHeaderView(headerView);
		
		footerView = getLayoutInflater().inflate(R.layout.xg_order_detail_footer, null);
		actualFeeView = (TextView)footerView.findViewById(R.id.tv_actual_fee);
		shippingFeeView = (TextView)footerView.findViewById(R.id.tv_shipping_fee);
		taxView = (TextView)footerView.findViewById(R.id.tv_tax);
		discountView = (TextView)footerView.findViewById(R.id.tv_discount);
		listView.addFooterView(footerView);
		
		actionBarView = (OrderActionBarView)findViewById(R.id.v_action_bar);
		actionBarView.setSelectionListener(this);
		
	}

	@Override
	public void loadData() {
		((OrderDetailModel) getJsonModel()).loadOrderDetail(this, orderId);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		// Message 20 binds the loaded order after the base class has handled the message.
		case 20:
			bindOrder();
			break;
		default:
			break;
		}
	}
	@Override
	public void onHttpSuccess(int requestId,int fromCache, HttpJsonResponse response) {
		super.onHttpSuccess(requestId,fromCache, response);
		
		switch (requestId) {
		
		// Each case shows the server message when there is a response; 19 then closes the screen,
		// while 14 and 41 reload the same orderId.
		case 19:
			
			if(response != null){
				showToast(response.getMsg());
			}
			finish();
			break;
		case 14:
		case 41:
			
			if(response != null){
				showToast(response.getMsg());
			}
			((OrderDetailModel) getJsonModel()).loadOrderDetail(this, orderId);
			break;
		default:
			break;
		}
	}
	private void bindOrder() {
		OrderDetailDO result = ((OrderDetailModel) getJsonModel()).getOrderDetail();

		// With no detail the screen shows an error and finishes, binding nothing.
		if (result == null) {

			showToast(R.string.xg_err_get_order_detail_fail);
			ActivityUtil.finishActivity(this);
		}
		else {
			
			// The address view gets a non-editable ReceiveAdrDO built from the order's name, phone
			// and address.
			ReceiveAdrDO receiveAdr = new ReceiveAdrDO();
			receiveAdr.name = result.name;
			receiveAdr.tel = result.tel;
			receiveAdr.fullinfo = result.address;
			receiveAdr.isEditable = false;
			addressView.bind(receiveAdr);
			
			ViewUtils.setResTextOrEmpty(orderNumView, R.string.xg_pre_order_num, result.ordercode);
			
			ViewUtils.setResTextOrEmpty(statusView, R.string.xg_pre_order_status, result.statusdesc);
			
			ViewUtils.setResTextOrEmpty(priceView, R.string.xg_pre_order_price, PriceFormatter.formatPrice(this, result.orderprice));
			
			ViewUtils.setResTextOrHide(payWayView, R.string.xg_pre_order_pay_way, result.paywaydesc);
			
			ViewUtils.setResTextOrEmpty(timeView, R.string.xg_pre_order_time, result.ordertime);
			
			ViewUtils.setTextOrHide(shippingFeeView, PriceFormatter.formatPrice(this, result.freight));
			ViewUtils.setTextOrHide(taxView, PriceFormatter.formatPrice(this, result.taxes));
			ViewUtils.setTextOrHide(discountView, PriceFormatter.formatPrice(this, result.disprice));
			
			// The footer's actual fee shows orderprice, the same value as the header price line.
			PriceFormatter.setPrice(actualFeeView, result.orderprice);
			
			// Each line item becomes a row drawn by OrderLineItemView, named by class.
			super.setItems(result.lines, OrderLineItemView.class.getName());
			
			actionBarView.bind(result);
		}
	}
	
	@Override
	public void onSelected(BaseEntry entry, boolean  longClick) {
		if (entry != null) {

			final String action = entry.getIntent().getAction();

			// Action-bar choices arrive as the OrderDetailDO itself, and dialog button presses as
			// a DialogTO; other entry types are ignored.
			if (entry instanceof OrderDetailDO) {
				
				final OrderDetailDO data = (OrderDetailDO)entry;

				if ("XG.ACTION_ORDER_CANCEL".equals(action)) {
					
					// Cancel only opens a confirmation dialog holding the order and ACTION_CANCEL;
					// the request is sent from the DialogTO branch below.
					DialogHelper.showDialog(this, new DialogTO(getResources().getString(R.string.xg_msg_are_u_sure_cancel), DialogTO.BOTN, data,ACTION_CANCEL), new NormalDialogView(this),this);

					
				} else if ("XG.ACTION_ORDER_CHECK_SHIPPING".equals(action)) {
					// shipping check has no action here
					
				} else if ("XG.ACTION_ORDER_CONFIRM_RECEIVE".equals(action)) {
					
					((OrderDetailModel) getJsonModel()).receiveOrderDetail(OrderDetailActivity.this, data.ordercode);
					
				} else if ("XG.ACTION_ORDER_PAY".equals(action)) {
					
					// Pay hands the order's type, code and channel id to PayWayActivity.
					PayWayActivity.startFromOrderType(OrderDetailActivity.this, data.ordertype, data.ordercode, data.channelid, 3, 1);
				} else if ("XG.ACTION_GOODS_DETAIL".equals(action)) {
					
					Navigator.openOrderDetail(OrderDetailActivity.this, data.ordercode);
				} else if ("XG.ACTION_ORDER_DEL".equals(action)) {
					
					// Delete confirmation is left to DialogHelper.confirmDelete, with this
					// activity as the selection listener.
					DialogHelper.confirmDelete(OrderDetailActivity.this, data, this);	
				}
			}
			else if(entry instanceof DialogTO){
				
				// Any dialog choice closes the dialog; only the right button goes on, and only
				// when its data is an OrderDetailDO.
				DialogHelper.dismissDialog();
				
				if("XG.ACTION_DIALOG_RIGHT".equals(action)){
					
					DialogTO dialogTo = (DialogTO)entry;
					Object data = dialogTo.data;
					
					if(data != null && data instanceof OrderDetailDO){
						
						OrderDetailDO result = (OrderDetailDO)data;
						
						// Both requests show the progress dialog first and use the order code from
						// the dialog data, not orderId.
						if(ACTION_CANCEL == dialogTo.actionType){
							
							showDialogProgress();
							((OrderDetailModel) getJsonModel()).cancelOrderDetail(OrderDetailActivity.this, result.ordercode);
							
						}else{
							
							showDialogProgress();
							((OrderDetailModel) getJsonModel()).deleteOrderDetail(OrderDetailActivity.this, result.ordercode);
							
						}
					}
				}
			}
		}

	}
	

	@Override
	public void onDestroy() {
		// Drops the pay receiver kept by PayHelper before the base teardown.
		PayHelper.unregisterWeixinReceiver(this);
		super.onDestroy();
	}
}
