/*
 * Pages coupons in three fixed tabs: valid, used and expired. Each tab is a CouponNavTO built once
 * in the constructor from its string resource, a type constant and the shared coupon tag. getItem
 * builds a new CouponListFragment for a tab and passes it the position and that tab's CouponNavTO
 * as arguments. Titles and the page count both come from the same nav list.
 */
package com.xg.gj.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alrilia.entry.model.EntryGroup;
import com.xg.gj.R;
import com.xg.gj.ui.mine.CouponListFragment;
import com.xg.platform.dm.beans.CouponNavTO;

/**
 * 描述: 优惠券分类页adapter
 *  <br/>
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = CouponPagerAdapter.class.getSimpleName();
    
    private FragmentManager fragmentManager;
    private EntryGroup navList;
    private CouponListFragment currentFragment;
    
    public CouponPagerAdapter(Context context, FragmentManager fm, String couponTag) {
        super(fm);
        this.fragmentManager = fm;
        // Tab order here fixes which position shows which coupon type.
        this.navList = buildNavList(context, couponTag);
    }
    
    private EntryGroup buildNavList(Context context, String couponTag) {
        EntryGroup list = new EntryGroup();
        list.add(new CouponNavTO(context.getString(R.string.xg_cap_coupon_valid), CouponNavTO.TYPE_AVAILABLE, couponTag));
        list.add(new CouponNavTO(context.getString(R.string.xg_cap_coupon_used), CouponNavTO.TYPE_USED, couponTag));
        list.add(new CouponNavTO(context.getString(R.string.xg_cap_coupon_expired), CouponNavTO.TYPE_EXPIRED, couponTag));
        return list;
    }
    
    /**
     * FragmentPagerAdapter calls this only when its fragment manager holds no fragment for the
     * position yet.
     */
    @Override
    public Fragment getItem(int position) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        CouponNavTO couponNavTO = (CouponNavTO) navList.getEntries().get(position);
        // The fragment reads its tab through this key, so the key must match what
        // CouponListFragment expects.
        b.putSerializable("XG.EXTRA_COUPON_TAG_NAV", couponNavTO);
        fragment.setArguments(b);
        return fragment;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within the three tabs; for example, position 4 maps to 1, the
        // used tab.
        return navList == null ? "" : ((CouponNavTO) navList.getEntries()
                .get(position % navList.getEntries().size())).navName;
    }

    @Override
    public int getCount() {
        return navList == null ? 0 : navList.getEntries().size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }
    
}
