/*
 * Order confirmation screen: it shows the goods, the price totals, the delivery address, the ID
 * details and the coupon, and it gates moving on to payment. initViews starts three loads, and
 * handleMessage handles their replies: message 37 fills the goods and price footer, message 36
 * fills the default address, and message 38 fills the ID block. Header taps open the coupon,
 * address and ID screens. onActivityResult stores their results in selectedCoupon, selectedAddress
 * and idInfo, and a coupon change reloads the totals. Committing needs an address, then ID info,
 * then a total under the limit before OrderPayActivity is launched and this screen finishes. The
 * ID and limit dialogs are built on demand and dropped when their actions arrive in onSelected.
 */
package com.xg.gj.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui.widget.dialog.ConfirmDialogView;
import com.xg.gj.ui.widget.dialog.NormalDialogView;
import com.xg.gj.ui2.ViewUtils;
import com.xg.gj.ui.adapter.OrderGoodsAdapter;
import com.xg.gj.ui.custom.AnimatedDialog;
import com.xg.gj.ui.mine.IdCheckActivity;
import com.xg.gj.ui.mine.ReceiveAddressActivity;
import com.xg.gj.ui.widget.mine.OrderReceiveAddressView;
import com.xg.platform.dm.model.OrderSubmitModel;
import com.xg.platform.dm.beans.CouponDO;
import com.xg.platform.dm.beans.DialogTO;
import com.xg.platform.dm.beans.IdInfoDO;
import com.xg.platform.dm.beans.OrderGoodsDO;
import com.xg.platform.dm.beans.OrderSubmitInfoDO;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.ui.BaseListActivity;
import com.xg.platform.util.ActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提单页面
 */
public class OrderSubmitActivity extends BaseListActivity implements View.OnClickListener,SelectionListener<BaseEntry> {

    /**
     * Must equal the key CouponUsableActivity uses for its result, "COUPON".
     */
    public static final String EXTRA_COUPON  = "COUPON";
    /**
     * Key under which the address picker returns the chosen ReceiveAdrDO.
     */
    public static final String EXTRA_ADDRESS = "E_data";
    /**
     * These three request codes tell the coupon, address and ID-check results apart in
     * onActivityResult.
     */
    private static final int REQUEST_COUPON  = 1;
    private static final int REQUEST_ADDRESS = 2;
    private static final int REQUEST_ID_CHECK = 3;

    private View                   headerView;
    private OrderReceiveAddressView receiveAddressView;//添加地址
    private View                   couponView;//添加优惠券
    private TextView               totalPriceView;//商品清单列表金额
    private TextView               shippingView;//运费
    private TextView               taxView;//关税
    private TextView               discountView;//优惠券，折扣
    private TextView               actualPriceView;//实付款
    @BundleField
    private CouponDO               selectedCoupon;//已选优惠券
    @BundleField
    private ReceiveAdrDO           selectedAddress;//已选中的收获地址
    private TextView               couponValueView;//优惠券价值
    private TextView               commitView;//确认并支付
    /**
     * This is taxView's own Paint, so changing its flags changes how the tax text is drawn.
     */
    private Paint                  strikePaint;
    @BundleField
    private IdInfoDO               idInfo;
    private View                   discountRoot;//优惠券抵扣金额
    /**
     * Both dialogs are created on first use and set back to null in onSelected once dismissed, so
     * the next show builds a fresh one.
     */
    AnimatedDialog limitDialog;
    AnimatedDialog idDialog;

    private OrderGoodsAdapter goodsAdapter;
    private View              idCheckView;
    private View              footerView;
    private TextView          nameView;
    private TextView          codeView;

    public static void launch(final Context ctx) {
        final Intent intent = new Intent(ctx, OrderSubmitActivity.class);
        ActivityUtil.startActivity(ctx, intent);
    }

    protected OrderSubmitModel createOrderSubmitModel() {
        return new OrderSubmitModel();
    }

    @Override
    protected JsonModel initJsonModel() {
        return createOrderSubmitModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_order_submit_activity;
    }

    @Override
    public void onRestoreState(final Bundle bundle) {

    }

    /**
     * The goods adapter is set directly on the list. The header holds the ID, address and coupon
     * rows, and the footer holds the totals. The first order info load passes "" as the coupon id,
     * so the first totals carry no coupon.
     */
    @Override
    public void initViews() {
        super.initListView(false);
        setTitle(getString(R.string.xg_cap_submit_order));
        goodsAdapter = new OrderGoodsAdapter(OrderSubmitActivity.this);
        listView.setAdapter(goodsAdapter);

        headerView = getLayoutInflater().inflate(R.layout.xg_order_submit_header, null);
        idCheckView = headerView.findViewById(R.id.v_id_check);
        idCheckView.setOnClickListener(this);
        nameView = headerView.findViewById(R.id.tv_name);
        codeView = headerView.findViewById(R.id.tv_code);
        receiveAddressView = headerView.findViewById(R.id.v_receive_adr);//地址选择
        receiveAddressView.setOnClickListener(this);
        couponView = headerView.findViewById(R.id.v_coupon_usable);//优惠券选择
        couponView.setOnClickListener(this);
        couponValueView = headerView.findViewById(R.id.tv_coupon_value);
        listView.addHeaderView(headerView);

        footerView = getLayoutInflater().inflate(R.layout.xg_order_submit_footer, null);
        totalPriceView = footerView.findViewById(R.id.tv_total_price);
        shippingView = footerView.findViewById(R.id.tv_total_shipping);
        taxView = footerView.findViewById(R.id.tv_total_tax);
        discountView = footerView.findViewById(R.id.tv_total_discount);
        discountRoot = footerView.findViewById(R.id.discount_root);
        actualPriceView = footerView.findViewById(R.id.tv_total_actual_price);
        listView.addFooterView(footerView);
        strikePaint = taxView.getPaint();

        commitView = findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);

        //加载订单商品信息
        ((OrderSubmitModel) getJsonModel()).loadOrderSubmitInfo(this, "");
        ((OrderSubmitModel) getJsonModel()).loadDefaultAddress(this);//加载默认地址
        ((OrderSubmitModel) getJsonModel()).loadIdCheckInfo(this);//加载身份信息
    }

    /**
     * Only request 37 gets the base failure handling and closes the screen. A failure of request
     * 38 shows the "ID check required" prompt. Other codes, such as 36, are passed over without
     * calling super.
     */
    @Override
    public void onHttpFailed(final int requestCode, final HttpJsonResponse response) {
        switch (requestCode) {
            case 37:
                super.onHttpFailed(requestCode, response);
                finish();
                break;
            case 38:
                //设置用户名称显示
                showIdCheckRequired();
                break;
            default:
                break;
        }
    }

    /**
     * The code line is hidden, but the ID row stays visible so the user can tap it to open the ID
     * check.
     */
    private void showIdCheckRequired() {
        nameView.setText(R.string.xg_cap_id_check_required);
        codeView.setVisibility(View.GONE);
        idCheckView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final OrderSubmitModel model = (OrderSubmitModel) getJsonModel();
        if (model == null) return;
        switch (msg.what) {
            case 37:
                // Clearing before adding lets a reload after a coupon change replace the goods
                // instead of appending them.
                goodsAdapter.clearItems();
                final ArrayList<OrderGoodsDO> goods = model.getOrderGoods();
                if (goods != null && goods.size() > 0) {
                    goodsAdapter.addItems(goods);
                }
                goodsAdapter.notifyDataSetChanged();
                showList();
                // This expects getOrderSubmitInfo to be non-null whenever message 37 arrives.
                final OrderSubmitInfoDO infoDO = model.getOrderSubmitInfo();
                PriceFormatter.setPrice(totalPriceView, infoDO.itemsprice, false);
                PriceFormatter.setPrice(shippingView, infoDO.freight, false);
                // setFlags replaces all paint flags. With sea tax, only DITHER_FLAG is set, which
                // removes any strike-through. Without it, the tax amount is drawn struck through.
                // Anti-aliasing is turned back on in the next line because setFlags cleared it.
                strikePaint.setFlags(infoDO.haveSeaTax() ? Paint.DITHER_FLAG :
                        Paint.STRIKE_THRU_TEXT_FLAG);
                strikePaint.setAntiAlias(true);
                taxView.setText(PriceFormatter.formatPrice(this, infoDO.taxes));
                PriceFormatter.setPrice(actualPriceView, infoDO.price, true);
                break;
            case 36:
                selectedAddress = ((OrderSubmitModel) getJsonModel()).getDefaultAddress();
                receiveAddressView.bind(selectedAddress);
                break;
            case 38:
                // A null result is treated like a failed lookup and shows the prompt to complete
                // ID details.
                idInfo = ((OrderSubmitModel) getJsonModel()).getIdCheckInfo();

                if (idInfo != null) {
                    showIdInfo(idInfo);
                } else {
                    showIdCheckRequired();
                }
                break;
        }
    }

    /**
     * Both lines are made visible here, reversing what showIdCheckRequired hides.
     */
    private void showIdInfo(final IdInfoDO idDO) {
        //设置用户名称显示
        ViewUtils.setResTextOrEmpty(nameView, R.string.xg_pre_id_name, idDO.name);
        ViewUtils.setResTextOrEmpty(codeView, R.string.xg_pre_id_code, idDO.code);
        codeView.setVisibility(View.VISIBLE);
        idCheckView.setVisibility(View.VISIBLE);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(final View v) {
        // Commit checks run in order. With no address, a toast is shown. With an address but null
        // idInfo, the ID dialog opens. With ID info but isUnderLimit false, the limit dialog
        // opens. Otherwise OrderPayActivity gets the address aid and the coupon cid, or "" for no
        // coupon, and this screen finishes.
        final int id = v.getId();
        if (R.id.v_coupon_usable == id) {
            //跳转优惠券选择界面
            CouponUsableActivity.launchForResult(this, REQUEST_COUPON, selectedCoupon);
        } else if (R.id.v_id_check == id) {
            IdCheckActivity.startForResult(this, REQUEST_ID_CHECK);
        } else if (R.id.v_receive_adr == id) {
            ReceiveAddressActivity.startAddressListForResult(this, selectedAddress
                    , ReceiveAddressActivity.TYPE_SELECT, REQUEST_ADDRESS);
        } else if (R.id.tv_commit == id) {
            //确认并支付
            if (selectedAddress != null) {
                if (idInfo == null) {
                    showIdDialog(new DialogTO(getString(R.string.xg_cap_please_complete_id_info), DialogTO.BOTN),
                                 new ConfirmDialogView(this));
                } else {
                    final OrderSubmitModel model = (OrderSubmitModel) getJsonModel();
                    if (getJsonModel() == null) return;
                    if (model.orderSubmitInfo.isUnderLimit) {
                        OrderPayActivity.launch(this, selectedAddress.aid,
                                                selectedCoupon == null ? "" : selectedCoupon.cid);
                        finish();
                    } else {
                        showLimitDialog(new DialogTO(getString(R.string.xg_cap_order_limit_total_price), DialogTO.RIGTH_ONLY),
                                        new NormalDialogView(this));
                    }
                }

            } else {
                showToast(getString(R.string.xg_msg_please_select_receive_adr));
            }
        }
    }

    /**
     * The passed view is used only when the dialog is first created. An existing dialog keeps its
     * view, and while it is showing it is neither rebound nor shown again.
     */
    private void showIdDialog(final DialogTO dialogTO, final ConfirmDialogView dialogView) {
        if (idDialog == null) {
            idDialog = new AnimatedDialog(OrderSubmitActivity.this, dialogView);
            idDialog.setOnDismissListener(new OrderSubmitDismissListener(this));
            idDialog.setSelectionListener(OrderSubmitActivity.this);
        }
        if (!idDialog.isShowing()) {
            idDialog.bind(dialogTO);
            idDialog.show();
        }
    }

    /**
     * The same lazy build and isShowing guard apply here, with a NormalDialogView and a separate
     * dismiss listener.
     */
    private void showLimitDialog(final DialogTO dialogTO, final NormalDialogView dialogView) {
        if (limitDialog == null) {
            limitDialog = new AnimatedDialog(OrderSubmitActivity.this, dialogView);
            limitDialog.setOnDismissListener(new OrderSubmitDialogDismissListener(this));
            limitDialog.setSelectionListener(OrderSubmitActivity.this);
        }
        if (!limitDialog.isShowing()) {
            limitDialog.bind(dialogTO);
            limitDialog.show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with non-null data are used. A null coupon in the coupon result
        // clears the choice and reloads the totals with "" and "0".
        if (RESULT_OK == resultCode) {
            if (REQUEST_COUPON == requestCode && data != null) {
                final CouponDO couponDO = (CouponDO) data.getSerializableExtra(EXTRA_COUPON);
                if (couponDO != null) {
                    couponValueView.setText(couponDO.name);
                    selectedCoupon = couponDO;
                    updateCouponDiscount(couponDO.cid, couponDO.price);
                } else {
                    ViewUtils.setTextOrEmpty(couponValueView, "");
                    selectedCoupon = null;
                    updateCouponDiscount("", "0");
                }
            }
            if (REQUEST_ADDRESS == requestCode && data != null) {
                final Serializable serializable = data.getSerializableExtra(EXTRA_ADDRESS);
                if (serializable != null) {
                    final ReceiveAdrDO adrDO = (ReceiveAdrDO) serializable;
                    // The chosen address replaces selectedAddress, which the commit check and the
                    // next address picker launch both read.
                    if (adrDO != null) {
                        selectedAddress = adrDO;
                        receiveAddressView.bind(adrDO);
                    }
                }
            }

            if (REQUEST_ID_CHECK == requestCode && data != null) {
                final IdInfoDO idInfoDO = data.getParcelableExtra(Navigator.EXTRA_D1);
                // If no ID info came back under Navigator.EXTRA_D1, it is loaded again, and the
                // reply arrives as message 38.
                if (idInfoDO != null) {
                    showIdInfo(idInfoDO);
                    idInfo = idInfoDO;
                } else {
                    //重新加载身份信息
                    ((OrderSubmitModel) getJsonModel()).loadIdCheckInfo(this);
                }
            }
        }
    }

    /**
     * An empty or "0" price hides the discount row; any other price, for example "10", shows it.
     * Either way the order totals reload with the coupon id ("" for none) behind a progress dialog.
     */
    private void updateCouponDiscount(final String couponId, final String price) {
        if (TextUtils.isEmpty(price) || "0".equals(price)) {
            discountRoot.setVisibility(View.GONE);
        } else {
            discountRoot.setVisibility(View.VISIBLE);
            PriceFormatter.setOriginalPrice(discountView, price);
        }
        showDialogProgress();
        ((OrderSubmitModel) getJsonModel()).loadOrderSubmitInfo(this, couponId);
    }

    @Override
    public void onSelected(final BaseEntry entry, final boolean select) {
        // The upload action dismisses the ID dialog and opens IdCheckActivity. The confirm action
        // only dismisses the ID dialog. The right-button action dismisses the limit dialog. Each
        // dialog is set to null after dismissal so that showIdDialog and showLimitDialog rebuild
        // it on the next commit.
        if (entry != null) {
            String action = entry.getIntent().getAction();
            if ("XG.ACTION_ID_UPLOAD".equals(action)) {
                if (null != idDialog) {
                    idDialog.dismiss();
                    idDialog = null;
                }
                IdCheckActivity.startForResult(OrderSubmitActivity.this, REQUEST_ID_CHECK);
            } else if ("XG.ACTION_ID_CONFIRM".equals(action)) {
                if (null != idDialog) {
                    idDialog.dismiss();
                    idDialog = null;
                }
            } else if ("XG.ACTION_DIALOG_RIGHT".equals(action)) {
                if (limitDialog != null) {
                    limitDialog.dismiss();
                    limitDialog = null;
                }
            }
        }
    }

}
