/*
 * Shows the user's orders in a ViewPager fed by OrderPagerAdapter, with a TabPageIndicator as its
 * tab strip, opening on initialTab. refreshFragments asks the adapter to reload its pages, and
 * onDestroy unregisters the pay receiver kept by PayHelper.
 */
package com.xg.gj.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alrilia.inject.BundleField;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.viewpagerindicator.TabPageIndicator;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.pay.PayHelper;
import com.xg.gj.ui.adapter.OrderPagerAdapter;
import com.xg.platform.ui.BaseFragmentActivity;

public class MyOrderActivity extends BaseFragmentActivity {

	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;
	
	@BundleField
	private int initialTab;
	private ViewPager viewPager;
	private OrderPagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	@Override
	protected JsonModel<NetHandler> initJsonModel() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.xg_my_order_activity;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			// getInt gives 0, TAB_FIRST, when the key is missing.
			this.initialTab = savedInstanceState.getInt(Navigator.EXTRA_TYPE);
		}
	}

	@Override
	public void initViews() {
		setHomeAction(false);
		setTitle(getString(R.string.xg_cap_my_order));
		
		viewPager = (ViewPager)findViewById(R.id.pager);
		pagerAdapter = new OrderPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		tabIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		
		// The indicator is tied to the pager first, so selecting a tab through it also moves the
		// pager.
		selectTab(initialTab);
	}
	
	public void selectTab(int index) {
		tabIndicator.setCurrentItem(index);
	}

	public void refreshFragments() {
		pagerAdapter.refreshFragments();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		showToast("new intent:" + intent);
	}

	@Override
	public void onDestroy() {
		PayHelper.unregisterWeixinReceiver(this);
		super.onDestroy();
	}
}
