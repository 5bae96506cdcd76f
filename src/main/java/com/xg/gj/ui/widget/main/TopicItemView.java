/*
 * Renders one goods card, showing image, name, current price and original price, from a bound
 * GoodsDO, and turns a tap on its root into a goods-detail selection. initView inflates the layout
 * directly into this view and caches the child views. bind fills them through setData and keeps
 * the entry, and onClick hands that kept entry to the listener set through setSelectionListener.
 * TopicLineView places two of these cards side by side.
 */
package com.xg.gj.ui.widget.main;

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
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.util.ImageUtil;

public class TopicItemView extends RelativeLayout implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private View rootView;
	
	private SimpleDraweeView logo;
	private TextView name;
	private TextView currentPrice;
	private TextView originPrice;
	private GoodsDO goods;

	public TopicItemView(Context context) {
		this(context, null);
	}

	public TopicItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopicItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if (isInEditMode())
			return;
		// Passing this as parent with attach set to true makes the layout's children direct
		// children of this view, so the findViewById calls below can reach them.
		LayoutInflater.from(getContext()).inflate(R.layout.xg_topic_item, this, true);
		rootView = findViewById(R.id.v_root);
		logo = (SimpleDraweeView) findViewById(R.id.iv_logo);
		name = (TextView) findViewById(R.id.tv_name);
		currentPrice = (TextView) findViewById(R.id.tv_current);
		originPrice = (TextView) findViewById(R.id.tv_origin);
		
		// A ratio of 1 keeps the image square at whatever width the card gets.
		logo.setAspectRatio(1f);
		rootView.setOnClickListener(this);
	}

	/**
	 * gdo must be non-null; bind checks that before calling.
	 */
	private void setData(GoodsDO gdo) {
		ImageUtil.display(gdo.imgurl, logo, R.drawable.xg_bg_logo_360);
		name.setText(gdo.getName());
		PriceFormatter.setPrice(currentPrice, gdo.price);
		PriceFormatter.setOriginalPrice(originPrice, gdo.oldprice);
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
	public void bind(BaseEntry entry) {
		if (entry != null) {
			GoodsDO gdo = (GoodsDO) entry;
			setData(gdo);
			// goods is assigned only after setData returns, so a click never sends an entry whose
			// fields failed to display.
			goods = gdo;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.v_root) {
			if (selectionListener != null && goods != null) {
				goods.setIntent(new EntryIntent("XG.ACTION_GOODS_DETAIL"));
				selectionListener.onSelected(goods, true);
			}
		}
	}

}
