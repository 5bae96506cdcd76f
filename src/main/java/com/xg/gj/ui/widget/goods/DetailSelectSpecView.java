/*
 * A vertical panel that shows one goods item's picture, name, price, quantity and spec groups, and
 * turns taps and child selections into actions sent to a single SelectionListener. bind keeps the
 * entry as goods, and setData fills the views, builds one FlowGroupView per spec and sizes the
 * panel against the screen height. The spec groups and DetailBottomView report back through
 * onSelected. onSelected records the chosen spec, or copies the shown count into the goods, before
 * forwarding. Nothing reacts until bind has set goods, and the close, plus and minus buttons also
 * need setSelectionListener to have been called first.
 */
package com.xg.gj.ui.widget.goods;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIntent;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.xg.gj.R;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui.widget.FlowGroupView;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.beans.GroupDetailsDO;
import com.xg.platform.dm.beans.SpecDO;
import com.xg.platform.util.ImageUtil;
import com.xg.platform.util.ParseUtil;

import java.util.ArrayList;

public class DetailSelectSpecView extends LinearLayout implements View.OnClickListener, BindableView<BaseEntry>,
        Selectable<BaseEntry>, SelectionListener<BaseEntry>, CountListener {

    private static final String TAG = DetailSelectSpecView.class.getSimpleName();
    private LinearLayout specContainer;
    private TextView countView;
    private ImageView closeView;
    private TextView noteView;
    private TextView addButton;
    private TextView minView;
    private SimpleDraweeView leftPicView;
    private TextView nameView;
    private DetailPriceView priceView;
    private TextView remarkView;
    private View headerLineView;
    /**
     * Receives every outgoing action; onClick calls it without a null check, unlike onSelected and
     * submitGoods.
     */
    private SelectionListener<BaseEntry> selectionListener;
    /**
     * Goods from the latest bind; while it is null, onClick and onSelected do nothing and setCount
     * cannot store the count.
     */
    private GoodsDO goods;
    private DetailBottomView bottomView;

    public DetailSelectSpecView(Context context) {
        this(context, null);
    }

    public DetailSelectSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // In the layout editor nothing is inflated, so every child field stays null there.
        if (isInEditMode()) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        // Setting params here means setLayoutParams(float) later finds non-null params to adjust.
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.xg_detail_spec, this, true);
        specContainer = (LinearLayout) findViewById(R.id.ll_spec);
        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        minView = (TextView) findViewById(R.id.tv_min);
        minView.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.tv_num);
        noteView = (TextView) findViewById(R.id.tv_note);
        leftPicView = (SimpleDraweeView) findViewById(R.id.iv_spec_p_left);
        nameView = (TextView) findViewById(R.id.tv_p_name);
        remarkView = (TextView) findViewById(R.id.tv_p_remark);
        priceView = (DetailPriceView) findViewById(R.id.cv_price);
        headerLineView = findViewById(R.id.v_header_line);
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        bottomView = (DetailBottomView) findViewById(R.id.c_bottom);
        // Add-to-cart and buy actions from the bottom bar come back through onSelected.
        bottomView.setSelectionListener(this);
    }

    public void setActionType(int type) {
        bottomView.setActionType(type);
    }

    @Override
    public void onClick(View v) {
        // Only the action is set here; the listener decides how close, plus and minus change the
        // goods, so the count text does not change in this method.
        if (goods != null) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                goods.setIntent(new EntryIntent("XG.ACTION_DETAIL_SPEC_CLOSE"));
                selectionListener.onSelected(goods, true);
            } else if (id == R.id.tv_add) {
                goods.setIntent(new EntryIntent("XG.ACTION_DETAIL_ADD"));
                selectionListener.onSelected(goods, true);
            } else if (id == R.id.tv_min) {
                goods.setIntent(new EntryIntent("XG.ACTION_DETAIL_MIN"));
                selectionListener.onSelected(goods, true);
            }
        }
    }

    @Override
    public void bind(BaseEntry entry) {
        if (entry != null) {
            // Any entry that is not a GoodsDO makes this cast throw ClassCastException.
            goods = (GoodsDO) entry;
            setData(goods);
        }
    }

    private void setData(GoodsDO goods) {
        if (goods != null) {
            ArrayList<String> imglist = goods.imglist;
            // The first image is shown with a small logo as its fallback; with no images only the
            // placeholder is replaced, and any error doing so is ignored.
            if (imglist != null && imglist.size() > 0) {
                ImageUtil.display(imglist.get(0), leftPicView, R.drawable.xg_logo_bg_min);
            } else {
                try {
                    GenericDraweeHierarchy hierarchy = leftPicView.getHierarchy();
                    hierarchy.setPlaceholderImage(R.drawable.xg_bg_logo_180);
                } catch (Throwable ignored) {
                }
            }
            nameView.setText(goods.name);
            priceView.bind(goods);
            countView.setText("" + goods.selectedCount);
            // When no spec view is required, the spec rows and height from an earlier bind are
            // left as they were.
            if (goods.isSpecViewRequired) {
                ArrayList<SpecDO> specs = goods.specs;
                if (specs == null || specs.isEmpty()) {
                    // A negative ratio means wrap content, so a goods item without specs gets only
                    // the height its content needs.
                    setLayoutParams(-1);
                    headerLineView.setVisibility(View.GONE);
                    specContainer.setVisibility(GONE);
                } else {
                    // Several specs get 70% of the screen height and a single spec 60%; on a 1920
                    // px tall screen that is 1344 px or 1152 px.
                    setLayoutParams(specs.size() > 1 ? 0.7f : 0.6f);
                    headerLineView.setVisibility(View.VISIBLE);
                    // A rebind replaces the groups of the goods bound before.
                    specContainer.removeAllViews();
                    int sc = specs.size();
                    for (int i = 0; i < sc; i++) {
                        SpecDO specDO = specs.get(i);
                        if (specDO != null) {
                            specDO.setTitle(specDO.getGroupname());
                            ArrayList<GroupDetailsDO> details = specDO.getGroupdetails();
                            if (details != null && details.size() > 0) {
                                for (GroupDetailsDO detail : details) {
                                    specDO.add(detail);
                                    // The group id tagged here is the key onSelected later uses in
                                    // selectedSpecs when this detail is picked.
                                    detail.setGroupId(specDO.getGroupid());
                                    detail.setTitle(detail.getSpecname());
                                    detail.setId(detail.getSpecid());
                                    goods.setSpecSelection(detail);
                                }
                            }
                            // Only the spec at the last index is flagged, whatever the null
                            // entries before it.
                            specDO.setLastItem(i == (sc - 1));
                        }
                        // A group view is added and bound even when the spec entry is null.
                        final FlowGroupView groupView = new FlowGroupView(getContext());
                        // Picks in this group arrive in onSelected with the
                        // XG.ACTION_FLOW_ITEM_NORMAL action.
                        groupView.setSelectionListener(this);
                        specContainer.addView(groupView);
                        groupView.bind(specDO);
                    }
                    specContainer.setVisibility(VISIBLE);
                }
            }
            showSpecGroupInfo(goods);
            // This runs after the count text was set from selectedCount: it shows "0" while the
            // goods can't be bought, and at least "1" otherwise.
            setButtonsEnabled(goods.isAviableCommit);
            refreshNote(goods);
        }
    }

    // A positive ratio sizes the height as a share of the screen height; otherwise wrap content.
    private void setLayoutParams(float ratio) {
        // Width is always forced to match the parent; only the height depends on the ratio.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (ratio > 0) {
            // The result is truncated to whole pixels, e.g. 1000 px times 0.7 gives 700.
            params.height = (int) (dm.heightPixels * ratio);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

    private void showSpecGroupInfo(GoodsDO goods) {
        if (goods != null) {
            // With no current spec info the remark is cleared, so text from an earlier goods item
            // does not stay.
            if (TextUtils.isEmpty(goods.getCurrentSpecGroupInfo())) {
                remarkView.setText("");
            } else {
                remarkView.setText(
                        String.format(getContext().getString(R.string.xg_pre_spec_select),
                                goods.getCurrentSpecGroupInfo()));
            }
        }
    }

    public void hideBottom() {
        bottomView.setVisibility(GONE);
    }

    /**
     * Public so that callers can refresh the bottom bar and the limit note after the goods change,
     * without a full bind.
     */
    public void refreshNote(GoodsDO goods) {
        if (goods != null) {
            int status = ParseUtil.parseInt(goods.status);
            TextView showView = noteView;
            // The bottom bar is rebound on every call, before the status is checked.
            bottomView.bind(goods);
            // For any other status the note keeps whatever visibility it had before.
            if (GoodsDO.STATUS_NORMAL == status) {
                String limitcount = goods.limitcount;
                // The note shows only for small purchase limits: "3" or "5" shows it, while "8" or
                // an empty limit hides it.
                if (!TextUtils.isEmpty(limitcount) && ParseUtil.parseInt(limitcount) <= 5) {
                    showView.setText(getContext().getString(R.string.xg_cap_qty_limit, limitcount));
                    showView.setVisibility(VISIBLE);
                } else {
                    showView.setVisibility(GONE);
                }
            }
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        addButton.setClickable(enabled);
        minView.setClickable(enabled);
        // Enabled shows the stored count but never below 1, so "0" shows "1" and "4" shows "4";
        // disabled shows "0" and drops the click listeners as well.
        countView.setText(enabled ? "" + Math.max(1, ParseUtil.parseInt(goods.selectedCount)) : "0");
        minView.setOnClickListener(enabled ? this : null);
        addButton.setOnClickListener(enabled ? this : null);
    }

    @Override
    public void setSelectable(boolean selected) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<BaseEntry> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void setCount(int count) {
        // Both the label and the goods string are updated, so a later applyCurrentCount sees the
        // same value that is shown.
        countView.setText("" + count);
        goods.selectedCount = "" + count;
    }

    @Override
    public void onSelected(BaseEntry item, boolean feedback) {
        // The bound goods are what get forwarded for a spec pick; the item only supplies the
        // action and the chosen detail.
        final GoodsDO product = goods;
        if (item != null && product != null) {
            final EntryIntent intent = item.getIntent();
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("XG.ACTION_FLOW_ITEM_NORMAL".equals(action)) {
                    // 选择规格
                    if (item instanceof GroupDetailsDO) {
                        GroupDetailsDO detail = (GroupDetailsDO) item;
                        // The shown quantity is copied in first, so picking a spec keeps the count
                        // the user already chose.
                        applyCurrentCount(product);
                        // Stored under the detail's group id, set in setData, with the spec id as
                        // the value.
                        product.selectedSpecs.put(detail.getGroupId(), detail.getSpecid());
                        // notify rebind;
                        product.setIntent(new EntryIntent("XG.ACTION_DETAIL_SPEC_SELECTED"));
                        if (selectionListener != null) {
                            selectionListener.onSelected(product, true);
                        }
                    }
                } else if ("XG.ACTION_DETAIL_ADD_TO_CART".equals(action)) {
                    // Cart and buy share one path; the item itself, as sent by the bottom bar, is
                    // forwarded with its own action.
                    submitGoods(item);
                } else if ("XG.ACTION_DETAIL_TO_BUY".equals(action)) {
                    submitGoods(item);
                }
            }
        }
    }

    private void submitGoods(BaseEntry entry) {
        // Entries that are not GoodsDO are ignored without notifying anyone.
        if (entry instanceof GoodsDO) {
            GoodsDO gdo = (GoodsDO) entry;
            applyCurrentCount(gdo);
            if (selectionListener != null) {
                selectionListener.onSelected(gdo, true);
            }
        }
    }

    private void applyCurrentCount(GoodsDO product) {
        // PriceFormatter.selectDefaultSpec runs on the goods before the count check.
        PriceFormatter.selectDefaultSpec(product);
        // Only a stored count of zero or less is replaced by the shown number: "0" with "2" on
        // screen becomes "2", while a stored "3" is kept.
        if (ParseUtil.parseInt(product.selectedCount) <= 0) {
            product.selectedCount = "" + ParseUtil.parseInt(countView.getText().toString());
        }
    }

    public int getCurrentCount() {
        // Falls back to 1 when the views were never inflated, as in the layout editor.
        return countView != null ? ParseUtil.parseInt(countView.getText().toString()) : 1;
    }
}
