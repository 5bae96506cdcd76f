/*
 * Shows the action buttons for one order and turns a button tap into a selection carrying an
 * action intent. bind accepts only OrderDetailDO entries, sets which buttons are visible from the
 * order's status, and then stores the order. onClick maps the tapped button's id to an action
 * name, writes it onto the stored order and hands the order to the listener. Taps do nothing until
 * an order has been bound and a listener has been set.
 */
package com.xg.gj.ui.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.platform.dm.beans.OrderDetailDO;

public class OrderActionBarView extends LinearLayout implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private TextView deleteButton;
	private TextView cancelButton;
	private TextView checkShippingButton;
	private TextView confirmReceiveButton;
	private TextView payButton;
	
	private OrderDetailDO order;

	public OrderActionBarView(Context context) {
		super(context);
		initView();
	}

	public OrderActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OrderActionBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void initView() {
		if (isInEditMode())
			return;
		
		// Inflating with this as root attaches the layout's children here, which is why the
		// buttons are found on this view directly.
		LayoutInflater.from(getContext()).inflate(R.layout.xg_order_action_bar, this);
		
	    cancelButton = (TextView) findViewById(R.id.cancel_order_btn);
		cancelButton.setOnClickListener(this);
		
		deleteButton = (TextView) findViewById(R.id.del_order_btn);
		deleteButton.setOnClickListener(this);
		
		checkShippingButton = (TextView) findViewById(R.id.check_shipping_btn);
		checkShippingButton.setOnClickListener(this);
		
		confirmReceiveButton = (TextView) findViewById(R.id.confirm_receive_btn);
		confirmReceiveButton.setOnClickListener(this);
		
		payButton = (TextView) findViewById(R.id.pay_now_btn);
		payButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without a bound order a tap is ignored, since there is no entry to attach the action to.
		if(order != null ){
			if (R.id.cancel_order_btn == id) {
				if(selectionListener != null){
					// The intent is set on the order object just before the call, so the listener
					// must read it from the entry it receives; the next tap overwrites it.
					order.setIntent(new EntryIntent("XG.ACTION_ORDER_CANCEL"));
					selectionListener.onSelected(order,true);		
				}	
			}else if (R.id.check_shipping_btn == id) {
				if(selectionListener != null){
					order.setIntent(new EntryIntent("XG.ACTION_ORDER_CHECK_SHIPPING"));
					selectionListener.onSelected(order,true);			
				}
			}else if (R.id.confirm_receive_btn == id) {
				if(selectionListener != null){
					order.setIntent(new EntryIntent("XG.ACTION_ORDER_CONFIRM_RECEIVE"));
					selectionListener.onSelected(order,true);			
				}	
			}else if (R.id.pay_now_btn == id) {
				if(selectionListener != null){	
					order.setIntent(new EntryIntent("XG.ACTION_ORDER_PAY"));
					selectionListener.onSelected(order,true);	
				}
			}else if (R.id.del_order_btn == id) {
				if(selectionListener != null){
					order.setIntent(new EntryIntent("XG.ACTION_ORDER_DEL"));
					selectionListener.onSelected(order,true);			
				}
			}
		}
		
	}
	
	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selected) {
	}

	/**
	 * Set by setSelectionListener and read on every tap; while it is null, every button does
	 * nothing.
	 */
	private SelectionListener<BaseEntry> selectionListener;

	@Override
	public void setSelectionListener(SelectionListener<BaseEntry> selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public void bind(BaseEntry entry) {
		// An entry of any other type is skipped without error, leaving the buttons and the stored
		// order as they were.
		if (entry != null && entry instanceof OrderDetailDO) {
			OrderDetailDO oddo = (OrderDetailDO) entry;
			setData(oddo);
			// The order is stored only after setData has updated the buttons for it.
			this.order = oddo;
		}
	}

	private void setData(OrderDetailDO oddo) {
		String status = oddo.status;
		// The shipping button is hidden for every status, including ones the branches below don't
		// handle.
		checkShippingButton.setVisibility(View.GONE);
		// "0" and "6" show delete only. "2" shows cancel and pay. "4" shows cancel only. "5"
		// (shipped) shows confirm-receive only. Any other status, including null, leaves the
		// buttons as last set.
		if("0".equals(status)){
			cancelButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			confirmReceiveButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			// The bar starts hidden in the layout, so each status that has buttons shows it.
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		}else if("6".equals(status)){
			cancelButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			confirmReceiveButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		}else if("2".equals(status)){
			cancelButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			confirmReceiveButton.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		}else if("4".equals(status)){
			cancelButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			confirmReceiveButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		}else if("5".equals(status)){
			cancelButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			confirmReceiveButton.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.GONE);
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		}
	    
	}

}
