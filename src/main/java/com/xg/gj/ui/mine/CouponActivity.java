/*
 * Shows the user's coupons as tabbed pages with a ViewPager and tab indicator, plus a field for
 * redeeming a coupon by code. The confirm button sends the entered code through a CouponModel.
 * When message 10 arrives, every coupon page in the fragment manager reloads its list. The
 * button's background follows the focus of the code field.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrilia.net.http.model.JsonModel;
import com.viewpagerindicator.TabPageIndicator;
import com.xg.gj.R;
import com.xg.gj.ui.adapter.CouponPagerAdapter;
import com.xg.platform.dm.model.CouponModel;
import com.xg.platform.ui.BaseFragmentActivity;

public class CouponActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnFocusChangeListener {

    private ViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;

    private EditText exchangeCodeInput;
    private TextView confirmButton;

    @Override
    protected JsonModel initJsonModel() {
        return createModel();
    }

    protected CouponModel createModel() {
        return new CouponModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_coupon;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        setHomeAction(false);
        setTitle(getString(R.string.xg_cap_coupon));

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Pages come from CouponPagerAdapter, built with the "coupon" argument; the tab indicator
        // is wired to the same pager.
        pagerAdapter = new CouponPagerAdapter(this, getSupportFragmentManager(), "coupon");
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        // Page changes reach this activity through the indicator, since the indicator takes over
        // the pager's listener.
        tabIndicator.setOnPageChangeListener(this);

        exchangeCodeInput = (EditText) findViewById(R.id.et_exchange_code);
        exchangeCodeInput.setOnFocusChangeListener(this);

        confirmButton = (TextView) findViewById(R.id.tv_confirm_exchange);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The button looks active while the code field has focus and goes back to the secondary
        // style when focus leaves.
        if(hasFocus) {
            confirmButton.setBackgroundResource(R.drawable.xg_btn_alert);
        } else {
            confirmButton.setBackgroundResource(R.drawable.xg_btn_secondary);
        }
    }

    // page change callbacks, not used here
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void handleMessage(Message msg) {
        // A redeemed coupon shows once the open tabs load their lists again.
        if (msg.what == 10) {
            // Each fragment held by the support manager must be a CouponListFragment, or the cast
            // throws.
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                ((CouponListFragment) page).refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_confirm_exchange:
                // An empty field sends nothing; the text is not trimmed, so a code of only spaces
                // is still sent.
                if(!TextUtils.isEmpty(exchangeCodeInput.getText().toString())) {
                    ((CouponModel)getJsonModel()).receiveCouponByCode(this, exchangeCodeInput.getText().toString());
                }
                break;
        }
    }
}
