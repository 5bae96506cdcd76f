/*
 * Shows a titled group of tag-like TextViews in a FlowLayout, one for each FlowEntry child of the
 * bound group, and tracks which tags are selected. Each tag view holds its FlowEntry as its view
 * tag. setItemSelected restyles the view and writes the selection back into that entry, so the
 * model and the drawn state change together. A tap on a tag either toggles it, when the group's
 * from value is 1, or selects it and clears the others. The change is reported to the selection
 * listener with an action set on the entry's intent.
 */
package com.xg.gj.ui.widget;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.ui.custom.FlowLayout;
import com.xg.platform.dm.beans.FlowEntry;

public class FlowGroupView extends RelativeLayout implements View.OnClickListener,
		BindableView<FlowEntry>, Selectable<FlowEntry> {
	private SelectionListener<BaseEntry> selectionListener;

	private TextView titleView;
	private FlowLayout flowLayout;

	/**
	 * The bound group; onClick reads its from value to choose between single and multiple
	 * selection.
	 */
	private FlowEntry group;

	public FlowGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FlowGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowGroupView(Context context) {
		this(context, null);
	}

	private void init() {
		if (!isInEditMode()) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());

			// Inflated without a parent, so the layout's root params are not applied; the
			// MATCH_PARENT params below take their place.
			View titleLayout = mInflater.inflate(
					R.layout.xg_flow_item, null);

			titleView = (TextView) titleLayout.findViewById(R.id.group_name);
			flowLayout = (FlowLayout) titleLayout.findViewById(R.id.fl);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(titleLayout, params);
		}
	}

	@Override
	public void bind(FlowEntry entry) {
		if (entry != null) {
			setData(entry);
			this.group = entry;
		}
	}

	private void setData(FlowEntry group) {
		final FlowLayout flowLayout = this.flowLayout;
		titleView.setText(group.getTitle());

		// Old tags are removed first, so binding again rebuilds the tags instead of appending to
		// them.
		flowLayout.removeAllViews();
		for (BaseEntry ent : group.getEntries()) {
			// Children that are not FlowEntry are skipped and get no tag view.
			if (ent instanceof FlowEntry) {
				// The spacing uses the same dimension for every child; it is set again on each
				// pass of the loop without changing.
				float space = getResources().getDimension(
						R.dimen.xg_layout_padding_default);
				flowLayout.setHorizontalSpacing(space);
				flowLayout.setVerticalSpacing(space);

				FlowEntry item = (FlowEntry) ent;
				TextView tv = createItemView(item);
				tv.setText(item.getTitle());
				// The tag must be set before setItemSelected, which reads the entry back from it.
				tv.setTag(item);

				// set status
				setItemSelected(tv, item.isSelected());
				flowLayout.addView(tv);
			}
		}

	}

	private TextView createItemView(FlowEntry entry) {
		TextView tv = new TextView(getContext());
		// The one-argument setTextSize takes sp, so the pixel value from getDimension is divided
		// by density. For example, 21 px at density 1.5 gives 14.
		tv.setTextSize(getResources().getDimension(R.dimen.xg_font_sub_size)
				/ getResources().getDisplayMetrics().density);
		tv.setEllipsize(TruncateAt.END);
		int padV = (int) getResources().getDimension(
				R.dimen.xg_flow_item_ver_padding);
		int padH = (int) getResources().getDimension(
				R.dimen.xg_flow_item_hor_padding);
		tv.setPadding(padH, padV, padH, padV);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(this);

		// A single line with END ellipsizing, so a long title is cut with an ellipsis instead of
		// wrapping.
		tv.setLines(1);
		tv.setHorizontallyScrolling(false);

		setNormalBackground(tv, entry);

		tv.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	/**
	 * Besides the background and text colour, this writes the state into the entry held in the
	 * view's tag. Later clicks read that state through isSelected.
	 */
	private void setItemSelected(TextView tv, boolean selected) {
		FlowEntry ent = (FlowEntry) tv.getTag();

		if (selected) {
			tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.xg_btn_alert_stroke));
			tv.setTextColor(getResources().getColor(R.color.xg_font_red_color));
			ent.setSelected(true);
		} else {
			setNormalBackground(tv, ent);
			tv.setTextColor(getResources().getColor(
					R.color.xg_font_comment_color));
			ent.setSelected(false);
		}
	}

	/**
	 * With a null entry the background is left as it was.
	 */
	private void setNormalBackground(TextView tv, FlowEntry entry) {
		if (entry != null) {
			tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.xg_btn_gray_stroke));
		}
	}

	@Override
	public void onClick(View v) {
		// Tag views created in this class get no id, so their clicks take the else branch.
		if (v.getId() == R.id.rl_header) {
			// toggle the flow layout
			if (flowLayout.getVisibility() == View.GONE) {
				flowLayout.setVisibility(View.VISIBLE);
			} else {
				flowLayout.setVisibility(View.GONE);
			}
		} else {
			FlowLayout flowLayout = this.flowLayout;

			FlowEntry item = (FlowEntry) v.getTag();

			// A from value of 1 lets tags toggle independently; any other value gives single
			// choice.
			boolean multiSelect = (1 == group.getFrom());

			TextView tagView;
			FlowEntry tagItem;
			EntryIntent intent = new EntryIntent(
					"XG.ACTION_FLOW_ITEM");
			// Each child is visited. The one whose entry id matches the clicked entry is updated,
			// and in single choice every other one is cleared.
			for (int i = 0; i < flowLayout.getChildCount(); i++) {
				tagView = (TextView) flowLayout.getChildAt(i);
				tagItem = (FlowEntry) tagView.getTag();

				if (item.getId().equals(tagItem.getId())) {
					// This action is replaced below whenever a listener is set, so it remains only
					// when there is no listener.
					item.setIntent(intent);
					if (multiSelect) {
						boolean selected = !item.isSelected();
						item.setSelected(selected);

						setItemSelected(tagView, selected);

						if (selectionListener != null) {
							// fire a selection action
							item.setIntent(new EntryIntent(
									"XG.ACTION_FLOW_ITEM_NORMAL"));
							selectionListener.onSelected(item, selected);
						}
					} else {
						// In single choice, tapping an already selected tag does not unselect it
						// and fires no event, while the loop still clears the other tags.
						if (!item.isSelected()) {
							setItemSelected(tagView, true);

							if (selectionListener != null) {
								// fire a selection action
								item.setIntent(new EntryIntent(
										"XG.ACTION_FLOW_ITEM_NORMAL"));
								selectionListener.onSelected(item, true);
							}
						}
					}
				} else if (!multiSelect) {
					// Only single choice clears the other tags.
					setItemSelected(tagView, false);
				}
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
