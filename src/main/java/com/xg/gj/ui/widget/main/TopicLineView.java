/*
 * Lays out a horizontal row of two TopicItemView cards from one TopicLineDO. bind unpacks the
 * line's first and second goods into the left and right cards. setSelectionListener passes one
 * listener to both cards, so a tap on either card reaches the same listener with that card's
 * GoodsDO.
 */
package com.xg.gj.ui.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.xg.gj.R;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.beans.TopicLineDO;

public class TopicLineView extends LinearLayout implements BindableView<BaseEntry>, Selectable<BaseEntry> {

	private int padding;
	private TopicItemView leftItem;
	private TopicItemView rightItem;

	public TopicLineView(Context context) {
		this(context, null);
	}

	public TopicLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		if (isInEditMode())
			return;

		setOrientation(HORIZONTAL);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		padding = getResources().getDimensionPixelOffset(R.dimen.xg_layout_padding);
		// The row gets padding only on its left and bottom edges, with none at the top or right.
		setPadding(padding, 0, 0, padding);

		inflater.inflate(R.layout.xg_topic_line_item, this, true);

		leftItem = (TopicItemView) findViewById(R.id.v_left);
		rightItem = (TopicItemView) findViewById(R.id.v_right);
	}

	private void setData(TopicLineDO tldo) {
		if (tldo != null) {
			GoodsDO leftGoods = tldo.getmGoodsObj1();
			if (leftGoods != null) {
				leftItem.bind(leftGoods);
			}
			GoodsDO rightGoods = tldo.getmGoodsObj2();
			if (rightGoods != null) {
				rightItem.setVisibility(View.VISIBLE);
				rightItem.bind(rightGoods);
			}else {
				// INVISIBLE rather than GONE keeps the empty slot's space in the row, so a lone
				// left card is laid out as it would be in a full row.
				rightItem.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selected) {
	}

	@Override
	public void setSelectionListener(SelectionListener<BaseEntry> selectionListener) {
		// Both cards are looked up in initView, so this must only run on a view built outside edit
		// mode.
		leftItem.setSelectionListener(selectionListener);
		rightItem.setSelectionListener(selectionListener);
	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry != null) {
			setData((TopicLineDO) entry);
		}
	}

}
