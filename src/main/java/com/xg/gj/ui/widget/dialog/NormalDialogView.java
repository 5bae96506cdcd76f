/*
 * Renders a message dialog with up to two buttons, configured from a DialogTO. bind keeps any
 * non-null entry for click reporting but fills the texts and button layout only when the entry is
 * a DialogTO. setData takes the message and captions from it, falling back to string resources for
 * empty captions, and uses btnType to choose the visible buttons and their backgrounds. Buttons
 * get their click listener only through updateButton. So no button reports clicks until a DialogTO
 * with a known btnType has been bound. A click sets a left or right action on the bound entry and
 * passes it to the listener.
 */
package com.xg.gj.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.platform.dm.beans.DialogTO;

public class NormalDialogView extends RelativeLayout implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private TextView infoText;
	private TextView leftBtn;
	private TextView rightBtn;
	private ImageView lineImage;
	private SelectionListener<BaseEntry> listener;
	private BaseEntry data;

	public NormalDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public NormalDialogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NormalDialogView(Context context) {
		this(context, null);
	}

	private void initView() {
		if (!isInEditMode()) {
			// The layout must be inflated before the findViewById calls below can find the buttons
			// and text.
			LayoutInflater.from(getContext()).inflate(R.layout.xg_dialog_normal, this, true);

			setGravity(Gravity.CENTER);
			setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			infoText = (TextView) findViewById(R.id.info_tv);
			infoText.setGravity(Gravity.CENTER);

			leftBtn = (TextView) findViewById(R.id.btn_1);
			rightBtn = (TextView) findViewById(R.id.btn_2);
			
			lineImage = (ImageView) findViewById(R.id.line_iv);
		}
	}

	@Override
	public void bind(BaseEntry data) {
		// The entry is stored even when it is not a DialogTO, so clicks would still report it,
		// although the texts stay unset.
		if (data != null) {
			this.data = data;
			if (data instanceof DialogTO) {
				setData((DialogTO) data);
			}
		}
	}

	private void setData(DialogTO dt) {
		infoText.setText(dt.msg);
		
		// A null or empty caption falls back to the resource string, for example captionLeft ""
		// shows the cancel caption.
		leftBtn.setText(TextUtils.isEmpty(dt.captionLeft) ? getResources().getString(R.string.xg_cap_cancel) : dt.captionLeft);
		rightBtn.setText(TextUtils.isEmpty(dt.captionRight) ? getResources().getString(R.string.xg_cap_confirm_2) : dt.captionRight);
		
		// An unknown btnType changes no visibility, background or listener, so whatever an earlier
		// bind or the layout set stays in effect.
		switch (dt.btnType) {
		case DialogTO.LEFT_ONLY:
			//要么显示左边，通常作为提示使用
			updateButton(leftBtn, true);
			updateButton(rightBtn, false);

			// With one button visible, it takes the single-piece background and the divider line
			// between the buttons is hidden.
			leftBtn.setBackgroundResource(R.drawable.xg_btn_dialog_one);
			lineImage.setVisibility(View.GONE);
			break;

		case DialogTO.RIGTH_ONLY:
			//显示右边
			updateButton(leftBtn, false);
			updateButton(rightBtn, true);

			rightBtn.setBackgroundResource(R.drawable.xg_btn_dialog_one);
			lineImage.setVisibility(View.GONE);
			break;

		case DialogTO.BOTN:
			//两边都显示
			updateButton(leftBtn, true);
			updateButton(rightBtn, true);

			// With both buttons visible, they take left and right backgrounds and the divider is
			// shown between them.
			leftBtn.setBackgroundResource(R.drawable.xg_btn_dialog_left);
			rightBtn.setBackgroundResource(R.drawable.xg_btn_dialog_right);
			lineImage.setVisibility(View.VISIBLE);
			
			break;
			
		default:
			break;
		}
	}

	/**
	 * 设置按钮隐藏或显示
	 */
	private void updateButton(TextView btn, boolean enable) {
		btn.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Removing the listener from a hidden button means it cannot fire onClick even if it is
		// made visible some other way.
		btn.setOnClickListener(enable ? this : null);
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
		// Clicks are ignored until both a listener and an entry are present.
		if (listener != null && data != null) {
			if (v.getId() == R.id.btn_1) {
				data.setIntent(new EntryIntent("XG.ACTION_DIALOG_LEFT"));
				listener.onSelected(data, true);
			} else if (v.getId() == R.id.btn_2) {
				data.setIntent(new EntryIntent("XG.ACTION_DIALOG_RIGHT"));
				listener.onSelected(data, true);
			}
		}
	}

}
