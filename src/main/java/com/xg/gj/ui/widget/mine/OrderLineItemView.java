/*
 * Shows one line of an order, with product image, name, unit price, quantity and line total, from
 * a MyOrderLineDO. bind fills the views and keeps the entry. Tapping the image, the only view
 * wired for clicks, sends that entry to the selection listener as a goods-detail request.
 */
package com.xg.gj.ui.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.MyOrderLineDO;
import com.xg.platform.util.ImageUtil;

public class OrderLineItemView extends RelativeLayout implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private SimpleDraweeView logo;
	private TextView price;
	private TextView caption;
	private TextView lineTotal;
	private TextView count;

	private MyOrderLineDO orderLine;
	
	public OrderLineItemView(Context context) {
		super(context);
		initView();
	}

	public OrderLineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OrderLineItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		if (isInEditMode())
			return;
		// Attaching to this view makes the layout's children its own, so the lookups below search
		// this view.
		LayoutInflater.from(getContext()).inflate(R.layout.xg_order_line_item_default, this);
		
		logo = (SimpleDraweeView) findViewById(R.id.iv_logo);
		logo.setOnClickListener(this);
		price = (TextView) findViewById(R.id.tv_price);
		caption = (TextView) findViewById(R.id.tv_caption);
		lineTotal = (TextView) findViewById(R.id.tv_line_total);
		count = (TextView) findViewById(R.id.tv_count);
		
	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry != null) {
			// A non-null entry of any other type fails this cast.
			MyOrderLineDO moldo = (MyOrderLineDO) entry;
			setData(moldo);
			this.orderLine = moldo;
		}
	}

	private void setData(MyOrderLineDO moldo) {
		ViewUtils.setTextOrEmpty(caption, moldo.name);
		ViewUtils.setResTextOrEmpty(count, R.string.xg_pre_count_mcl, moldo.count);
		// The unit price passes false as a third argument while the line total uses the
		// two-argument call, so the two prices may be formatted differently.
		PriceFormatter.setPrice(price, moldo.price,false);
		PriceFormatter.setPrice(lineTotal, moldo.lineprice);
		ImageUtil.display(moldo.imgurl,logo,R.drawable.xg_logo_bg_min);
	}

	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selected) {
	}

	private SelectionListener<BaseEntry> selectionListener;

	@Override
	public void setSelectionListener(SelectionListener<BaseEntry> selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public void onClick(View v) {
		if (R.id.iv_logo == v.getId()) {
			// A listener and a bound line are both needed, so a tap before bind is ignored.
			if(selectionListener != null && this.orderLine != null){
				// The action is written onto the line entry, so the listener receives the target
				// together with the object.
				orderLine.setIntent(new EntryIntent("XG.ACTION_GOODS_DETAIL"));
				selectionListener.onSelected(orderLine, true);
			}
		}
	}

}
