/*
 * Shows the current price, original price and discount marker of a GoodsDO; DetailHeaderView binds
 * it with the same goods it shows. bind ignores entries that are not GoodsDO.
 */
package com.xg.gj.ui.widget.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.xg.gj.R;
import com.xg.gj.common.PriceFormatter;
import com.xg.platform.dm.beans.GoodsDO;

public class DetailPriceView extends RelativeLayout implements BindableView<BaseEntry> {

	private TextView priceText;
	private TextView originalPriceText;
	private TextView discountText;
	private RelativeLayout priceLayout;

	public DetailPriceView(Context context) {
		this(context, null);
	}

	public DetailPriceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailPriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

		if (!isInEditMode()) {
			LayoutInflater.from(getContext()).inflate(R.layout.xg_detail_price, this, true);

			priceLayout = (RelativeLayout) findViewById(R.id.ll_price);
			priceText = (TextView) findViewById(R.id.tv_price_info);
			originalPriceText = (TextView) findViewById(R.id.tv_price_original);
			discountText = (TextView) findViewById(R.id.tv_discount);

			// The view sets its own fill-parent params after inflating, replacing any set before
			// initView ran.
			this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		}
	}

	@Override
	public void bind(BaseEntry data) {
		if (data != null && data instanceof GoodsDO) {
			setData((GoodsDO) data);
		}
	}

	private void setData(GoodsDO goods) {
		// When isShowPrice is false, the whole current-price layout is hidden. The original price
		// and discount marker are still updated below.
		if (goods.isShowPrice) {
			PriceFormatter.setPrice(priceText, goods.price, true, 1.529f);
			priceLayout.setVisibility(View.VISIBLE);
		} else {
			priceLayout.setVisibility(View.GONE);
		}

		PriceFormatter.setOriginalPrice(originalPriceText, goods.oldprice);
		// The discount marker's visibility depends only on isDiscount, so it can be visible while
		// the current price is hidden.
		discountText.setVisibility(goods.isDiscount() ? View.VISIBLE : View.GONE);
	}

}
