/*
 * Renders one receiving address as a list row and turns taps on its edit, check/select and delete
 * controls into callbacks on the registered selection listener. bind casts the entry to
 * ReceiveAdrDO, fills the text views, sets the check state and keeps the object. onClick later
 * changes that same object and attaches an action intent before handing it to the listener, so the
 * listener sees the toggled flag already written. bind must run before any click, because onClick
 * uses the stored object.
 */
package com.xg.gj.ui.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.xg.gj.R;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.util.LogUtil;

public class AdrItemView extends LinearLayout implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {
	/**
	 * Last bound address. It stays null until bind gets a non-null entry, and onClick changes it
	 * in place.
	 */
	private ReceiveAdrDO adrData;

	private TextView nameView;
	private TextView defaultTagView;
	private TextView phoneView;
	private TextView addressView;
	private ImageView checkView;
	private TextView deleteView;
	private TextView editView;
	private TextView selectView;
	private SelectionListener<BaseEntry> selectionListener;

	public AdrItemView(Context context) {
		super(context);
		initViews();
	}

	public AdrItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AdrItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// In the layout editor preview, inflation and the child lookups are skipped, so every view
		// field stays null there.
		if (isInEditMode()) {
			return;
		}
		LayoutInflater.from(getContext()).inflate(R.layout.xg_adr_item, this,
				true);
		setOrientation(LinearLayout.VERTICAL);
		// AbsListView params let the row be used directly as a list item that takes the full width
		// and wraps its content height.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setBackgroundColor(getResources().getColor(R.color.white));
		nameView = (TextView) findViewById(R.id.tv_name);
		defaultTagView = (TextView) findViewById(R.id.tv_default_tag);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		addressView = (TextView) findViewById(R.id.tv_adr_info);
		checkView = (ImageView) findViewById(R.id.iv_check);
		// All four controls share this view's onClick, which tells them apart by the clicked
		// view's id.
		checkView.setOnClickListener(this);
		deleteView = (TextView) findViewById(R.id.tv_delete_btn);
		deleteView.setOnClickListener(this);
		editView = (TextView) findViewById(R.id.tv_edit);
		editView.setOnClickListener(this);
		selectView = (TextView) findViewById(R.id.tv_select);
		selectView.setOnClickListener(this);
	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry != null) {
			// The cast assumes every bound entry is a ReceiveAdrDO; any other BaseEntry subtype
			// throws ClassCastException.
			ReceiveAdrDO adrDO = (ReceiveAdrDO) entry;
			setData(adrDO);
			adrData = adrDO;
		}

	}

	private void setData(ReceiveAdrDO data) {
		ViewUtils.setTextOrEmpty(nameView, data.name);
		ViewUtils.setTextOrEmpty(phoneView, data.tel);
		ViewUtils.setTextOrEmpty(addressView, data.fullinfo);
		// The default tag is shown only when the address is the default one, whatever actType is.
		defaultTagView.setVisibility(data.isDefault() ? VISIBLE : GONE);
		if (LogUtil.debugEnabled) {
			Log.d("Receive", "==>>" + data.getSelection());
		}

		// actType 5: the check marks the default address instead of the receiving one
		if (5 == data.actType) {
			selectView.setText(R.string.xg_cap_set_as_default_adr);
			checkView.setSelected(data.isDefault());
		} else {
			selectView.setText(R.string.xg_cap_set_as_receive_adr);
			checkView.setSelected(data.getSelection());
		}

	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {
	}

	@Override
	public void setSelectionListener(SelectionListener<BaseEntry> listener) {
		selectionListener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_edit) {
			if (null != selectionListener) {
				// Edit and delete always report true as the selected flag; only the intent action
				// tells the listener which control was tapped.
				adrData.setIntent(new EntryIntent(
						"XG.ACTION_RECEIVE_ADDRESS_EDIT"));
				selectionListener.onSelected(adrData, true);
			}
		} else if (R.id.iv_check == id || R.id.tv_select == id) {
			// The new state comes from the icon, not the data: a selected icon gives select =
			// false. That value goes to the default flag when actType is 5 and to the selection
			// flag otherwise, matching the flag setData used to set the icon.
			boolean select = !checkView.isSelected();
			checkView.setSelected(select);
			if (5 == adrData.actType) {
				adrData.setDefault(select);
			} else {
				adrData.setSelection(select);
			}

			// The flag is updated even when no listener is set; only the notification is skipped.
			if (null != selectionListener) {
				adrData.setIntent(new EntryIntent(
						"XG.ACTION_RECEIVE_ADDRESS_SELECT"));
				selectionListener.onSelected(adrData, select);
			}
		} else if (R.id.tv_delete_btn == id) {
			if (null != selectionListener) {
				adrData.setIntent(new EntryIntent(
						"XG.ACTION_RECEIVE_ADDRESS_DEL"));
				selectionListener.onSelected(adrData, true);
			}
		}
	}

}
