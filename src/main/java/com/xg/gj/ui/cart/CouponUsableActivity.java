/*
 * Lists the coupons usable for the current order and lets the user keep at most one selected,
 * returning it to the caller. launchForResult passes any earlier choice under "selected", which
 * onRestoreState reads into selectedCoupon. fetchPage asks CouponModel to load the coupons. When
 * message 32 arrives, handleMessage marks the earlier choice by cid and shows the list. onSelected
 * keeps the selection single, and the confirm button returns selectedCoupon under "COUPON" with
 * RESULT_OK.
 */
package com.xg.gj.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.ui.EmptyViewHelper;
import com.xg.gj.ui.widget.item.CouponView;
import com.xg.platform.dm.beans.CouponDO;
import com.xg.platform.dm.beans.EmptyDO;
import com.xg.platform.dm.model.CouponModel;
import com.xg.platform.ui.BaseLoadMoreActivity;
import com.xg.platform.util.ActivityUtil;

import java.util.ArrayList;

public class CouponUsableActivity extends BaseLoadMoreActivity implements SelectionListener<BaseEntry> {
    //已选优惠券
    @BundleField
    private CouponDO selectedCoupon;

    public static void launch(final Context ctx) {
        final Intent intent = new Intent(ctx, CouponUsableActivity.class);
        ActivityUtil.startActivity(ctx, intent);
    }

    /**
     * The coupon goes under "selected", the key onRestoreState reads. A null coupon means no row
     * starts selected.
     */
    public static void launchForResult(final Activity ctx, final int requestCode, final CouponDO coupon){
        final Intent intent = new Intent(ctx, CouponUsableActivity.class);
        intent.putExtra("selected",coupon);
        ctx.startActivityForResult(intent,requestCode);
    }

    protected CouponModel createCouponModel() {
        return new CouponModel();
    }

    @Override
    protected JsonModel initJsonModel() {
        return createCouponModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_load_more;
    }

    @Override
    public void onRestoreState(final Bundle bundle) {
        if (bundle != null) {
            selectedCoupon = (CouponDO) bundle.getSerializable("selected");
        }
    }

    /**
     * Returning false reports that no page follows the one already loaded, so the list is fetched
     * as a single page.
     */
    @Override
    protected boolean hasMorePages() {
        return false;
    }

    @Override
    public void initViews() {
        // Besides the list setup, this wires the confirm button, whose id onActionBarItem checks,
        // and routes row selections to onSelected.
        super.initListView(true,false);
        setTitle(getString(R.string.xg_cap_usable_coupon));
        addButtonAction(R.string.xg_cap_confirm,R.string.xg_cap_confirm);
        adapter.setSelectionListener(this);
    }

    /**
     * The second argument to loadUsableCoupons is true only for page 1: curPage 1 gives true, and
     * 2 gives false.
     */
    @Override
    protected void fetchPage(int curPage, int pageSize) {
        ((CouponModel) getJsonModel()).loadUsableCoupons(this, 1 == curPage,curPage);
    }

    @Override
    public void onActionBarItem(int id) {
        super.onActionBarItem(id);
        // "COUPON" is the key OrderSubmitActivity reads as EXTRA_COUPON. A null selectedCoupon is
        // still sent with RESULT_OK, and the caller treats that as clearing the coupon.
        if(R.string.xg_cap_confirm==id){
            Intent data = new Intent();
            data.putExtra("COUPON", selectedCoupon);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (getJsonModel() != null) {
            switch (msg.what) {
                case 32:
                    // Coupons are matched to the carried selection by cid rather than by object,
                    // so freshly loaded objects get their checked state back. Every coupon is also
                    // flagged isForOrder.
                    ArrayList<CouponDO> couponList=((CouponModel) getJsonModel()).getCouponList();
                    for (CouponDO coupon:couponList){
                        if(selectedCoupon != null && selectedCoupon.cid.equals(coupon.cid)){
                            coupon.isSelected=true;
                        }
                        coupon.isForOrder = true;
                    }
                    
                    super.showData(couponList,CouponView.class.getName() ,((CouponModel) getJsonModel()).hasMoreCoupons());
                    // The empty view is added only after showData, when the list is null or has no
                    // items.
                    if(couponList == null || couponList.size() <= 0){
                        EmptyViewHelper.createEmptyView(CouponUsableActivity.this, listView, EmptyDO.TYPE_COUPON);
                    }
                    break;
            }
        }
    }

    /**
     * 实体选中监听
     */
    @Override
    public void onSelected(final BaseEntry entry, final boolean selected) {
        // Single selection: with rows A, B and C and B checked, tapping C with selected true sets
        // C to true and A and B to false, and selectedCoupon becomes C. Tapping C with selected
        // false clears selectedCoupon to null. The adapter is refreshed for any non-null entry,
        // whatever its action.
        if (entry != null) {
            if ("XG.ACTION_COUPON_SELECT".equals(entry.getIntent().getAction())) {
                final CouponDO curCoupon = (CouponDO) entry;
                //更新适配器数据（设置选中项，其余作非选中）
                for (int index = 0; index < adapter.getCount(); index++) {
                    final CouponDO couponDO = (CouponDO) adapter.getEntry(index);
                    if (curCoupon.cid.equals(couponDO.cid)) {
                        couponDO.isSelected = selected;
                        selectedCoupon = selected ? curCoupon : null;
                    } else {
                        couponDO.isSelected = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
