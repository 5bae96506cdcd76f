/*
 * Offers three choices for picking a picture: from existing pictures, from the camera, or cancel.
 * Each constructor inflates the layout and wires all three text views to onClick. When a listener
 * is set, a tap writes the matching action onto the bound DialogTO and passes it to the
 * SelectionListener. onClick checks only the listener, so bind must have stored a DialogTO before
 * any tap is handled.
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

public class PicSelectDialogView extends RelativeLayout implements
		View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private TextView picsText;
	private TextView cameraText;
	private SelectionListener<BaseEntry> listener;
	private TextView cancelText;
	private DialogTO dialog;

	public PicSelectDialogView(Context context) {
		super(context);
		initView();
	}

	public PicSelectDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PicSelectDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Each constructor calls this exactly once. A second call would inflate the layout again into
	 * this view and add duplicate children.
	 */
	public void initView() {
		if (!isInEditMode()) {
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setBackgroundColor(getResources().getColor(R.color.transparent));
			LayoutInflater.from(getContext()).inflate(R.layout.xg_dialog_pic_select_from, this, true);
			
			picsText = (TextView) findViewById(R.id.tv_pics);
			picsText.setOnClickListener(this);
			cameraText = (TextView) findViewById(R.id.tv_camera);
			cameraText.setOnClickListener(this);
			cancelText = (TextView) findViewById(R.id.tv_cancel);
			cancelText.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();

		if (R.id.tv_pics == vid && listener != null) {
			dialog.setIntent(new EntryIntent("XG.ACTION_PIC_FROM_EXIST"));
			listener.onSelected(dialog, true);
		}
		
		if (R.id.tv_camera == vid && listener != null) {
			dialog.setIntent(new EntryIntent("XG.ACTION_PIC_FROM_CAMERA"));
			listener.onSelected(dialog, true);
		}

		if (R.id.tv_cancel== vid && listener != null) {
			// Cancel does not close anything here; it is reported to the listener as a dismiss
			// action like the other choices.
			dialog.setIntent(new EntryIntent("XG.ACTION_DIALOG_DISMISS"));
			listener.onSelected(dialog, true);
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
	public void bind(BaseEntry data) {
		// A non-DialogTO or null entry leaves the previously bound dialog unchanged.
		if (data != null && data instanceof DialogTO) {
			dialog = (DialogTO) data;
		}
	}

}
