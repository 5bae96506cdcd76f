/*
 * Shows one image tile for a bound MainDO and reports taps as a goods-detail selection. Every
 * constructor reaches initView, which inflates the layout once and registers this view as its own
 * click listener. bind then stores the entry and loads its image, and onClick forwards that stored
 * entry to whatever SelectionListener was set.
 */
package com.xg.gj.ui.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.platform.dm.beans.MainDO;
import com.xg.platform.util.ImageUtil;

public class MainItemView extends RelativeLayout implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private SimpleDraweeView logo;
	private MainDO item;

	public MainItemView(Context context) {
		this(context, null);
	}

	public MainItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// In the layout editor nothing is inflated, so logo stays null there.
		if (isInEditMode())
			return;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.xg_main_item, null);
		logo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
		// Fresco derives the height as width divided by this ratio, so a tile 1000 px wide ends up
		// about 701 px tall.
		logo.setAspectRatio(1.4269f);
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
	}

	private void setData(MainDO mdo) {
		if (mdo != null) {
			ImageUtil.display(mdo.imgurl, logo, R.drawable.xg_bg_logo_750);
		}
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
			// Any non-null entry must be a MainDO, otherwise this cast throws.
			item = (MainDO) entry;
			setData(item);
		}
	}

	@Override
	public void onClick(View v) {
		if (selectionListener != null && item != null) {
			// The action is written onto the entry itself, so the listener learns what to open
			// from the object it receives.
			item.setIntent(new EntryIntent("XG.ACTION_GOODS_DETAIL"));
			selectionListener.onSelected(item, true);
		}
	}

}
