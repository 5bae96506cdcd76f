/*
 * Shows a placeholder when a list has nothing to show. bind picks an icon, a message and an
 * optional button from the EmptyDO type. A tap on that button may open the home screen, then
 * reports the bound entry to the selection listener with an empty-state action. init must run
 * before bind, since setData writes into the child views that init looks up. The Selectable flag
 * setters do nothing here.
 */
package com.xg.gj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.platform.dm.beans.EmptyDO;

public class EmptyView extends LinearLayout implements View.OnClickListener, BindableView<BaseEntry>,
		Selectable<BaseEntry> {

	private ImageView logoView;
	private TextView messageView;
	private TextView commitButton;
	/**
	 * Last EmptyDO passed to bind; onClick reads it. It stays null until a bind receives an
	 * EmptyDO.
	 */
	private EmptyDO emptyData;

	private SelectionListener<BaseEntry> selectionListener;

	public EmptyView(Context context) {
		super(context);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// In the layout editor nothing is inflated, so the child view fields stay null there.
		if (!isInEditMode()) {
			this.setOrientation(VERTICAL);

			LayoutInflater.from(getContext()).inflate(
					R.layout.xg_empty_default, this);
			// Only the top padding comes from a dimension; the other three sides are set to zero.
			setPadding(
					0,
					getResources().getDimensionPixelSize(
							R.dimen.xg_empty_padding_top), 0, 0);
			logoView = (ImageView) findViewById(R.id.iv_logo);
			messageView = (TextView) findViewById(R.id.tv_msg);
			commitButton = (TextView) findViewById(R.id.tv_commit);
			commitButton.setOnClickListener(this);
		}
	}

	@Override
	public void bind(BaseEntry entry) {
		// Entries of any other type are ignored, so the view keeps showing what the previous bind
		// set.
		if (entry != null && entry instanceof EmptyDO) {
			EmptyDO empty = (EmptyDO) entry;

			setData(empty);
			this.emptyData = empty;
		}

	}

	private void setData(EmptyDO empty) {
		// Each case sets the icon and the button visibility, and cases that show the button also
		// set its label. For example, TYPE_ORDER shows the order icon and message and hides the
		// button. The default case sets no message, so the text from the layout or an earlier bind
		// stays.
		switch (empty.type) {
		case EmptyDO.TYPE_COUPON:
			logoView.setImageResource(R.drawable.xg_empty_coupon);
			messageView.setText(R.string.xg_cap_coupon_no_valid);
			commitButton.setVisibility(View.VISIBLE);
			commitButton.setText(R.string.xg_cap_to_shop);
			break;
		case EmptyDO.TYPE_ADDRESS:
			logoView.setImageResource(R.drawable.xg_empty_adr);
			messageView.setText(R.string.xg_cap_adr_empty);
			commitButton.setVisibility(View.VISIBLE);
			commitButton.setText(R.string.xg_cap_to_add);
			break;
		case EmptyDO.TYPE_CART:
			logoView.setImageResource(R.drawable.xg_empty_icon);
			messageView.setText(R.string.xg_cap_cart_empty);
			commitButton.setVisibility(View.VISIBLE);
			commitButton.setText(R.string.xg_cap_to_shop);
			break;
		case EmptyDO.TYPE_ORDER:
			logoView.setImageResource(R.drawable.xg_empty_order);
			messageView.setText(R.string.xg_cap_order_empty);
			commitButton.setVisibility(View.GONE);
			break;
		case EmptyDO.TYPE_ORDER_PAY:
			logoView.setImageResource(R.drawable.xg_empty_icon);
			messageView.setText(R.string.xg_cap_order_pay_empty);
			commitButton.setVisibility(View.GONE);
			break;
		default:
			logoView.setImageResource(R.drawable.xg_empty_icon);
			commitButton.setVisibility(View.VISIBLE);
			commitButton.setText(R.string.xg_cap_to_shop);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Of the views set up in init, only the commit button has this view as its click listener.
		if (R.id.tv_commit == v.getId()) {
			// the address type does not go to the shop
			if (emptyData == null
					|| EmptyDO.TYPE_ADDRESS != emptyData.type) {
				Navigator.openHomeDefault(getContext());
			}

			// This runs independently of the type check above. The content entry, or the empty
			// data itself when it has none, goes to the listener.
			if (emptyData != null && selectionListener != null) {
				BaseEntry content = emptyData.mContent != null ? emptyData.mContent : emptyData;
				content.setIntent(new EntryIntent("XG.ACTION_FROM_EMPTY"));
				selectionListener.onSelected(content, true);
			}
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
