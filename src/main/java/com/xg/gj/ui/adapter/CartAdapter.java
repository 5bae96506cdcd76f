/*
 * Renders cart rows in five view types taken from each entry's viewType: invalid-section header,
 * tax footer, empty-cart prompt, valid line and invalid line. Each type inflates its own layout
 * once and keeps its views in a shared CartViewHolder kept as the row's tag. Quantity clicks on
 * valid lines change the line's count and send the line through selectionForwarder, which records
 * it in the selection list and notifies the external listener. Check, delete and logo clicks only
 * set an intent on the line and notify selectionListener directly. updateCountState compares the
 * count with stock and purchase limit to decide whether adding is allowed, and shows the matching
 * alert.
 */
package com.xg.gj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.CartLineDO;
import com.xg.platform.util.ImageUtil;
import com.xg.platform.util.ParseUtil;

/**
 * 描述: 购物车列表adapter
 *  <br/>
 */
public class CartAdapter extends BaseEntryAdapter<CartLineDO> {
    
    public CartAdapter(Context context) {
        super(context);
    }

    /**
     * ListView hands back a convertView only of the same view type, so each case can safely cast
     * the tag to the holder built for that layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartViewHolder holder;
        View result = null;
        // Fails if the entry is null, so positions must stay within the item count.
        int type = getItemViewType(position);
        CartLineDO item = getEntry(position);
        switch (type) {
            // The header has no holder and no bound data; a recycled view is returned as it is.
            case CartLineDO.VIEW_INVALID_HEADER : 
                if (convertView == null) {
                    result = inflater.inflate(R.layout.xg_cart_item_invalid_header, null);
                } else {
                    result = convertView;
                }
                return result;
            case CartLineDO.VIEW_VALID_FOOTER : 
                if (convertView == null) {
                    holder = new CartViewHolder();
                    convertView = inflater.inflate(R.layout.xg_cart_item_footer, null);
                    holder.footerMessage = (TextView) convertView.findViewById(R.id.tv_alert_msg);
                    convertView.setTag(holder);
                } else {
                    holder = (CartViewHolder) convertView.getTag();
                }
                // The text is set on every bind, including on reused footers.
                holder.footerMessage.setText(R.string.xg_cap_cart_tax_alert);
                return convertView;
            case CartLineDO.VIEW_EMPTY :
                if (convertView == null) {
                    holder = new CartViewHolder();
                    convertView = inflater.inflate(R.layout.xg_empty_cart, null);
                    holder.commit = (TextView) convertView.findViewById(R.id.tv_commit);
                    convertView.setTag(holder);
                } else {
                    holder = (CartViewHolder) convertView.getTag();
                }
                // The only click handled here is the commit button, which opens the home page.
                CartClickListener emptyListener = new CartClickListener(holder, item);
                holder.commit.setOnClickListener(emptyListener);
                result = convertView;
                return result;
            case CartLineDO.VIEW_VALID : 
                if (convertView == null) {
                    holder = new CartViewHolder();
                    convertView = inflater.inflate(R.layout.xg_cart_item, null);
                    holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_check);
                    holder.delete = (ImageView) convertView.findViewById(R.id.iv_del);
                    holder.logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
                    holder.infoRoot = convertView.findViewById(R.id.info_root);
                    holder.countLayout = (LinearLayout) convertView.findViewById(R.id.ll_count);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.type = (TextView) convertView.findViewById(R.id.tv_type);
                    holder.minus = (TextView) convertView.findViewById(R.id.tv_min);
                    holder.add = (TextView) convertView.findViewById(R.id.tv_add);
                    holder.count = (TextView) convertView.findViewById(R.id.tv_num);
                    holder.lineTotal = (TextView) convertView.findViewById(R.id.tv_line_total);
                    holder.alertInfo = (TextView) convertView.findViewById(R.id.tv_alert_info);
                    holder.padding = convertView.getResources()
                            .getDimensionPixelSize(R.dimen.xg_layout_padding_default);
                    convertView.setTag(holder);
                } else {
                    holder = (CartViewHolder) convertView.getTag();
                }
                // Forces a square logo on every bind.
                holder.logo.setAspectRatio(1.0f);
                // A fresh listener per bind ties a recycled row's buttons to the line now shown,
                // not to the one it last displayed.
                CartClickListener listener = new CartClickListener(holder, item);
                holder.checkBox.setOnClickListener(listener);
                holder.delete.setOnClickListener(listener);
                holder.logo.setOnClickListener(listener);
                holder.minus.setOnClickListener(listener);
                holder.add.setOnClickListener(listener);
                
                bindLine(item, holder);
                return convertView;
            case CartLineDO.VIEW_INVALID : 
                if (convertView == null) {
                    holder = new CartViewHolder();
                    convertView = inflater.inflate(R.layout.xg_cart_item_invalid, null);
                    holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_check);
                    holder.delete = (ImageView) convertView.findViewById(R.id.iv_del);
                    holder.logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
                    holder.infoRoot = convertView.findViewById(R.id.info_root);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.type = (TextView) convertView.findViewById(R.id.tv_type);
                    holder.lineTotal = (TextView) convertView.findViewById(R.id.tv_line_total);
                    holder.padding = convertView.getResources()
                            .getDimensionPixelSize(R.dimen.xg_layout_padding_default);
                    convertView.setTag(holder);
                } else {
                    holder = (CartViewHolder) convertView.getTag();
                }
                holder.logo.setAspectRatio(1.0f);
                // Invalid lines have no stepper or checkbox in their layout, so only delete and
                // logo get the listener.
                CartClickListener invalidListener = new CartClickListener(holder, item);
                holder.delete.setOnClickListener(invalidListener);
                holder.logo.setOnClickListener(invalidListener);
                bindLine(getEntry(position), holder);
                return convertView;
        }
        return convertView;
    }
    
    /** 点击减少后，需要恢复到可增加计数的状态 */
    private void onMinus(CartViewHolder holder, CartLineDO item) {
        // The count never drops below 1: for example 3 becomes 2, but a count of 1 stays 1.
        if (item.curCount() > 1) {
            decreaseCount(item);
        }
        updateCountState(holder, item);
        // Runs after updateCountState, because the alert helpers may also set the minus state;
        // minus is shown selected only at a count of 1 or less.
        holder.minus.setSelected(item.curCount() <= 1);
    }
    
    private void decreaseCount(CartLineDO lineItem) {
        // count is kept as text, so the decremented number is written back as a decimal string.
        lineItem.count = (lineItem.curCount() - 1) + "";
        //减少数量后重新选中该项，更新其他项
        lineItem.setIntent(new EntryIntent("XG.ACTION_CART_UPDATE_SELECTED"));
        selectionForwarder.onSelected(lineItem, true);
    }
    
    private void refreshCount(CartViewHolder holder, CartLineDO item) {
        // The check runs on the count before adding. With limit 5 and stock 10, a count of 4
        // passes and becomes 5, and the next click is refused with the limit alert.
        if (updateCountState(holder, item)) {//允许再添加时才增加
            increaseCount(holder, item);
        }
        holder.minus.setSelected(item.curCount() <= 1);
    }
    
    /**
     * Returns true and clears the alert when another unit may be added. Whichever cap is lower is
     * checked first. Stock 3, limit 5, count 3 gives the stock alert. Stock 10, limit 5, count 5
     * gives the limit alert. When stock equals limit, the limit alert wins.
     */
    private boolean updateCountState(CartViewHolder holder, CartLineDO item) {
        int curCount = item.curCount();
        int curLimit = item.curLimit();
        int curStorage = ParseUtil.parseInt(item.stock);
        //库存小于限额，看看是否大于库存，小于库存是都大于限额
        if (curStorage < curLimit) {
            if (curCount >= curStorage) {
                showStockAlert(holder, curCount);
                return false;
            } else if (curCount >= curLimit) {//小于库存但大于限额
                showLimitAlert(holder, item, curCount);
                return false;
            } else {
                holder.add.setSelected(false);
                holder.alertInfo.setVisibility(View.GONE);
                return true;
            }
        } else {//否则先比较数量与限额，再与库存
            if (curCount >= curLimit) {
                showLimitAlert(holder, item, curCount);
                return false;
            } else if (curCount >= curStorage) {
                showStockAlert(holder, curCount);
                return false;
            } else {
                holder.add.setSelected(false);
                holder.alertInfo.setVisibility(View.GONE);
                return true;
            }
        }
    }

    /**
     * Selected add marks adding as blocked; the message is filled with the line's current limit.
     */
    private void showLimitAlert(CartViewHolder holder, CartLineDO item, int curCount) {
        holder.minus.setSelected(curCount == 1);
        holder.add.setSelected(true);
        ViewUtils.setResTextOrHide(holder.alertInfo, R.string.xg_msg_limit, item.curLimit() + "");
    }

    /**
     * Same button states as the limit alert, but with the fixed out-of-stock message.
     */
    private void showStockAlert(CartViewHolder holder, int curCount) {
        holder.minus.setSelected(curCount == 1);
        holder.add.setSelected(true);
        holder.alertInfo.setText(R.string.xg_msg_no_storage);
        holder.alertInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same update intent as decreaseCount, so a count change in either direction selects
     * the line and notifies the listener.
     */
    private void increaseCount(CartViewHolder holder, CartLineDO lineItem) {
        lineItem.count = (lineItem.curCount() + 1) + "";
        //增加数量后重新选中该项，更新其他项
        lineItem.setIntent(new EntryIntent("XG.ACTION_CART_UPDATE_SELECTED"));
        selectionForwarder.onSelected(lineItem, true);
    }

    /**
     * Shared by valid and invalid rows. Only the valid branch touches count, alert, add and minus,
     * because the invalid layout has no such views and those holder fields stay null.
     */
    private void bindLine(CartLineDO item, CartViewHolder holder) {
        ImageUtil.display(item.imgurl, holder.logo, R.drawable.xg_bg_logo_100);
        ViewUtils.setTextOrEmpty(holder.name, item.getName());
        ViewUtils.setResTextOrHide(holder.type, R.string.xg_pre_tax_rate, item.taxrate);
        if (item.isSelected()) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }
        
        // 状态"2"为失效商品
        if (!CartLineDO.STATUS_CART_INVALID.equals(item.status)) {
            // The add button and alert are reset to the open state here. They change only later,
            // when updateCountState runs on a click.
            ViewUtils.setTextOrEmpty(holder.count, item.count);
            // A recycled row may still show another line's alert and blocked buttons.
            holder.alertInfo.setVisibility(View.GONE);
            holder.add.setSelected(false);
            holder.minus.setSelected(item.curCount() <= 1);
            PriceFormatter.setPrice(holder.lineTotal, item.lineprice);
            // The last line gets a plain background with no bottom divider, while other lines get
            // the divider drawable.
            if (item.isLast) {
                holder.infoRoot.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.infoRoot.setBackgroundResource(R.drawable.xg_w_bg_line_bottom);
                // Padding is set after the background because a background drawable can replace a
                // view's padding.
                holder.infoRoot.setPadding(0, holder.padding, 0, holder.padding);
            }
        } else {
        	// Invalid lines use the grey default background instead of white, with the same
        	// divider rule for non-last lines.
        	PriceFormatter.setPrice(holder.lineTotal, item.lineprice, false);
            if (item.isLast) {
                holder.infoRoot.setBackgroundColor(context.getResources()
                        .getColor(R.color.xg_default_bg_color));
            } else {
                holder.infoRoot.setBackgroundResource(R.drawable.xg_d_bg_line_bottom);
                holder.infoRoot.setPadding(0, holder.padding, 0, holder.padding);
            }
        }
    }
    
    /**
     * Each entry's viewType must lie between 0 and 4 to fit getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return getEntry(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // One type per case in getView.
        return 5;
    }
    
    /************************************ private classes **************************************/
    static class CartViewHolder {
        /**
         * One holder class serves all layouts; any view a layout lacks stays null.
         */
        ImageView checkBox; //选中标识
        ImageView delete; //删除
        SimpleDraweeView logo; //LOGO
        View infoRoot;//跟随分割线变化
        LinearLayout countLayout; //未失效的商品有商品数量模块
        TextView name; //产品名
        TextView type; //商品分类
        TextView minus; //减法
        TextView add;//添加
        TextView count; //数量
        TextView lineTotal; //总价
        TextView alertInfo;//警示显示
         
        TextView footerMessage;//底部税费提示
        
        TextView commit; //购物车为空时的按钮
        
        
        /**
         * Vertical padding cached at inflate time and reapplied after each divider background.
         */
        int padding;
    };

    /**
     * Dispatches by comparing the clicked view's id with each holder view. The null checks are
     * needed because the invalid and empty layouts fill only some holder fields.
     */
    class CartClickListener implements View.OnClickListener {
        CartViewHolder holder;
        CartLineDO item;
        
        CartClickListener(CartViewHolder holder, CartLineDO item) {
            this.holder = holder;
            this.item = item;
        }
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (holder == null) return;
            if (holder.checkBox != null && holder.checkBox.getId() == id) {
                // Toggles the line's own selected flag. The line does not go through
                // selectionForwarder, so the adapter's selected list is left unchanged.
                boolean selected = !item.isSelected();
                item.setSelected(selected);
                holder.checkBox.setSelected(selected);
                item.setIntent(new EntryIntent("XG.ACTION_CART_SELECT_PRODUCT"));
                if (selectionListener != null) {//只发消息，不加入选择列表
                	selectionListener.onSelected(item, true);
                }
            } else if (holder.delete != null && holder.delete.getId() == id) {//删除
                // The delete and logo branches only tag the line with an intent and leave handling
                // to selectionListener.
                item.setIntent(new EntryIntent("XG.ACTION_CART_DEL_ONE"));
                if (selectionListener != null) {//不放入选择-更新列表转接处理
                	selectionListener.onSelected(item, true);
                }
            } else if (holder.logo != null && holder.logo.getId() == id) {//点击LOGO
                item.setIntent(new EntryIntent("XG.ACTION_GOODS_DETAIL"));
                if (selectionListener != null) {//不放入选择-更新列表转接处理
                	selectionListener.onSelected(item, true);
                }
            } else if (holder.minus != null && holder.minus.getId() == id) {
                onMinus(holder, item);
            } else if (holder.add != null && holder.add.getId() == id) {
                refreshCount(holder, item);
            } else if (holder.commit != null && holder.commit.getId() == id) {
                // Reached only from the empty-cart row, whose holder sets commit.
                Navigator.openHomeDefault(context);
            }
        }
    }
}
