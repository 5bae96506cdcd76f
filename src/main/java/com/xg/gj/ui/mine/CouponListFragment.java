/*
 * Shows one tab of coupons in a pull-to-refresh list, filtered by the flag of the CouponNavTO
 * passed in the fragment arguments. fetchPage asks CouponModel to load coupons for that flag.
 * Message 32 then reads the model's list, marks the final entry and hands the list to showData, or
 * shows the coupon empty view when nothing came back. Loading depends on mNav, which initViews
 * reads from the arguments, so no request is sent while it is null.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.ui.EmptyViewHelper;
import com.xg.gj.ui.widget.mine.CouponItem;
import com.xg.platform.dm.beans.CouponDO;
import com.xg.platform.dm.beans.CouponNavTO;
import com.xg.platform.dm.beans.EmptyDO;
import com.xg.platform.dm.model.CouponModel;
import com.xg.platform.ui.PullRefreshListFragment;

import java.util.ArrayList;

public class CouponListFragment extends PullRefreshListFragment implements SelectionListener<BaseEntry> {

  private static final String TAG = CouponListFragment.class.getSimpleName();

  public static final String KEY_POSITION = "position";

  // ---------------------------Bundle Fields--------------------------------------
  @BundleField
  private int mPosition;
  /**
   * Required for loading: fetchPage returns without a request while this is null.
   */
  @BundleField
  private CouponNavTO mNav;

  @Override
  protected JsonModel initJsonModel() {
    return createJsonModel();
  }

  @Override
  public String getName() {
    // Appends the tab position so fragments at different positions report different names; for
    // example, position 2 gives the base name followed by "2".
    return super.getName() + mPosition;
  }

  @Override
  public int getLayoutId() {
    return R.layout.xg_loadmore_root;
  }

  @Override
  protected boolean hasMorePages() {
    return false;
  }

  @Override
  public void initViews() {
    this.initListView(true, false);
    // This re-reads the nav from the arguments under the same key as onRestoreState, so the
    // argument value always wins.
    mNav = (CouponNavTO) getArguments().getSerializable("XG.EXTRA_COUPON_TAG_NAV");
    // onSelected below is empty, so item selections are received but ignored.
    adapter.setSelectionListener(this);
  }

  /**
   * Restarts loading from the first page through the superclass.
   */
  public void refresh() {
    this.loadFirstPage();
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  protected void fetchPage(int pageIndex, int pageSize) {
    // The first-page flag is derived from the index: pageIndex 1 passes true, and 2 or higher
    // passes false. The nav flag is sent as a string, so flag 3 becomes "3".
    if (mNav != null)
      ((CouponModel) getJsonModel()).loadCouponsByStatus(getActivity(), 1 == pageIndex, pageIndex, "" + mNav.flag);
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 32:
      ArrayList<CouponDO> list = ((CouponModel) getJsonModel()).getCouponList();
      if (list != null && list.size() > 0) {
        // 标记最后一条目
        int size = list.size();
        for (int i = 0; i < size; i++) {
          // Every item is reset, so only index size-1 stays flagged; with 3 items, only index 2
          // gets isLast true.
          list.get(i).isLast = ((size - 1) == i);
        }
        // 分页显示数据。
        super.showData(list, CouponItem.class.getName(), ((CouponModel) getJsonModel()).hasMoreCoupons());
      } else {
        // Runs for both a null and an empty list, replacing the list with the coupon empty view.
        EmptyViewHelper.createEmptyView(getActivity(), listView, EmptyDO.TYPE_COUPON);
      }
      // Runs in both branches so the adapter redraws after either the data or the empty view is
      // set.
      adapter.notifyDataSetChanged();
      break;

    default:
      break;
    }
  }

  @Override
  public void onRestoreState(Bundle bundle) {
    // Position defaults to 0 when the key is missing; the nav read here is overwritten again in
    // initViews.
    mPosition = bundle.getInt(KEY_POSITION, 0);
    mNav = (CouponNavTO) bundle.getSerializable("XG.EXTRA_COUPON_TAG_NAV");
  }

  /**
   * fetchPage and handleMessage cast the model to CouponModel, and this return type keeps that
   * cast valid for overrides.
   */
  protected CouponModel createJsonModel() {
    return new CouponModel();
  }

  @Override
  public void onSelected(BaseEntry data, boolean selected) {
  }
}
