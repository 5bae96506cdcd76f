/*
 * Shows a two-button confirmation dialog body and reports which button was pressed. bind keeps the
 * DialogTO, and each click writes an action onto that same object and hands it to the
 * SelectionListener. A click therefore reaches the listener only after both bind and
 * setSelectionListener have run; earlier clicks are dropped. setSelectable and setXSelected do
 * nothing.
 */
package com.xg.gj.ui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.platform.dm.beans.DialogTO;

public class ConfirmDialogView extends RelativeLayout implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private TextView confirmBtn;
	private TextView uploadBtn;
	private SelectionListener<BaseEntry> listener;
	private DialogTO dialog;
	
	public ConfirmDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public ConfirmDialogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConfirmDialogView(Context context) {
		this(context, null);
	}

	private void initView() {
		if (!isInEditMode()) {
			// Fills the parent on a transparent background, so the inflated layout decides what
			// the user actually sees.
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setBackgroundColor(getResources().getColor(R.color.transparent));
			LayoutInflater.from(getContext()).inflate(R.layout.xg_dialog_id_confirm, this, true);

			// btn_1 maps to the confirm action and btn_2 to the upload action in onClick.
			confirmBtn = (TextView) findViewById(R.id.btn_1);
			confirmBtn.setOnClickListener(this);
			uploadBtn = (TextView) findViewById(R.id.btn_2);
			uploadBtn.setOnClickListener(this);
		}
	}
	
	@Override
	public void bind(BaseEntry data) {
		// Entries that are not DialogTO are ignored, which leaves any dialog bound earlier in
		// place.
		if (data != null && data instanceof DialogTO) {
			dialog = (DialogTO) data;
			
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
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null && dialog != null) {
			if (v.getId() == R.id.btn_1) {
				// The same DialogTO goes to the listener for both buttons, so the intent action is
				// the only way it can tell them apart.
				dialog.setIntent(new EntryIntent("XG.ACTION_ID_CONFIRM"));
				listener.onSelected(dialog, true);
			} else if (v.getId() == R.id.btn_2) {
				dialog.setIntent(new EntryIntent("XG.ACTION_ID_UPLOAD"));
				listener.onSelected(dialog, true);
			}
		}
	}

}
