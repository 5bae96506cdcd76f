/*
 * Shows one payment way in a list, with its logo, name, note and check mark. Taps on the check
 * mark are reported to the selection listener with a pay-way action. bind fills the views from a
 * PayWayDO and keeps it, so onClick can attach the action and pass it on.
 */
package com.xg.gj.ui.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.PayWayDO;

public class PayWayView extends RelativeLayout implements View.OnClickListener,
		BindableView<BaseEntry>, Selectable<BaseEntry> {

	private ImageView logoView;
	private ImageView checkView;

	private TextView nameView;
	private TextView infoView;

	private SelectionListener<BaseEntry> selectionListener;

	private PayWayDO payWay;

	public PayWayView(Context context) {
		super(context);
		init();
	}

	public PayWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PayWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// construct methods
	private void init() {
		if (!isInEditMode()) {
			LayoutInflater.from(getContext()).inflate(
					R.layout.xg_payway_item, this, true);

			setBackgroundColor(getResources().getColor(R.color.white));

			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			// getDimensionPixelOffset truncates to whole pixels; the same value pads both top and
			// bottom.
			final int topBottomMargin = getResources().getDimensionPixelOffset(
					R.dimen.xg_pay_way_item_top_bottom);
			setPadding(0, topBottomMargin, 0, topBottomMargin);

			logoView = (ImageView) findViewById(R.id.iv_logo);
			checkView = (ImageView) findViewById(R.id.iv_check);
			// Only the check mark listens for clicks, not the whole row.
			checkView.setOnClickListener(this);
			nameView = (TextView) findViewById(R.id.tv_pay_way_name);
			infoView = (TextView) findViewById(R.id.tv_info);
		}
	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry != null) {
			PayWayDO payway = (PayWayDO) entry;

			setData(payway);
			this.payWay = payway;
		}
	}

	private void setData(PayWayDO payway) {
		// Only the codes weixin and alipayDirect set a logo and a note. For any other code, both
		// keep what the layout or an earlier bind set.
		if ("weixin".equals(payway.code)) {
			logoView.setImageResource(R.drawable.xg_weixin);
			ViewUtils.setTextOrEmpty(
					infoView,
					getResources().getString(
							R.string.xg_cap_recommended_for_weixin_useres));
		} else if ("alipayDirect".equals(payway.code)) {
			logoView.setImageResource(R.drawable.xg_alipay);
			ViewUtils
					.setTextOrEmpty(
							infoView,
							getResources()
									.getString(
											R.string.xg_cap_recommended_for_alipay_users));
		}
		ViewUtils.setTextOrEmpty(nameView, payway.name);
		// The check mark follows the entry's isSelected at bind time; later clicks change only the
		// image, not the entry.
		checkView.setSelected(payway.isSelected);
	}

	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selectable) {
	}

	@Override
	public void setSelectionListener(SelectionListener<BaseEntry> listener) {
		selectionListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (R.id.iv_check == v.getId()) {
			// With no listener set, the check mark does not change, so a tap has no visible
			// effect.
			if (selectionListener != null) {
				boolean selected = !checkView.isSelected();
				checkView.setSelected(selected);

				payWay.setIntent(new EntryIntent("XG.ACTION_PAY_WAY"));
				selectionListener.onSelected(payWay, selected);
			}
		}
	}

}
