/*
 * Renders the user's order list, where each order is a run of rows: a header with order time and
 * status, item rows, and a footer with a price summary and action buttons. Each entry's viewType
 * picks the row kind, and getView caches an OrderLineHolder in each recycled view's tag. Header
 * and item rows open the order through OrderDetailClickListener, while footer buttons go through
 * OrderActionClickListener. Both set an EntryIntent naming the action on the line and pass the
 * line to the inherited selectionListener, so the receiver tells actions apart by that intent.
 */
package com.xg.gj.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.MyOrderLineDO;
import com.xg.platform.dm.beans.OrderStatusTO;
import com.xg.platform.util.ImageUtil;

import java.util.ArrayList;

/**
 * 订单列表adapter
 * 
 */
public class OrderLineAdapter extends BaseEntryAdapter<MyOrderLineDO> implements
		Selectable<BaseEntry> {

	/**
	 * Holds the entry of the most recent getView call, which is not necessarily the row the user
	 * tapped.
	 */
	private MyOrderLineDO currentLine;

	public OrderLineAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		// Must stay below the count of 3 from getViewTypeCount, since the list indexes its recycle
		// bins by this value.
		return getEntry(position).viewType;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderLineDO line;
		int type = getItemViewType(position);
		line = getEntry(position);
		// 每次重置点击的line
		this.currentLine = line;
		switch (type) {
		case MyOrderLineDO.VIEW_START:
			final OrderLineHolder holderSub;
			// A null convertView means a fresh row: inflate it and cache the holder in its tag.
			// Otherwise the tag left by an earlier inflate of this same type is reused.
			if (convertView == null) {
				holderSub = new OrderLineHolder();
				convertView = inflater.inflate(R.layout.xg_my_order_item_start,
						null);
				// 成交时间
				holderSub.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holderSub.statusView = (TextView) convertView
						.findViewById(R.id.tv_sta);
				convertView.setTag(holderSub);
			} else {
				holderSub = (OrderLineHolder) convertView.getTag();
			}
			ViewUtils.setTextOrEmpty(holderSub.timeView, line.p_ordertime);
			ViewUtils.setTextOrEmpty(holderSub.statusView, line.p_statusdesc);
			// The click is rebound on every call, so a recycled header opens this position's order
			// rather than the one it showed before.
			bindDetailClick(convertView, line);
			break;
		case MyOrderLineDO.VIEW_END:
			final OrderLineHolder holderEnd;
			if (convertView == null) {
				holderEnd = new OrderLineHolder();
				convertView = inflater.inflate(R.layout.xg_my_order_item_end,
						null);
				// 统计点
				holderEnd.summaryView = (TextView) convertView.findViewById(R.id.tv_summary);
				holderEnd.footerSpaceView = convertView.findViewById(R.id.v_footer_space);
				// 取消订单
				holderEnd.cancelButton = (TextView) convertView
						.findViewById(R.id.cancel_order_btn);
				// 删除订单
				holderEnd.deleteButton = (TextView) convertView
						.findViewById(R.id.del_order_btn);
				// 查看物流
				holderEnd.checkShippingButton = (TextView) convertView
						.findViewById(R.id.check_shipping_btn);
				// 确认收货
				holderEnd.confirmReceiveButton = (TextView) convertView
						.findViewById(R.id.confirm_receive_btn);
				// 付款
				holderEnd.payButton = (TextView) convertView
						.findViewById(R.id.pay_now_btn);
				holderEnd.bottomLayout = convertView.findViewById(R.id.ll_bottom);
				convertView.setTag(holderEnd);
			} else {
				holderEnd = (OrderLineHolder) convertView.getTag();
			}

			// A new listener is built on each bind and captures this holder and line, so taps on a
			// recycled footer act on the order it now shows.
			OrderActionClickListener actionClickListener = new OrderActionClickListener(
					holderEnd, line);
			holderEnd.cancelButton.setOnClickListener(actionClickListener);
			holderEnd.payButton.setOnClickListener(actionClickListener);
			holderEnd.confirmReceiveButton.setOnClickListener(actionClickListener);
			holderEnd.checkShippingButton.setOnClickListener(actionClickListener);
			holderEnd.deleteButton.setOnClickListener(actionClickListener);
			updateButtons(holderEnd, line.p_status);// 更新按钮的显示
			// 设置统计信息
			int priceLength = line.p_orderprice.length();
			String text = String.format(context.getResources()
					.getString(R.string.xg_fm_order_list_item_summary),
					line.p_linecount, line.p_orderprice);
			SpannableString ss = new SpannableString(text);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.xg_price_text_color)), text.length()
							- priceLength - 1, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holderEnd.summaryView.setText(ss);
			
			// 只有最后一项显示底部留白
			holderEnd.footerSpaceView.setVisibility(line.isLast ? View.VISIBLE : View.GONE);
			break;
		case MyOrderLineDO.VIEW_CENTER:
			final OrderLineHolder holderDef;
			if (convertView == null) {
				holderDef = new OrderLineHolder();
				convertView = inflater.inflate(
						R.layout.xg_order_line_item_default, null);
				// 图片
				holderDef.logoView = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_logo);
				// 价格
				holderDef.priceView = (TextView) convertView
						.findViewById(R.id.tv_price);
				// 商品标题
				holderDef.captionView = (TextView) convertView
						.findViewById(R.id.tv_caption);
				// 小计价格
				holderDef.lineTotalView = (TextView) convertView
						.findViewById(R.id.tv_line_total);
				// 商品件数
				holderDef.countView = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(holderDef);
			} else {
				holderDef = (OrderLineHolder) convertView.getTag();
			}
			holderDef.logoView.setAspectRatio(1);
			ImageUtil.display(line.imgurl, holderDef.logoView,
					R.drawable.xg_bg_logo_100);
			PriceFormatter.setPrice(holderDef.priceView, line.price, false);
			PriceFormatter.setPrice(holderDef.lineTotalView, line.lineprice);
			ViewUtils.setTextOrEmpty(holderDef.captionView, line.name);
			ViewUtils.setResTextOrEmpty(holderDef.countView,
					R.string.xg_pre_count_mcl, line.count);
			// Item rows open the same detail action as the header, with the whole row as the click
			// target.
			bindDetailClick(convertView, line);
			break;
		// Unknown types return the recycled view unchanged and unbound.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Shipping is always hidden first. "0" and "6" show delete only, "2" shows cancel and pay, "4"
	 * shows cancel only, and "5" (shipped) shows confirm receive only. Any other status, null
	 * included, leaves the buttons and the bar as the recycled view last had them.
	 */
	private void updateButtons(OrderLineHolder holder, String orderStatus) {
		holder.checkShippingButton.setVisibility(View.GONE);
		if (OrderStatusTO.STA_CANCELED.equals(orderStatus)) {
			holder.cancelButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.confirmReceiveButton.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		} else if (OrderStatusTO.STA_COMPLETED.equals(orderStatus)) {
			holder.cancelButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.confirmReceiveButton.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		} else if (OrderStatusTO.STA_NOT_PAID.equals(orderStatus)) {
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.confirmReceiveButton.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		} else if (OrderStatusTO.STA_PAID.equals(orderStatus)) {
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.confirmReceiveButton.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		} else if (OrderStatusTO.STA_SHIPPED.equals(orderStatus)) {
			holder.cancelButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.confirmReceiveButton.setVisibility(View.VISIBLE);
			holder.payButton.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Installs the detail listener on the whole row, replacing any listener a recycled view had.
	 */
	private void bindDetailClick(View convertView,
			final MyOrderLineDO orderLine) {
		convertView.setOnClickListener(new OrderDetailClickListener(this,
				orderLine));
	}

	/**
	 * Shared by all three row kinds; each branch fills only the fields its own layout has.
	 */
	static class OrderLineHolder {
		TextView timeView;
		TextView statusView;
		TextView summaryView;
		SimpleDraweeView logoView;
		TextView priceView;
		TextView captionView;
		TextView lineTotalView;
		TextView countView;
		// 取消订单
		TextView cancelButton;
		// 删除订单
		TextView deleteButton;
		// 查看物流
		TextView checkShippingButton;
		// 确认收货
		TextView confirmReceiveButton;
		View footerSpaceView;
		// 付款
		TextView payButton;
		// 底部布局容器
		View bottomLayout;

	}

	/**
	 * Both Selectable methods have empty bodies, so this adapter keeps no selection state of its
	 * own.
	 */
	@Override
	public void setSelectable(boolean isSelectable) {

	}

	@Override
	public void setXSelected(boolean isSelected) {

	}

	/**
	 * Returns the inherited items list itself, not a copy, so callers share it with the adapter.
	 */
	public ArrayList<MyOrderLineDO> getOrders() {
		return this.items;
	}

	/**
	 * 订单功能按钮点击监听 <br>
	 * 取消订单、删除订单、查看物流、确认收货、付款<br>
	 * 只有最后一行会有这些操作<br>
	 * 
	 */
	private class OrderActionClickListener implements View.OnClickListener {
		/**
		 * The holder and line are fixed when getView binds the footer. onClick tells the buttons
		 * apart by comparing the clicked view's id with each button's id.
		 */
		OrderLineHolder holder;
		MyOrderLineDO line;

		public OrderActionClickListener(OrderLineHolder holder,MyOrderLineDO line){
			this.holder = holder;
			this.line = line;
		}

		@Override
		public void onClick(View v) {
			// Matching by id needs each footer button to have a distinct id. A clicked view whose
			// id matches none of them does nothing.
			if (holder.cancelButton.getId() == v.getId()) {
				EntryIntent intent = new EntryIntent("XG.ACTION_ORDER_CANCEL");
				line.setIntent(intent);
				// Without a selection listener, the intent is still set on the line but nothing
				// receives it.
				if (selectionListener != null)
					selectionListener.onSelected(line, true);
			} else if (holder.deleteButton.getId() == v.getId()) {
				EntryIntent intent = new EntryIntent("XG.ACTION_ORDER_DEL");
				line.setIntent(intent);
				if (selectionListener != null)
					selectionListener.onSelected(line, true);
			} else if (holder.checkShippingButton.getId() == v.getId()) {
				EntryIntent intent = new EntryIntent("XG.ACTION_ORDER_CHECK_SHIPPING");
				line.setIntent(intent);
				if (selectionListener != null)
					selectionListener.onSelected(line, true);
			} else if (holder.confirmReceiveButton.getId() == v.getId()) {
				EntryIntent intent = new EntryIntent("XG.ACTION_ORDER_CONFIRM_RECEIVE");
				line.setIntent(intent);
				if (selectionListener != null)
					selectionListener.onSelected(line, true);
			} else if (holder.payButton.getId() == v.getId()) {
				EntryIntent intent = new EntryIntent("XG.ACTION_ORDER_PAY");
				line.setIntent(intent);
				if (selectionListener != null)
					selectionListener.onSelected(line, true);
			}
		}
	}

}
