/*
 * Displays one coupon card from a CouponDO: amount, name, validity, usage rule and a collapsible
 * scope description. bind casts the entry and runs setData, which fills the texts; applyStatus
 * then recolours the card and swaps the status icon and footer image according to the status code.
 * The scope label toggles the scope description on tap, and it is never shown for coupons marked
 * isForOrder.
 */
package com.xg.gj.ui.widget.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.xg.gj.R;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.CouponDO;

public class CouponItem extends LinearLayout implements View.OnClickListener, BindableView<BaseEntry> {

	private TextView value;
	private TextView caption;
	private TextView dateRange;
	private TextView priceRange;
	private TextView scope;
	private TextView scopeInfo;
	private ImageView footer;
	private ImageView statusIcon;
	
	private int padding;

	private CouponDO coupon;

	public CouponItem(Context context) {
		super(context);
		initView();
	}

	public CouponItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CouponItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if (isInEditMode())
			return;

		// With no parent given, the root's layout_ attributes are dropped, so addView below gives
		// the card default LinearLayout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.xg_coupon_item, null);
		
		padding = getResources().getDimensionPixelOffset(R.dimen.xg_layout_padding_default);
		
		value = (TextView) view.findViewById(R.id.tv_value);
		caption = (TextView) view.findViewById(R.id.tv_caption);
		dateRange = (TextView) view.findViewById(R.id.tv_date_range);
		priceRange = (TextView) view.findViewById(R.id.tv_price_range);
		scope = (TextView) view.findViewById(R.id.tv_scope);
		scope.setOnClickListener(this);
		scopeInfo = (TextView) view.findViewById(R.id.tv_scope_info);
		footer = (ImageView) view.findViewById(R.id.iv_footer);
		statusIcon = (ImageView) view.findViewById(R.id.iv_status);

		addView(view);

	}

	@Override
	public void bind(BaseEntry entry) {
		if (entry != null) {
			// Any non-null entry must be a CouponDO, otherwise this cast throws.
			coupon = (CouponDO) entry;
			setData(coupon);
		}

	}

	private void setData(CouponDO cdo) {
	    if(!cdo.isForOrder){
	    	scope.setVisibility(View.VISIBLE);
	    	// Only the coupon flagged isLast gets bottom padding; every other coupon that is not
	    	// for an order gets none.
	    	setPadding(0,0,0,cdo.isLast ? padding : 0);
	    }else{
	    	scope.setVisibility(View.GONE);
	    }
		
		ViewUtils.setTextOrEmpty(caption, cdo.name);
		ViewUtils.setTextOrEmpty(dateRange, cdo.validtime);
		ViewUtils.setTextOrEmpty(priceRange, cdo.rule);
		ViewUtils.setTextOrEmpty(scopeInfo, cdo.getScopeDesc());
		PriceFormatter.setPrice(value, cdo.price);
		
		// This runs last, so its scope visibility wins; status "0" keeps an order's toggle hidden.
		applyStatus(cdo);
	}
	
	/**
	 * Each status code sets the same group of views, so a recycled card is fully restyled. An
	 * empty or unrecognised status changes none of them and keeps whatever colours and images the
	 * card had before.
	 */
	private void applyStatus(CouponDO cdo){
		String status = cdo.status;
		if(!TextUtils.isEmpty(status)){
			if("0".equals(status)){ //可用
				caption.setTextColor(getResources().getColor(R.color.xg_font_primary_color));
				value.setTextColor(getResources().getColor(R.color.xg_price_text_color));
				dateRange.setTextColor(getResources().getColor(R.color.xg_font_comment_color));
				priceRange.setTextColor(getResources().getColor(R.color.xg_font_comment_color));
				// Unlike the used and expired cases, an available coupon applies the same
				// isForOrder rule that setData used.
				scope.setVisibility(cdo.isForOrder ? View.GONE : View.VISIBLE);
				statusIcon.setVisibility(View.GONE);
				footer.setImageResource(R.drawable.xg_coupon_footer);
			}
			if("1".equals(status)){ //已使用
				caption.setTextColor(getResources().getColor(R.color.xg_font_secondary_color));
				value.setTextColor(getResources().getColor(R.color.xg_price_text_sub_color));
				dateRange.setTextColor(getResources().getColor(R.color.xg_font_comment_color));
				priceRange.setTextColor(getResources().getColor(R.color.xg_font_comment_color));
				scope.setVisibility(View.GONE);
				// The status icon appears only for the two non-available codes; the available case
				// hides it again.
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.xg_coupon_used);
				footer.setImageResource(R.drawable.xg_coupon_footer_used);
			}
			if("2".equals(status)){ //已过期
				caption.setTextColor(getResources().getColor(R.color.xg_font_forth_color));
				value.setTextColor(getResources().getColor(R.color.xg_price_text_third_color));
				dateRange.setTextColor(getResources().getColor(R.color.xg_font_forth_color));
				priceRange.setTextColor(getResources().getColor(R.color.xg_font_forth_color));
				scope.setVisibility(View.GONE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.xg_coupon_expired);
				footer.setImageResource(R.drawable.xg_coupon_footer_expired);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.tv_scope == v.getId()) {
		    // The description's current visibility is the only toggle state. A visible description
		    // collapses and the arrow switches to the up icon; anything else expands it and shows
		    // the down icon.
		    if(scopeInfo.getVisibility() == View.VISIBLE){
		    	scopeInfo.setVisibility(View.GONE);
				ViewUtils.setDrawableRight(scope, R.drawable.xg_select_scope_up);
		    }else {
		    	scopeInfo.setVisibility(View.VISIBLE);
				ViewUtils.setDrawableRight(scope, R.drawable.xg_select_scope_down);
			}
			
		}

	}

}
