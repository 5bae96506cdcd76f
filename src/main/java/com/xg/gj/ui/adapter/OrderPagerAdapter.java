/*
 * Supplies the three order tabs of a ViewPager: all, not paid and not received. The tab entries
 * are built once from string resources in the constructor. getItem creates a new MyOrderFragment
 * for a position, with the position and that tab's OrderNavTO in its arguments, and getPageTitle
 * reads names from the same list. refreshFragments walks the fragments the FragmentManager holds
 * and calls refresh on each.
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
import com.xg.gj.ui.mine.MyOrderFragment;
import com.xg.platform.dm.beans.OrderNavTO;

/**
 * 订单ViewPager的适配器
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
	private static final String TAG = OrderPagerAdapter.class.getSimpleName();
	private EntryGroup navList;
	/**
	 * Kept so that refreshFragments and getFragmentAt can reach fragments that are already added.
	 */
	private FragmentManager fragmentManager;

	public OrderPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
		navList = buildNavList(context);
	}

	/**
	 * 遍历已加入的Fragment,逐个回调
	 */
	public void refreshFragments() {
		if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
			for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
				// Each fragment is cast to MyOrderFragment, so the manager must hold only order
				// fragments. Null slots in its list are skipped.
				MyOrderFragment fragment = getFragmentAt(i);
				if (null != fragment) {
					fragment.refresh();
				}
			}
		}
	}

	public MyOrderFragment getFragmentAt(int position) {
		// The index is into the manager's fragment list, which need not match the pager position.
		return (MyOrderFragment) fragmentManager.getFragments().get(position);
	}

	/**
	 * 构建导航条元素列表
	 */
	private EntryGroup buildNavList(Context context) {
		EntryGroup list = new EntryGroup();
		list.add(new OrderNavTO(context
				.getString(R.string.xg_cap_my_order_all),OrderNavTO.TYPE_ALL));
		list.add(new OrderNavTO(context
				.getString(R.string.xg_cap_my_order_not_paid),OrderNavTO.TYPE_NOT_PAID));
		list.add(new OrderNavTO(context
				.getString(R.string.xg_cap_my_order_not_receive),OrderNavTO.TYPE_NOT_RECEIVED));
		return list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new MyOrderFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		// The position indexes navList, so it must be below getCount().
		OrderNavTO order = (OrderNavTO) navList.getEntries().get(position);
		// 传递一个OrderNavTo
		args.putSerializable("XG.EXTRA_MY_ORDER_TAG_NAV",order);// 传递给订单的TO对象
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps any non-negative position inside the list; for example, position 4 with
		// 3 tabs gives tab 1.
		return navList == null ? "" : ((OrderNavTO) navList.getEntries().get(
				position % navList.getEntries().size())).getNavName();
	}

	@Override
	public int getCount() {
		return navList == null?0:navList.getEntries().size();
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
		// POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
		// notifyDataSetChanged. FragmentPagerAdapter only detaches the fragment and then
		// reattaches the one it finds by tag, so getItem is not called again for that page.
		return POSITION_NONE;
	}

}
