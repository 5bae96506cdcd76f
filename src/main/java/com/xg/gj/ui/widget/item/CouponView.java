/*
 * Draws one selectable coupon row in a list. bind hands the CouponDO to an inner CouponItem and
 * sets the check mark from the coupon's isSelected. A tap anywhere on the row flips the check mark
 * and reports the coupon to the selection listener with a coupon-select action. The row itself,
 * not just the check image, is the click target.
 */
package com.xg.gj.ui.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.ui.widget.mine.CouponItem;
import com.xg.platform.dm.beans.CouponDO;

public class CouponView extends LinearLayout implements View.OnClickListener,
		BindableView<BaseEntry>, Selectable<BaseEntry> {

	private CouponItem couponItem;
	private ImageView checkView;

	/**
	 * Pixel sizes read once in init; setData uses them to pad the row.
	 */
	int itemPadding;
	int layoutPadding;

	private SelectionListener<BaseEntry> selectionListener;

	private CouponDO coupon;

	public CouponView(Context context) {
		super(context);
		init();
	}

	public CouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CouponView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.xg_coupon_usable,
				this, true);
		setBackgroundColor(getResources().getColor(R.color.xg_default_bg_color));
		setOrientation(HORIZONTAL);

		// AbsListView params size the row as a list item: full width, with height from its
		// content.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		itemPadding = getResources().getDimensionPixelSize(
				R.dimen.xg_coupon_usable_item_padding);
		layoutPadding = getResources().getDimensionPixelSize(
				R.dimen.xg_layout_padding_default);

		checkView = (ImageView) findViewById(R.id.iv_check);

		couponItem = (CouponItem) findViewById(R.id.v_coupon_item);

		setOnClickListener(this);
	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry != null) {
			// Any non-null entry must be a CouponDO, or the cast throws ClassCastException.
			CouponDO coupon = (CouponDO) entry;

			setData(coupon);
			this.coupon = coupon;
		}
	}

	private void setData(CouponDO coupon) {
		// Every row gets layoutPadding on top; the last coupon also gets itemPadding at the
		// bottom.
		if (coupon.isLast) {
			setPadding(0, layoutPadding, 0, itemPadding);
		} else {
			setPadding(0, layoutPadding, 0, 0);
		}

		couponItem.bind(coupon);
		checkView.setSelected(coupon.isSelected);
	}

	@Override
	public void onClick(View v) {
		// The new state comes from the check image, not from coupon.isSelected. The coupon's own
		// field is not changed here; the listener receives the state as its second argument.
		boolean selected = !checkView.isSelected();
		checkView.setSelected(selected);

		if (selectionListener != null) {
			EntryIntent intent = new EntryIntent(
					"XG.ACTION_COUPON_SELECT");
			coupon.setIntent(intent);
			selectionListener.onSelected(coupon, selected);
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
