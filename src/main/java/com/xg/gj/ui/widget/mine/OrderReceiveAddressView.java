/*
 * Shows the delivery address block of an order, or a prompt to add one when there is none. The
 * view hides itself in initView and becomes visible only once bind is called. A null entry
 * produces the prompt layout, and a ReceiveAdrDO produces the phone, name and address.
 */
package com.xg.gj.ui.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.xg.gj.R;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.ReceiveAdrDO;

public class OrderReceiveAddressView extends RelativeLayout implements BindableView<BaseEntry> {

	private TextView phone;
	private TextView consignee;
	private TextView address;
	
	private int bigPadding;
	private int defaultPadding;
	
	private ReceiveAdrDO receiveAddress;
	
	public OrderReceiveAddressView(Context context) {
		super(context);
		initView();
	}

	public OrderReceiveAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OrderReceiveAddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void initView() {
		if (isInEditMode())
			return;
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.xg_order_receive_address, this, true);
		// This sets full width and wrap-content height; a parent that adds this view with its own
		// params replaces them.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The view stays hidden until bind runs, so an unbound view takes no space.
		setVisibility(View.GONE);
		
		bigPadding = getResources().getDimensionPixelSize(R.dimen.xg_layout_padding_big);
		defaultPadding = getResources().getDimensionPixelOffset(R.dimen.xg_layout_padding_default);
		
		phone = (TextView) findViewById(R.id.tv_phone);
		consignee = (TextView) findViewById(R.id.tv_consignee);
		address = (TextView) findViewById(R.id.tv_address);
	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry == null) {
			// The prompt reuses the consignee field with the larger padding and hides the phone
			// and address lines.
			consignee.setText(R.string.xg_cap_please_add_adr);
			consignee.setPadding(0, bigPadding, 0, bigPadding);
			phone.setVisibility(View.GONE);
			address.setVisibility(View.GONE);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.xg_w_bg_right_arrow));
			setVisibility(View.VISIBLE);
		} else {
			// Padding is reset here because a view first bound with null would otherwise keep the
			// big prompt padding.
			consignee.setPadding(0, defaultPadding, 0, defaultPadding);
			ReceiveAdrDO rado = (ReceiveAdrDO) entry;
			setData(rado);
			receiveAddress = rado;
		}
	}

	private void setData(ReceiveAdrDO rado) {
		ViewUtils.setTextOrHide(phone, rado.tel);
		ViewUtils.setTextOrEmpty(consignee, rado.name);
		ViewUtils.setResTextOrHide(address, R.string.xg_pre_order_receive_adr, rado.fullinfo);
		if(rado.isEditable){
			setBackgroundDrawable(getResources().getDrawable(R.drawable.xg_w_bg_right_arrow));
		}else{
			setBackgroundResource(R.color.white);
		}
		
		setVisibility(View.VISIBLE);
	}

}
