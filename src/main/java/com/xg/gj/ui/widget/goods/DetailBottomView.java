/*
 * Builds the bottom action bar of a goods detail screen: an add-to-cart or commit button, a buy
 * button, and a cart tip area with a count label. bind stores the GoodsDO and runs setData.
 * setData chooses button visibility, captions and enabled state from the goods status, its btnType
 * and the actionType set through setActionType. actionType is read only inside setData, so it must
 * be set before bind to have any effect. Taps on the tip area or either button set a cart,
 * add-to-cart or buy action on the stored goods and forward it to the SelectionListener.
 */
package com.xg.gj.ui.widget.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.util.ParseUtil;

public class DetailBottomView extends LinearLayout implements View.OnClickListener,
		BindableView<BaseEntry>, Selectable {

	/**
	 * Values for actionType. TYPE_BUY and TYPE_CONFIRM limit the bar to one button; TYPE_CART
	 * shows both. They apply only when btnType is neither "BTN" nor "ADD_TO_CART".
	 */
	public static final int TYPE_CONFIRM = 1;
	public static final int TYPE_BUY = 2;
	public static final int TYPE_CART = 3;

	private static final String TAG = DetailBottomView.class.getSimpleName();
	private TextView commitText;
	private TextView buyText;
	private TextView cartTipText;
	private SelectionListener listener;
	private GoodsDO goods;
	private RelativeLayout priceTip;
	/** 默认两种都显示 */
	private int actionType = TYPE_CART;

	public DetailBottomView(Context context) {
		super(context);
		initView();
	}

	public DetailBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DetailBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public int getActionType() {
		return actionType;
	}

	/**
	 * Does not redraw the bar; the new type shows only on the next bind.
	 */
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	private void initView() {

		if (!isInEditMode()) {
			setGravity(Gravity.CENTER_VERTICAL);
			setOrientation(HORIZONTAL);
			setBackgroundResource(R.drawable.xg_bar_line_top);
			int height = getResources().getDimensionPixelSize(R.dimen.xg_goods_detail_bottom_height);
			LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			// The top padding equals the split-line width, so the children start below the top
			// edge of the bar's background drawable.
			int paddingTop = getResources().getDimensionPixelSize(R.dimen.xg_split_line_width);
			setPadding(0, paddingTop, 0, 0);
			setLayoutParams(llp);
			LayoutInflater.from(getContext()).inflate(R.layout.xg_detail_bottom, this, true);

			priceTip = (RelativeLayout)findViewById(R.id.c_tip);
			cartTipText = (TextView)findViewById(R.id.goods_cartip);
			priceTip.setOnClickListener(this);
			
			commitText = (TextView) findViewById(R.id.tv_commit);
			buyText = (TextView) findViewById(R.id.tv_buy);

			commitText.setOnClickListener(this);
			buyText.setOnClickListener(this);
		}
	}
	
	public void setTipVisible(boolean isVisible){
		priceTip.setVisibility(isVisible?VISIBLE:GONE);
	}

	/**
	 * With TYPE_BUY the buy button shows the confirm caption; otherwise it shows the caption
	 * resource passed in as cap. It is always re-enabled, which undoes the disabling done for an
	 * unavailable status.
	 */
	private void setBuyButton(GoodsDO goods, int cap) {
		TextView buyView = buyText;
		
		if (TYPE_BUY == actionType) {
			buyView.setText(R.string.xg_cap_confirm);
		} else {
			buyView.setText(cap);
		}
		buyView.setEnabled(true);
	}

	private void setCommitButton(GoodsDO goods) {
		TextView commitView = commitText;
		
		// TYPE_CONFIRM turns the commit button into a confirm button; every other type shows add
		// to cart.
		if (TYPE_CONFIRM == actionType) {
			commitView.setText(R.string.xg_cap_confirm);
			commitView.setEnabled(true);
		} else {
			commitView.setText(R.string.xg_cap_add_to_cart);
			commitView.setEnabled(true);
		}
	}

	private void setData(GoodsDO goods) {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}

		TextView commitView = commitText;
		TextView buyView = buyText;
		// Only the normal status offers purchase. Any other status hides the commit button and
		// shows the buy button disabled, with a caption explaining why.
		int status = ParseUtil.parseInt(goods.status);
		if (GoodsDO.STATUS_NORMAL == status) {
			String type = goods.btnType;
			// "BTN" shows only the buy button and "ADD_TO_CART" shows only the commit button. Any
			// other value leaves the choice to actionType.
			if ("BTN".equals(type))  {//增加“立即购买”按钮
				setBuyButton(goods, R.string.xg_cap_buy_it_now);
				this.setViewVisible(commitView, false);
				this.setViewVisible(buyView, true);
			} else if ("ADD_TO_CART".equals(type)){
				setCommitButton(goods);
				this.setViewVisible(buyView, false);
				this.setViewVisible(commitView, true);
			} else {
				setCommitButton(goods);
				setBuyButton(goods, R.string.xg_cap_buy_it_now);
				if (TYPE_BUY == actionType) {//设置只显示购买按钮
					this.setViewVisible(buyView, true);
					this.setViewVisible(commitView, false);
				} else if (TYPE_CONFIRM == actionType){//设置只显示提交按钮
					this.setViewVisible(buyView, false);
					this.setViewVisible(commitView, true);
				} else {//默认两种按钮都显示
					this.setViewVisible(buyView, true);
					this.setViewVisible(commitView, true);
				}
			}
		} else {
			commitView.setVisibility(GONE);
			
			setViewVisible(buyView, true);
			buyView.setEnabled(false);
			// A status outside these listed cases keeps whatever caption the buy button had
			// before, while still disabling it.
			if (GoodsDO.STATUS_NO_STORAGE == status
					|| GoodsDO.STATUS_NO_SPEC == status) {
				buyView.setText(R.string.xg_cap_out_of_stock);
			} else if (GoodsDO.STATUS_NOT_EXIST == status) {
				buyView.setText(R.string.xg_cap_not_on_sale);
			}else if(GoodsDO.STATUS_END == status){
				buyView.setText(R.string.xg_cap_session_end);
			}
		}

	}
	
	public void setCartTip(String tip){
		// "0" hides the count label and any other value is shown as is; for example "3" displays
		// 3. tip must not be null because equals is called on it.
		if(tip.equals("0")){
			setViewVisible(cartTipText, false);
		}else{
			setViewVisible(cartTipText, true);
			cartTipText.setText(tip);
		}
	}

	/**
	 * Clickability follows visibility, so hidden views cannot receive taps; null views are
	 * skipped.
	 */
	private void setViewVisible(TextView view, boolean flag) {
		if (view != null) {
			view.setVisibility(flag ? VISIBLE : GONE);
			view.setClickable(flag ? true : false);
		}
	}

	@Override
	public void onClick(View v) {

		// Taps before bind, or before a listener is set, are ignored.
		if (goods == null || listener == null)
			return;

		if(R.id.c_tip == v.getId()){
			goods.setIntent(new EntryIntent("XG.ACTION_DETAIL_TO_CART"));
			listener.onSelected(goods, true);
		}else if (R.id.tv_commit == v.getId()) {
			goods.setIntent(new EntryIntent("XG.ACTION_DETAIL_ADD_TO_CART"));
			listener.onSelected(goods, true);
		} else if (R.id.tv_buy == v.getId()) {
			goods.setIntent(new EntryIntent("XG.ACTION_DETAIL_TO_BUY"));
			listener.onSelected(goods, true);
		}
	}

	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selected) {
	}

	@Override
	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void bind(BaseEntry data) {
		if (data != null && data instanceof GoodsDO) {
			GoodsDO goods = (GoodsDO) data;
			this.goods = goods;
			setData(goods);
		}
	}

}
