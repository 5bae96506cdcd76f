/*
 * Hosts three tabs (main, cart and mine) in one container and swaps their fragments through
 * switchTab, which handles tab clicks, onNewIntent and the first selection. The cart and mine tabs
 * need a logged-in user; when logged out, switchTab opens another page through Navigator and
 * leaves the current tab shown. Because recreateOnSwitch is true, each switch removes the old
 * instance of the target tab and adds a new one, and showFragment hides all three before showing
 * the target. currentFragment holds the shown tab; back handling reads it, and it is passed to
 * SeagoorApplication for tracking.
 */
package com.xg.gj.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alrilia.inject.BundleField;
import com.alrilia.net.http.SharedHttpClient;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.SeagoorApplication;
import com.xg.gj.common.Navigator;
import com.xg.gj.ui2.ExitHelper;
import com.xg.gj.ui.cart.CartFragment;
import com.xg.gj.ui.mine.MineFragment;
import com.xg.platform.model.UserStore;
import com.xg.platform.ui.BaseFragment;
import com.xg.platform.ui.BaseFragmentActivity;

public class HomeActivity extends BaseFragmentActivity<JsonModel<NetHandler>> implements View.OnClickListener {

    /**
     * 首页
     */
    public static final int TAB_MAIN = 0;
    /**
     * 购物车
     */
    public static final int TAB_CART = 1;
    /**
     * 我的
     */
    public static final int TAB_MINE = 5;

    private TextView mainTab;
    private TextView cartTab;
    private TextView mineTab;

    /**
     * 主界面Fragment
     */
    private MainFragment mainFragment;

    /**
     * 购物车Fragment
     */
    private BaseFragment<?> cartFragment;

    /**
     * 我的Fragment
     */
    private MineFragment mineFragment;

    /**
     * 当前显示的Tab页面
     */
    private BaseFragment<?> currentFragment;

    /**
     * Final and true, so every switch builds a new fragment for the target tab.
     */
    public final Boolean recreateOnSwitch = true;
    /**
     * 上次显示的页面类型标识
     */
    @BundleField
    private int selectedTab = TAB_MAIN;

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_home;
    }

    @Override
    public void onRestoreState(Bundle savedState) {

        if (null != savedState) {
            // The tab comes from the EXTRA_TYPE int in the saved bundle, and defaults to main when
            // it is missing.
            selectedTab = savedState.getInt(Navigator.EXTRA_TYPE, TAB_MAIN);
        }
    }

    @Override
    public void loadData() {

        setHomeAction(true);

        mainTab = (TextView) findViewById(R.id.tv_main);
        cartTab = (TextView) findViewById(R.id.tv_cart);
        mineTab = (TextView) findViewById(R.id.tv_mine);

        mainTab.setOnClickListener(this);
        cartTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        selectInitialTab();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // A new intent to the running activity selects the tab named by its EXTRA_TYPE, or the
            // main tab without one.
            int position = intent.getIntExtra(Navigator.EXTRA_TYPE, TAB_MAIN);

            switchTab(position);
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (R.id.tv_cart == id) {
            switchTab(TAB_CART);
        }

        if (R.id.tv_main == id) {
            switchTab(TAB_MAIN);
        }

        if (R.id.tv_mine == id) {
            switchTab(TAB_MINE);
        }
    }

    @Override
    protected JsonModel initJsonModel() {
        // No JsonModel is created for this screen.
        return null;
    }

    private void registerFragment(Fragment fragment) {
        SeagoorApplication.trackFragment(fragment);
    }

    private void selectInitialTab() {

        switchTab(selectedTab);
    }

    /**
     * 切换至指定Tab
     *
     * @param which int
     */
    private void switchTab(int which) {

        // The current fragment is paused and stopped only when the switch goes on to show another
        // tab, not when it returns early because the tab is already shown or login is required.
        BaseFragment<?> target = TAB_MAIN == which ? mainFragment
                : TAB_CART == which ? cartFragment : mineFragment;
        // Example: tapping cart while logged out gives a target of cartFragment, but the login
        // condition is false, so the main fragment is not paused before the cart case opens the
        // login page and returns.
        if (null != currentFragment && currentFragment != target
                && (TAB_MAIN == which || !UserStore.isLoggedOut(this))) {
            try {
                currentFragment.onPause();
                currentFragment.onStop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        switch (which) {
            case TAB_MAIN: {

                // Selecting the tab already shown returns at once, so it is not recreated.
                if (null != currentFragment &&
                        currentFragment == mainFragment) {
                    return;
                }

                highlightTab(mainTab);

                if (recreateOnSwitch) {
                    if (null != mainFragment) {
                        // The old instance goes through removeFragment before its reference is
                        // replaced.
                        removeFragment(mainFragment);
                        mainFragment = null;
                    }
                    mainFragment = new MainFragment();

                    addFragment(mainFragment);
                    showFragment(mainFragment);
                } else {

                    if (null == mainFragment) {
                        mainFragment = new MainFragment();

                        addFragment(mainFragment);
                        showFragment(mainFragment);
                    } else if (mainFragment.isHidden()) {
                        showFragment(mainFragment);
                    }
                }
                currentFragment = mainFragment;
                break;
            }

            case TAB_CART: {

                // A logged-out user is sent to the cart page through Navigator, and the current
                // tab stays shown and unhighlighted changes are skipped.
                if (UserStore.isLoggedOut(this)) {
                    Navigator.openCart(this);
                    return;
                }

                if (null != currentFragment &&
                        currentFragment == cartFragment) {
                    return;
                }

                highlightTab(cartTab);

                if (recreateOnSwitch) {
                    if (null != cartFragment) {
                        removeFragment(cartFragment);
                        cartFragment = null;
                    }
                    cartFragment = new CartFragment();

                    addFragment(cartFragment);
                    showFragment(cartFragment);
                } else {

                    if (null == cartFragment) {
                        cartFragment = new CartFragment();

                        if (!cartFragment.isHidden()) {

                            addFragment(cartFragment);
                            showFragment(cartFragment);
                        }
                    } else if (cartFragment.isHidden()) {
                        showFragment(cartFragment);
                    }
                }
                currentFragment = cartFragment;
                break;
            }
            case TAB_MINE: {

                if (UserStore.isLoggedOut(this)) {
                    Navigator.openMine(this);
                    return;
                }

                if (null != currentFragment &&
                        currentFragment == mineFragment) {
                    return;
                }

                highlightTab(mineTab);

                if (recreateOnSwitch) {
                    if (null != mineFragment) {
                        removeFragment(mineFragment);
                        mineFragment = null;
                    }
                    mineFragment = new MineFragment();

                    addFragment(mineFragment);
                    showFragment(mineFragment);

                } else {

                    if (null == mineFragment) {
                        mineFragment = new MineFragment();

                        if (!mineFragment.isHidden()) {

                            addFragment(mineFragment);
                            showFragment(mineFragment);
                        }
                    } else if (mineFragment.isHidden()) {
                        showFragment(mineFragment);
                    }
                }
                currentFragment = mineFragment;
                break;
            }
            default:
                break;
        }

        // The early returns skip this; an unknown tab value still reaches it and tracks the
        // unchanged current fragment.
        registerFragment(currentFragment);
    }

    /**
     * 更改TAB选中状态
     *
     * @param tab TextView
     */
    private void highlightTab(TextView tab) {

        // All three are cleared first, so exactly one tab ends up selected.
        mainTab.setSelected(false);
        cartTab.setSelected(false);
        mineTab.setSelected(false);

        tab.setSelected(true);
    }

    public void showFragment(Fragment fragment) {

        // 开始一个Fragment任务
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The target is hidden too along with the others, but show in the same transaction makes
        // it visible again.
        if (null != mainFragment) {
            ft.hide(mainFragment);
        }
        if (null != cartFragment) {
            ft.hide(cartFragment);
        }

        if (null != mineFragment) {
            ft.hide(mineFragment);
        }

        ft.show(fragment);
        // commit only schedules the transaction, so onResume is called directly here, and any
        // throwable from it is swallowed.
        ft.commit();

        if (null != fragment) {

            try {
                fragment.onResume();
            } catch (Throwable e) {
            }
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.remove(fragment);

        ft.commit();

    }

    public void addFragment(Fragment fragment) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(R.id.v_home_container, fragment);

        ft.commit();

    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onResume() {
        super.onResume();

        // The shown tab is tracked again each time the activity resumes.
        registerFragment(currentFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The shared HTTP client is released after the base class is destroyed.
        SharedHttpClient.release();
    }

    /**
     * Cart and mine get onDestroy called directly before being passed to the transaction. The main
     * fragment is only detached, so the next switchTab builds every fragment anew.
     */
    public void releaseFragments() {

        // All detaches go into one transaction, and every field is cleared before the commit; any
        // throwable is printed and the remaining steps are skipped.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (null != cartFragment) {
                cartFragment.onDestroy();
                transaction.detach(cartFragment);
            }
            cartFragment = null;

            if (null != mineFragment) {
                mineFragment.onDestroy();
                transaction.detach(mineFragment);
            }
            mineFragment = null;

            if (null != mainFragment) {
                transaction.detach(mainFragment);
            }
            mainFragment = null;
            currentFragment = null;

            transaction.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back on the main tab goes to ExitHelper, and back on any other tab opens the default
            // home page instead; either way the key is consumed, and other keys go to the base
            // class.
            if (currentFragment instanceof MainFragment) {
                ExitHelper.handleBackPress(this);
            } else {
                Navigator.openHomeDefault(this);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
