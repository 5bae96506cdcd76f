/*
 * Shows a pending order's number, price and chosen payment way, with a row for picking the payment
 * way and a button to pay. Both clicks report the bound OrderPayDO to the selection listener, each
 * with its own action on the entry's intent. The listener tells the two clicks apart by that
 * action. A price of zero or less blanks the payment way and disables the pay button.
 */
package com.xg.gj.ui.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.OrderPayDO;

public class OrderPayView extends LinearLayout implements View.OnClickListener,
		BindableView<BaseEntry>, Selectable<BaseEntry> {

	private TextView orderNumView;
	private TextView priceView;
	private TextView payWayView;
	private TextView commitButton;

	private SelectionListener<BaseEntry> selectionListener;

	private OrderPayDO orderPay;

	public OrderPayView(Context context) {
		super(context);
		init();
	}

	public OrderPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrderPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		if (!isInEditMode()) {
			LayoutInflater.from(getContext()).inflate(
					R.layout.xg_order_pay_item, this, true);
			setBackgroundColor(getResources().getColor(
					R.color.xg_default_bg_color));
			setOrientation(LinearLayout.VERTICAL);

			// Only bottom padding is set, leaving space below each item in the list.
			setPadding(0, 0, 0, getResources().getDimensionPixelSize(
					R.dimen.xg_layout_padding_default));

			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			orderNumView = (TextView) findViewById(R.id.tv_order_num);
			priceView = (TextView) findViewById(R.id.tv_pay_value);
			payWayView = (TextView) findViewById(R.id.tv_pay_way);

			findViewById(R.id.pay_way_root).setOnClickListener(this);

			commitButton = (TextView) findViewById(R.id.tv_commit);
			commitButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.pay_way_root == id) {
			// Picking a payment way is offered only for a positive price. This matches setData,
			// which blanks the way's text for a price of zero or less.
			if (selectionListener != null && orderPay != null
					&& orderPay.getPrice() > 0) {
				orderPay.setIntent(new EntryIntent(
						"XG.ACTION_SELECT_PAY_WAY"));
				selectionListener.onSelected(orderPay, true);
			}
		} else if (R.id.tv_commit == id) {
			if (selectionListener != null) {
				orderPay.setIntent(new EntryIntent(
						"XG.ACTION_ORDER_PAY"));
				selectionListener.onSelected(orderPay, true);
			}
		}
	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry != null) {
			// Any non-null entry must be an OrderPayDO, or the cast throws.
			OrderPayDO orderPay = (OrderPayDO) entry;

			setData(orderPay);
			this.orderPay = orderPay;
		}
	}

	private void setData(OrderPayDO orderPay) {
		ViewUtils.setResTextOrEmpty(orderNumView, R.string.xg_fm_order_num,
				orderPay.ordercode);
		// The shown price comes from orderprice, while the checks below use getPrice(); both are
		// read from the same entry.
		PriceFormatter.setPrice(priceView, orderPay.orderprice, false);

		float price = orderPay.getPrice();
		// For example, a price of 0 with a chosen way still shows empty text, and a price of 12.5
		// with no way chosen also shows empty text.
		if (orderPay.selectPayWay == null || price <= 0) {
			ViewUtils.setTextOrEmpty(payWayView, "");
		} else {
			ViewUtils.setTextOrEmpty(payWayView, orderPay.selectPayWay.name);
		}

		// A disabled button gets no clicks, so the pay action is sent only while the last bound
		// price is positive.
		if (price <= 0) {
			commitButton.setEnabled(false);
		} else {
			commitButton.setEnabled(true);
		}
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selectable) {

	}

	@Override
	public void setSelectionListener(SelectionListener<BaseEntry> listener) {
		this.selectionListener = listener;
	}

}
