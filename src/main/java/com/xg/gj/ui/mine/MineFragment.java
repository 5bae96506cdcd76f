/*
 * Account home screen. loadData sets up the title bar, the header image and the click targets,
 * then asks MineModel for a summary. When message 30 arrives, the unpaid, unreceived and coupon
 * counters are filled in and the coupon prompt is shown or hidden. The user name is read again
 * from UserStore on each onResume, so changes saved elsewhere show on return. Clicks open the
 * order lists, coupons, about-us, address management and ID check. The settings action opens
 * SettingActivity.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.model.UserStore;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.dm.model.MineModel;
import com.xg.platform.ui.SwipeRefreshFragment;
import com.xg.platform.util.ActivityUtil;
import com.xg.platform.util.ImageUtil;

public class MineFragment extends SwipeRefreshFragment implements View.OnClickListener {

    private SimpleDraweeView headerImage;
    private TextView nameText;

    @Override
    protected JsonModel initJsonModel() {
        return createModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_mine;
    }

    /**
     * Nothing is restored here; the screen's content comes from the model and from UserStore.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
        setHomeAction(true);
        setTitle(R.string.xg_cap_home_mine);
        // The drawable id also serves as the action item id that onActionBarItem matches.
        addAction(R.drawable.xg_mine_setting, R.drawable.xg_mine_setting);

        nameText = (TextView) findViewById(R.id.tv_name);
        headerImage = (SimpleDraweeView) findViewById(R.id.iv_header);
        // The ratio is width over height; for example, a 750-pixel-wide header gets about 750 /
        // 2.0339 ≈ 369 pixels of height.
        headerImage.setAspectRatio(2.0339f);
        ImageUtil.displayResource(R.drawable.xg_mine_header_img, headerImage, R.drawable.xg_bg_logo_750);

        findViewById(R.id.v_all_order).setOnClickListener(this);
        findViewById(R.id.v_not_paid).setOnClickListener(this);
        findViewById(R.id.v_not_receive).setOnClickListener(this);
        findViewById(R.id.coupon_root).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_receive_adr).setOnClickListener(this);
        findViewById(R.id.tv_id_auth).setOnClickListener(this);
        ((MineModel) getJsonModel()).loadMineSummary(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is reloaded on every resume, not only in loadData.
        loadUserInfo();
    }

    private void loadUserInfo(){
        UserDO udo = UserStore.loadUser(getActivity());
        // If no user is stored, the name view keeps whatever text it already had.
        if(udo!=null) {
            ViewUtils.setTextOrEmpty(nameText, udo.name);
        }
    }

    protected MineModel createModel() {
        return new MineModel();
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but each view id matches at most one of them, so one click
        // opens one screen.
        final int id = v.getId();
        if (R.id.coupon_root == id) {
            ActivityUtil.startActivity(getActivity(), CouponActivity.class);
        }
        if (R.id.v_all_order == id) {
            Navigator.openMyOrders(getActivity());
        }
        if (R.id.v_not_paid == id) {
            // The unpaid shortcut opens the second tab and the not-received shortcut opens the
            // third.
            Navigator.openMyOrdersTab(getActivity(), MyOrderActivity.TAB_SECOND);
        }
        if (R.id.v_not_receive == id) {
            Navigator.openMyOrdersTab(getActivity(), MyOrderActivity.TAB_THIRD);
        }
        if (R.id.tv_contact_us == id) {
            ActivityUtil.startActivity(getActivity(), AboutUsActivity.class);
        }
        if (R.id.tv_receive_adr == id) {
            // Opens the address list in management mode.
            ReceiveAddressActivity.startAddressList(getActivity(), null, ReceiveAddressActivity.TYPE_MANAGE);

        }
        if(R.id.tv_id_auth == id){
            ActivityUtil.startActivity(getActivity(), IdCheckActivity.class);
        }
    }

    @Override
    public void onActionBarItem(int itemId) {
        // Matches the drawable id registered through addAction in loadData.
        if (R.drawable.xg_mine_setting == itemId) {
            ActivityUtil.startActivity(getActivity(), SettingActivity.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 30: {
                MineModel mm = (MineModel) getJsonModel();
                // The counters update only when a model exists.
                if (mm != null) {
                    // Each counter is passed 0 as its threshold; ViewUtils decides what a count of
                    // 0 or less leaves in the view.
                    ViewUtils.setTextIfGreaterThan((TextView) findViewById(R.id.tv_not_paid_count),
                            mm.mineSummary.unpayCount, 0);
                    ViewUtils.setTextIfGreaterThan((TextView) findViewById(R.id.tv_not_received_count),
                            mm.mineSummary.unreceiptCount, 0);
                    ViewUtils.setTextIfGreaterThan((TextView) findViewById(R.id.tv_coupon_count),
                            mm.mineSummary.couponCount, 0);
                    // The coupon prompt is visible only while the model reports no coupons.
                    findViewById(R.id.tv_to_receive_coupon).setVisibility(mm.hasCoupons() ? View.GONE : View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }
}
