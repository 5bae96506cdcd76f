/*
 * Renders an order's goods as three row kinds, chosen by each entry's own type field: a header
 * showing the purchase channel, goods rows with image, unit price, line total and count, and a
 * footer with tax, freight, payable total and an over-limit alert. getView inflates a layout only
 * when no recycled view is given, caches the looked-up views in a GoodsHolder stored as the view's
 * tag, and then binds the entry's fields. Footer binding is kept in bindFooter.
 */
package com.xg.gj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xg.gj.R;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.OrderGoodsDO;
import com.xg.platform.util.ImageUtil;

/**
 * 商品行适配器<br>
 * 里面有三种视图类型:<br>
 * 首行(采购通道), 尾行(统计信息), 商品item
 * 
 */
public class OrderGoodsAdapter extends BaseEntryAdapter<OrderGoodsDO>{
	private static final String TAG = OrderGoodsAdapter.class.getSimpleName();
	private static final float PRICE_SCALE = 1000f;

	public OrderGoodsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderGoodsDO line;
		View currentView = convertView;
		// The list only hands back a convertView of the same view type, so casting its tag to
		// GoodsHolder in each branch finds the holder that branch filled.
		final int type = getItemViewType(position);
		line = getEntry(position);
		switch (type) {
		case OrderGoodsDO.VIEW_START:
			final GoodsHolder holderSub;
			if (convertView == null) {
				holderSub = new GoodsHolder();
				currentView = inflater.inflate(R.layout.xg_order_submit_item_start,
						null);
				holderSub.fromView = (TextView) currentView.findViewById(R.id.tv_from);
				currentView.setTag(holderSub);
			} else {
				holderSub = (GoodsHolder) currentView.getTag();
			}
			// Header rows bind only the channel; the other holder fields stay null for this row
			// kind.
			ViewUtils.setTextOrEmpty(holderSub.fromView, line.p_channel);
			break;
		case OrderGoodsDO.VIEW_END:
			final GoodsHolder holderEnd;
			if (convertView == null) {
				holderEnd = new GoodsHolder();
				currentView = inflater.inflate(R.layout.xg_order_submit_item_end,
						null);
				holderEnd.shippingFeeView = (TextView) currentView.findViewById(R.id.tv_shipping_fee);
				holderEnd.taxView = (TextView)currentView.findViewById(R.id.tv_tax);
				holderEnd.discountView = (TextView)currentView.findViewById(R.id.tv_discount);
				holderEnd.actualFeeView = (TextView)currentView.findViewById(R.id.tv_actual_fee);
				holderEnd.alertLayout = (LinearLayout)currentView.findViewById(R.id.ll_alert);
				holderEnd.alertTitleView = (TextView)currentView.findViewById(R.id.tv_alert_title);
				holderEnd.alertMessageView = (TextView)currentView.findViewById(R.id.tv_alert_msg);
				currentView.setTag(holderEnd);
			} else {
				holderEnd = (GoodsHolder) currentView.getTag();
			}
			// Footer values come from the same entry that carries VIEW_END, not from a sum over
			// the goods rows.
			bindFooter(holderEnd, line);
			break;
		case OrderGoodsDO.VIEW_LINE:
			final GoodsHolder holderDef;
			if (convertView == null) {
				holderDef = new GoodsHolder();
				currentView = inflater.inflate(
						R.layout.xg_order_line_item_default, null);
				// 图片
				holderDef.goodsImageView = (SimpleDraweeView)currentView.findViewById(R.id.iv_logo);
				// 价格
				holderDef.priceView = (TextView)currentView.findViewById(R.id.tv_price);
				// 商品标题
				holderDef.captionView = (TextView)currentView.findViewById(R.id.tv_caption);
				// 小计价格
				holderDef.lineTotalView = (TextView)currentView.findViewById(R.id.tv_line_total);
				// 商品件数
				holderDef.countView = (TextView)currentView.findViewById(R.id.tv_count);
				currentView.setTag(holderDef);
			} else {
				holderDef = (GoodsHolder) currentView.getTag();
			}
			// Aspect ratio 1 makes the image height follow its width, so every goods image slot is
			// square.
			holderDef.goodsImageView.setAspectRatio(1);
			ImageUtil.display(line.imgurl, holderDef.goodsImageView, R.drawable.xg_bg_logo_100);
			PriceFormatter.setPrice(holderDef.priceView, line.price, false);
			PriceFormatter.setPrice(holderDef.lineTotalView, line.lineprice);
			ViewUtils.setTextOrEmpty(holderDef.captionView, line.name);
			ViewUtils.setResTextOrEmpty(holderDef.countView, R.string.xg_pre_count_mcl, line.count);
			break;
		// Any other type returns the recycled view as given, without binding it.
		default:
			break;
		}
		return currentView;
	}
	
	// =====footer处理===============
	
	private void bindFooter(GoodsHolder holder,OrderGoodsDO entry){
		//设置商品税金
		if (OrderGoodsDO.FROM_ABROAD.equals(entry.p_channelcode) || 
				OrderGoodsDO.FROM_DOM.equals(entry.p_channelcode) || 
				(!entry.isTaxOver())) { 
			// Tax goes through setOriginalPrice when the channel code equals either the abroad or
			// the domestic constant, or when isTaxOver() is false. Only an entry from some other
			// channel whose isTaxOver() is true takes the setPrice path below. The equals calls
			// are made on the constants, so a null p_channelcode falls through to the isTaxOver
			// check.
			PriceFormatter.setOriginalPrice(holder.taxView, entry.p_taxes);
		} else {
			PriceFormatter.setPrice(holder.taxView, entry.p_taxes, false);
		}
		PriceFormatter.setPrice(holder.shippingFeeView, entry.p_freight, false);
		PriceFormatter.setPrice(holder.actualFeeView, entry.p_price, false);
		//设置超出价格提示
		holder.alertLayout.setVisibility(entry.isValidOrder? View.GONE : View.VISIBLE);
        // The message and title are set on every bind, whatever isValidOrder is, so a recycled
        // footer never keeps an older title.
        holder.alertMessageView.setText(R.string.xg_cap_order_limit_total_price);
		holder.alertTitleView.setText("");
	}

	@Override
	public int getItemViewType(int position) {
		// The value must lie below the count of 3 from getViewTypeCount, because the list uses it
		// to index its recycle bins.
		return getEntry(position).type;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * One holder class serves all three row kinds. Each branch fills only the fields for its own
	 * layout and leaves the rest null.
	 */
	static class GoodsHolder {
		 TextView fromView;
		 SimpleDraweeView goodsImageView;
		 TextView priceView;
		 TextView captionView;
		 TextView lineTotalView;
		 TextView countView;
		 TextView shippingFeeView;
		 TextView taxView;
		 TextView discountView;
		 TextView actualFeeView;
		 LinearLayout alertLayout;
		 TextView alertTitleView;
		 TextView alertMessageView;
	}
}
