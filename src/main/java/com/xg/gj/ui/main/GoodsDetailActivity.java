/*
 * Shows a product detail screen. loadData wires the header, web footer, scroll container, bottom
 * bar, spec popup and tax popup, then asks GoodsDetailModel for the detail of tid and sku. Results
 * come back through handleMessage by request code (3 detail, 4 cart count, 6 add to cart), and
 * failures through onHttpError and onHttpFailed. Taps in the header, bottom bar and spec view
 * arrive as BaseEntry selections, and dispatchEntry maps their intent action to opening popups,
 * changing the count, reloading for another sku, or a cart action run behind a login check. The
 * goods field holds the product that all these paths read.
 */
package com.xg.gj.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.model.JsonModel;
import com.umeng.socialize.UMShareAPI;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.share.ShareHelper;
import com.xg.gj.ui2.ClickThrottle;
import com.xg.gj.ui2.ViewUtils;
import com.xg.gj.ui.custom.ScrollViewContainer;
import com.xg.gj.ui.widget.goods.CountListener;
import com.xg.gj.ui.widget.goods.DetailBottomView;
import com.xg.gj.ui.widget.goods.DetailHeaderView;
import com.xg.gj.ui.widget.goods.DetailSelectSpecView;
import com.xg.gj.ui.widget.goods.DetailWebView;
import com.xg.platform.model.UserStore;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.beans.SpecDO;
import com.xg.platform.dm.model.GoodsDetailModel;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;
import com.xg.platform.util.LogUtil;
import com.xg.platform.util.ParseUtil;

import java.util.HashMap;

/**
 * 商品详情页面
 */
public class GoodsDetailActivity extends BaseFragmentActivity implements View.OnClickListener, SelectionListener<BaseEntry>, ScrollViewContainer.OnPageChangeListener {

    /**
     * 跳转到购物车
     */
    private static final int TYPE_CART = 0;
    /**
     * 添加到购物车
     */
    private static final int TYPE_ADD_TO_CART = 1;

    @BundleField
    private static final boolean autoLoad = true;

    private DetailBottomView bottomView;
    private DetailSelectSpecView specView;
    private CountListener countListener;
    private Animation showSpecAnimation;
    private Animation hideSpecAnimation;
    private TextView taxRateText;
    /**
     * Current product; showGoods replaces it after each detail load, and the cart, share and tax
     * actions read it.
     */
    @BundleField
    private GoodsDO goods;
    /**
     * tid and sku are sent with each detail request; a spec selection that resolves to a sku
     * replaces both before reloading.
     */
    @BundleField
    private String tid;
    @BundleField
    private String sku;
    @BundleField
    private boolean skuChanged = false;
    /**
     * True until the picture page is first shown, so the footer is bound to goods only once.
     */
    @BundleField
    private boolean picDetailPending = true;
    /**
     * Passed to showGoods as isSpecRequired, so only the first successful detail load gets true.
     */
    @BundleField
    private boolean firstLoad = true;
    /**
     * Shared by hideSpecView and hideTaxView: set when a hide animation starts, and while it is
     * true both ignore further hide requests.
     */
    boolean animating = false;
    private DetailHeaderView headerView;
    private DetailWebView footerView;
    private ScrollViewContainer scrollContainer;
    FrameLayout specFrame;
    FrameLayout taxFrame;
    private RelativeLayout taxRoot;
    private ImageView taxCloseIcon;

    /**
     * 广播接收
     */
    private BroadcastReceiver detailReceiver = new DetailActionReceiver(this);

    /**
     * 接收广播过滤器
     */
    private IntentFilter detailFilter = null;

    @Override
    protected JsonModel initJsonModel() {
        return createJsonModel();
    }

    protected GoodsDetailModel createJsonModel() {
        return new GoodsDetailModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_detail_activity;
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // Only a restore from saved state rereads tid and sku from the launching intent; on a
        // fresh start (null bundle) the fields are left as they are.
        if (null != savedState) {
            tid = getIntent().getStringExtra(Navigator.EXTRA_TOPIC_ID);
            sku = getIntent().getStringExtra(Navigator.EXTRA_SKU);
        }
    }

    @Override
    public void loadData() {

        setTitle(R.string.xg_cap_goods_detail);
        addButtonAction(R.string.xg_cap_share, R.string.xg_cap_share);

        // The header and footer must be assigned before showPullDownHint runs, because it looks up
        // views inside both.
        headerView = (DetailHeaderView) findViewById(R.id.v_header);
        headerView.setSelectionListener(this);

        footerView = (DetailWebView) findViewById(R.id.v_footer);

        scrollContainer = (ScrollViewContainer) findViewById(R.id.v_sv_container);
        scrollContainer.setOnPageChangeListener(this);
        scrollContainer.setOnMoveListener(new GoodsScrollListener(this));

        bottomView = (DetailBottomView) findViewById(R.id.v_commit);
        bottomView.setSelectionListener(this);

        // 规格弹框
        specFrame = (FrameLayout) findViewById(R.id.fr_spec);
        specFrame.setOnClickListener(this);

        specView = (DetailSelectSpecView) findViewById(R.id.cv_select_spec);
        specView.setSelectionListener(this);
        setCountListener(specView);

        // 规格弹框进入和退出动画通知
        showSpecAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        showSpecAnimation.setAnimationListener(new DetailAnimationListener(this));
        hideSpecAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        hideSpecAnimation.setAnimationListener(new HideViewsAnimationListener(this));

        taxFrame = (FrameLayout) findViewById(R.id.fr_tax);
        taxFrame.setOnClickListener(this);
        taxRoot = (RelativeLayout) findViewById(R.id.tax_root);
        taxCloseIcon = (ImageView) findViewById(R.id.iv_tax_close);
        taxCloseIcon.setOnClickListener(this);
        taxRateText = (TextView) findViewById(R.id.tv_tax_rate);

        // 设置引导范围
        showPullDownHint();

        // 显示加载对话框，进入详情页面加载详情信息
        loadDetail(true);

        // 注册广播
        registerDetailReceiver(this);
    }

    /**
     * 加载详情
     *
     * @param isLoading boolean
     */
    private void loadDetail(boolean isLoading) {
        // The progress dialog is shown before the request; the loaded detail comes back as message
        // 3. isLoading is passed to the model as is: true on the first load, false on a spec
        // change.
        showDialogProgress();
        ((GoodsDetailModel) getJsonModel()).loadGoodsDetail(tid, sku, isLoading);
    }

    private void registerDetailReceiver(Activity activity) {

        if (null == activity) {
            return;
        }

        try {
            // The filter is built once and reused on later registrations; a registration failure
            // is printed, not rethrown.
            if (null == detailFilter) {
                // 添加自定义Action
                detailFilter = new IntentFilter("xg.FILTER_DETAIL_ACT");
            }

            activity.registerReceiver(detailReceiver, detailFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterDetailReceiver(Activity activity) {

        if (null == activity) {
            return;
        }

        // Android throws IllegalArgumentException for a receiver that is not registered; it is
        // caught and printed here.
        try {
            activity.unregisterReceiver(detailReceiver);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Only request codes 3 and 6 reach the base handler; errors for every other request are not
     * reported.
     */
    @Override
    public void onHttpError(int requestCode) {

        switch (requestCode) {

            case 3:
            case 6: {
                super.onHttpError(requestCode);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // Without a model no request was made, so the message is dropped before even the base
        // handler sees it.
        if (null == getJsonModel()) {
            return;
        }

        // 基类/异常消息处理
        super.handleMessage(msg);

        switch (msg.what) {

            // 商品详情加载成功
            case 3: {
                // A reload after a spec change also lands here, but by then firstLoad is false, so
                // only the first load passes true.
                showGoods(firstLoad);
                firstLoad = false;
                break;
            }

            // 购物车数量加载成功
            case 4: {
                refreshPrice();
                break;
            }

            // 添加商品到购物车成功
            case 6: {
                onAddToCartSuccess();
                break;
            }

            default:
                break;
        }
    }

    private void onAddToCartSuccess() {
        showToast(R.string.xg_msg_add_success);
        loadCartCount();
    }

    private void refreshPrice() {
        // The model's cart count goes to the badge on the bottom bar.
        bottomView.setCartTip(((GoodsDetailModel) getJsonModel()).getCartCount());
    }

    @Override
    public void onSelected(BaseEntry entry, boolean selected) {

        // Entries without an action are dropped before the click throttle is consulted.
        if (null == entry || TextUtils.isEmpty(entry.getIntent().getAction())) {
            return;
        }

        // 控制连续点击的频率
        if (!ClickThrottle.allowClick()) {
            return;
        }

        dispatchEntry(entry);
    }

    private void requireLoginAndRun(int type) {

        // A logged-out user is sent to the login page with the action type instead; doDetailAction
        // resumes it afterwards.
        if (UserStore.isLoggedOut(this)) {

            Navigator.openDetail(this, type);
        } else {

            runAction(type);

            // After the action runs, an open spec popup is closed.
            if (specFrame.getVisibility() == View.VISIBLE) {
                hideSpecView();
            }
        }
    }

    /**
     * 登录后继续因登录而中断的操作（DetailActionReceiver收到登录后的广播时调用）
     */
    void doDetailAction(int type) {
        // Goes through the login check again, so a login that did not succeed sends the user back
        // to log in.
        requireLoginAndRun(type);
    }

    private void runAction(int type) {

        switch (type) {

            case TYPE_CART: {
                Navigator.openCartPage(this);
                break;
            }

            case TYPE_ADD_TO_CART: {

                // The current product is read into a local once; the add request sends its tid,
                // sku and selected count as a string, and success arrives as message 6.
                GoodsDO goods = this.goods;

                if (validateGoods(goods)) {
                    ((GoodsDetailModel) getJsonModel()).addGoodsToCart(this, goods.tid, goods.sku, String.valueOf(goods.selectedCount));
                }
                break;
            }
            default:
                break;
        }
    }

    public boolean validateGoods(GoodsDO goods) {

        if (null == goods) {
            return false;
        }

        // Must be non-null whenever specs is non-empty, since each spec group is looked up in it.
        HashMap<String, String> selected = goods.selectedSpecs;

        if (null != goods.specs && !goods.specs.isEmpty()) {

            // Every spec group needs a non-empty selected value; the first group without one is
            // named in the toast and validation stops there.
            for (SpecDO spec : goods.specs) {

                if (TextUtils.isEmpty(selected.get(spec.getGroupid()))) {

                    showToast(getString(R.string.xg_fm_err_specify_goods_spec) + spec.getGroupname());
                    return false;
                }
            }
        }


        // Checks run in this order: limit, stock, then count. Example: selectedCount "3" with
        // limitcount "2" fails on the limit without any toast; selectedCount "1" with stock "0"
        // shows the out-of-stock toast.
        int selectedCount = ParseUtil.parseInt(goods.selectedCount);
        if (exceedsLimit(selectedCount, goods)) {
            return false;
        } else if (ParseUtil.parseInt(goods.stock) < 1) {
            showToast(getString(R.string.xg_cap_out_of_stock));
            return false;
        } else if (selectedCount < 1) {
            showToast(getString(R.string.xg_msg_at_least_one));
            return false;
        }
        return true;
    }

    private void dispatchEntry(BaseEntry entry) {

        if (null == entry) {
            return;
        }

        String action = entry.getIntent().getAction();

        // Only GoodsDO entries are acted on; any other entry type is ignored.
        if (entry instanceof GoodsDO) {

            GoodsDO goods = (GoodsDO) entry;

            if ("XG.ACTION_DETAIL_TO_CART".equals(action)) {
                requireLoginAndRun(TYPE_CART);
            } else if ("XG.ACTION_DETAIL_SPEC".equals(action)) {

                showSpecView(DetailBottomView.TYPE_CART);
                // 刷新提示
                specView.refreshNote(goods);
            } else if ("XG.ACTION_DETAIL_SPEC_CLOSE".equals(action)) {
                closeSpecView();
            } else if ("XG.ACTION_DETAIL_ADD_TO_CART".equals(action)) {

                // With spec or count already chosen the add runs at once and the popup closes;
                // otherwise the popup opens in confirm mode so the user can choose first.
                if (goods.isSpecOrCountSelected()) {

                    requireLoginAndRun(TYPE_ADD_TO_CART);
                    closeSpecView();
                    refreshSpecText(goods);
                } else {
                    showSpecView(DetailBottomView.TYPE_CONFIRM);
                    // 刷新提示
                    specView.refreshNote(goods);
                }
            } else if ("XG.ACTION_DETAIL_MIN".equals(action)) {
                // PriceFormatter.selectDefaultSpec runs before each count change, and the header
                // spec text is refreshed after it.
                PriceFormatter.selectDefaultSpec(goods);
                decreaseCount(goods);
                refreshSpecText(goods);
            } else if ("XG.ACTION_DETAIL_ADD".equals(action)) {
                PriceFormatter.selectDefaultSpec(goods);
                increaseCount(goods);
                refreshSpecText(goods);
            } else if ("XG.ACTION_DETAIL_SPEC_SELECTED".equals(action)) {

                // The tid comes from the tapped entry and the sku from the selected specs; both
                // must be non-empty to store them and reload the detail without the loading flag.
                String tid = goods.tid;
                String sku = PriceFormatter.findSelectedSku(goods);

                if (LogUtil.debugEnabled) {
                    Log.d(TAG, "==选中规格; sku" + sku + " tid:" + this.tid);
                }

                if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(tid)) {

                    this.tid = tid;
                    this.sku = sku;

                    skuChanged = true;
                    loadDetail(false);
                } else {

                    // With no sku found the product is updated locally: sku cleared, status set to
                    // "50", and the note, bottom bar and spec text re-bound from it.
                    goods.sku = "";
                    goods.status = "50";
                    if (LogUtil.debugEnabled) {
                        Log.d(TAG, "==没有规格; sku" + sku);
                    }
                    // 刷新提示
                    specView.refreshNote(goods);
                    // 刷新底部按钮显示
                    bindBottom(goods);
                    // 刷新商品规格
                    refreshSpecText(goods);
                }
            } else if ("XG.ACTION_DETAIL_TAX".equals(action)) {
                showTaxView();
            } else if ("XG.ACTION_DETAIL_PIC".equals(action)) {
                // Tapping the picture entry animates the container over to its other page.
                scrollContainer.animateClose();
            }
        }
    }

    /**
     * 减少商品的加入数量
     *
     * @param goods 商品
     */
    public void decreaseCount(GoodsDO goods) {

        // The count never goes below 1: a count of 2 becomes 1, and a count of 1 stays unchanged.
        if (null == goods) {
            return;
        }

        int count = ParseUtil.parseInt(goods.selectedCount);
        if (count > 1) {
            countListener.setCount(count - 1);
        }
    }

    /**
     * 增加商品的加入数量，不超过库存和限购数量
     *
     * @param goods 商品
     */
    public void increaseCount(GoodsDO goods) {

        if (null == goods) {
            return;
        }

        // The next count comes from the spec view's current count and must stay within both stock
        // and limit. Example: stock 5, limit 3, current 3 gives 4, which exceeds the limit, so the
        // count is not set; current 5 with stock 5 is not raised.
        int stock = ParseUtil.parseInt(goods.stock);
        int current = specView.getCurrentCount();
        int selected = ParseUtil.parseInt(goods.selectedCount);
        if (selected == current) {
            current = selected;
        }
        if (current < stock) {
            current++;
            if (!exceedsLimit(current, goods)) {
                countListener.setCount(current);
            }
        }
    }

    private boolean exceedsLimit(int count, GoodsDO goods) {
        // The limit is exceeded only when count is strictly greater: with limitcount "2", a count
        // of 2 passes and 3 fails. A null product never exceeds.
        if (null != goods && count > ParseUtil.parseInt(goods.limitcount)) {
            return true;
        }
        return false;
    }

    /**
     * 显示商品类型，并判断是否需要显示商品规格选择框
     *
     * @param isSpecRequired boolean
     */
    private void showGoods(boolean isSpecRequired) {

        // A missing product or an empty sku shows an error toast and finishes the page, and so
        // does any exception thrown while binding.
        try {
            GoodsDO goods = ((GoodsDetailModel) getJsonModel()).getGoodsDetail();

            this.goods = goods;

            if (null == goods || TextUtils.isEmpty(goods.sku)) {
                // 提示错误信息
                showToast(getString(R.string.xg_msg_get_detail_faild));
                ActivityUtil.finishActivity(this);
            } else {

                final String sStatus = goods.status;
                // 是否需要显示商品规格选择框
                goods.isSpecViewRequired = isSpecRequired;
                // 底部显示加入购物车按钮
                goods.btnType = "ADD_TO_CART";

                // The status fields are set only when status is non-empty; otherwise isShowPrice
                // and isAviableCommit keep the values they already had.
                if (!TextUtils.isEmpty(sStatus)) {
                    int status = ParseUtil.parseInt(goods.status);
                    // 上下架
                    goods.isShowPrice = (GoodsDO.STATUS_NOT_EXIST != status);
                    // 是否可购买
                    goods.isAviableCommit = (GoodsDO.STATUS_NORMAL == status);
                }

                // The bottom bar is bound before specs are preselected and the count is reset to
                // "1"; the reset happens on every successful load, including a reload after a spec
                // change.
                bindBottom(goods);
                // 将可以选择的商品规格默认选择上
                goods.setSelctedSpecBySKU();
                // 默认1件
                goods.selectedCount = "1";

                bindGoods(goods);
                // The container is marked ready only after every view is bound.
                scrollContainer.setIsViewReady(true);
            }
        } catch (Exception e) {
            showToast(R.string.xg_msg_get_detail_faild);
            ActivityUtil.finishActivity(this);
        }
    }

    /**
     * 绑定商品
     *
     * @param goods GoodsDO
     */
    private void bindGoods(GoodsDO goods) {
        // With no spec view nothing is bound, not even the goods field.
        if (null != specView) {
            specView.bind(goods);
            // 绑定商品头
            bindHeader(goods);
            // 默认的规格描述赋值
            refreshSpecText(goods);
            // 刷新提示
            specView.refreshNote(goods);
            this.goods = goods;
        }
    }

    private void bindHeader(GoodsDO goods) {
        if (null != headerView) {
            headerView.bind(goods);
        }
    }

    private void bindBottom(GoodsDO goods) {
        if (null != goods) {
            bottomView.bind(goods);
            bottomView.setTipVisible(true);
        }
    }

    @Override
    public void onPageChanged(int position) {

        // Position 1 is the picture detail page, and its title differs from the one on every other
        // position.
        setTitle(1 == position ? R.string.xg_cap_goods_pic_detail : R.string.xg_cap_goods_detail);

        // The footer gets the product on the first visit to position 1 only.
        if (1 == position && picDetailPending) {

            footerView.bind(goods);
            picDetailPending = false;
        }

        if (0 == position) {
            showPullDownHint();
        } else {

            headerView.findViewById(R.id.tv_pull_down).setVisibility(View.INVISIBLE);
            footerView.findViewById(R.id.tv_pull_up).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示下拉引导，隐藏上拉引导
     */
    private void showPullDownHint() {
        // Makes the pull-down hint visible in the header and hides the pull-up hint in the footer;
        // onPageChanged does the opposite for any position but 0.
        headerView.findViewById(R.id.tv_pull_down).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.tv_pull_up).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // onPause releases the container, stops the banner and reloads the footer page; onResume
        // starts the container and banner again and refreshes the cart count.
        if (null != scrollContainer) {
            scrollContainer.release();
        }

        if (null != headerView) {
            headerView.stopBanner();
        }

        if (null != footerView) {
            footerView.reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != scrollContainer) {
            scrollContainer.initialize();
        }

        if (null != headerView) {
            headerView.startBanner();
        }
        loadCartCount();
    }

    /**
     * Request code 3 finishes the page before the base handler runs. Request code 4 only marks the
     * view ready and reports nothing. Every other request does both.
     */
    @Override
    public void onHttpFailed(int requestCode, HttpJsonResponse response) {

        switch (requestCode) {
            case 3: {
                // A failed detail request finishes the page before the base class handles the
                // failure.
                ActivityUtil.finishActivity(this);
                super.onHttpFailed(requestCode, response);
                break;
            }
            case 4: {
                scrollContainer.setIsViewReady(true);
                break;
            }
            default: {
                super.onHttpFailed(requestCode, response);
                scrollContainer.setIsViewReady(true);
            }
        }
    }

    private void loadCartCount() {
        ((GoodsDetailModel) getJsonModel()).loadCartCount(this);
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * 刷新商品规格
     *
     * @param goods GoodsDO
     */
    private void refreshSpecText(GoodsDO goods) {
        headerView.updateSpecText(goods);
    }

    /**
     * 关闭规格选择框
     */
    private void closeSpecView() {
        if (null != specView) {
            specView.hideBottom();
        }
        hideSpecView();
    }

    /**
     * 显示规格选择框
     *
     * @param preSelect int
     */
    private void showSpecView(int preSelect) {

        // The popup opens only from GONE; the action type is recorded so the spec view knows
        // whether the cart or confirm button opened it.
        if (View.GONE == specFrame.getVisibility()) {

            specFrame.setVisibility(View.VISIBLE);
            specView.startAnimation(showSpecAnimation);
            // 记录触发弹框的操作类型
            specView.setActionType(preSelect);
        }
    }

    /**
     * 关闭规格选择框
     */
    private void hideSpecView() {

        // Only the hide animation starts here; specFrame's visibility is not changed in this
        // method.
        if (!animating) {
            animating = true;
            if (null != specView) {
                specView.startAnimation(hideSpecAnimation);
            }
        }
    }

    private void showTaxView() {

        // Needs goods, because showTaxRate reads goods.taxrate; the popup reuses the spec popup's
        // show animation.
        if (null != goods) {
            showTaxRate();
            taxFrame.setVisibility(View.VISIBLE);
            taxRoot.startAnimation(showSpecAnimation);
        }
    }

    private void hideTaxView() {

        // Runs only while the tax popup is visible and no hide animation is running; it reuses the
        // spec popup's hide animation.
        if (taxFrame.getVisibility() == View.VISIBLE && !animating) {
            animating = true;
            if (null != taxRoot) {
                taxRoot.startAnimation(hideSpecAnimation);
            }
        }
    }

    @Override
    public void onDestroy() {

        // Both animations are cancelled and dropped and the count listener cleared before the
        // receiver is unregistered and the base class is destroyed.
        countListener = null;

        if (null != showSpecAnimation) {
            showSpecAnimation.cancel();
            showSpecAnimation = null;
        }

        if (null != hideSpecAnimation) {
            hideSpecAnimation.cancel();
            hideSpecAnimation = null;
        }

        footerView.release();

        unregisterDetailReceiver(this);
        detailReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onActionBarItem(int buttonSerial) {
        super.onActionBarItem(buttonSerial);

        //分享
        if (R.string.xg_cap_share == buttonSerial) {

            final GoodsDO details = goods;
            if (null != details) {
                // The share image is the first picture, or null when there are none; the product
                // name is used as both title and text.
                String imgUrl = (null == details.imglist || details.imglist.size() <= 0) ? null : details.imglist.get(0);
                ShareHelper.share(this, imgUrl, details.name, details.name, details.shareurl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // The result is passed to UMShareAPI so share callbacks complete, and then
        // ShareHelper.release runs.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        ShareHelper.release();
    }

    @Override
    public void onClick(View v) {

        // Clicks on specFrame and taxFrame reach the default branch and do nothing; having a
        // listener still makes those frames take the taps.
        switch (v.getId()) {

            case R.id.iv_tax_close: {
                hideTaxView();
                break;
            }
            default:
                break;
        }
    }

    private void showTaxRate() {
        ViewUtils.setResTextOrHide(taxRateText, R.string.xg_fm_detail_tax_rate, goods.taxrate);
    }
}
