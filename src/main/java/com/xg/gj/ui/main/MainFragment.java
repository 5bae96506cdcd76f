/*
 * Shows the home screen as a pull-to-refresh list of today's new items, topped by a looping ad
 * banner added as a list header. Requests go through a MainModel, and results come back through
 * handleMessage: message 2 fills the paged list and message 23 fills the banner. fetchPage drives
 * paging, and hasMorePages asks the model whether more of today's items exist. Selecting a MainDO
 * row opens its topic, and the banner's auto-scroll follows the fragment's resume, pause and
 * destroy calls.
 */
package com.xg.gj.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.ui.adapter.AdsBannerAdapter;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.custom.LoopViewPager;
import com.xg.gj.ui.widget.main.MainItemView;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.AdsDO;
import com.xg.platform.dm.beans.MainDO;
import com.xg.platform.dm.model.MainModel;
import com.xg.platform.ui.PullRefreshListFragment;

import java.util.ArrayList;

public class MainFragment extends PullRefreshListFragment implements SelectionListener<BaseEntry> {

    /**
     * Width-to-height ratio of the banner; on a screen 1080 pixels wide the pager gets 1080 /
     * 1.4259 = 757.4, cut to 757 pixels high.
     */
    private static final float ASPECT_RATIO = 1.4259f;

    /**
     * Banner ads shown now; it is cleared and refilled on every ad result, so the same list object
     * is always handed to the banner adapter.
     */
    @BundleField
    private ArrayList<AdsDO> ads = new ArrayList<AdsDO>();

    private View adsBannerView;
    private RelativeLayout bannerRoot;
    private LoopViewPager bannerPager;
    private DotView dotView;
    private AdsBannerAdapter bannerAdapter;

    @Override
    protected JsonModel initJsonModel() {
        return createModel();
    }

    protected MainModel createModel() {
        return new MainModel();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_main_fragment;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected boolean hasMorePages() {
        return ((MainModel)getJsonModel()).hasMoreTodayNew();
    }

    @Override
    public void initViews() {
        super.initViews();

        setImageLogo(R.drawable.xg_logo);

        setHomeAction(true);

        // Inflated with no parent because the list view takes it as a header below.
        adsBannerView = LayoutInflater.from(getActivity()).inflate(R.layout.xg_ads_banner, null);
        bannerRoot = (RelativeLayout) adsBannerView.findViewById(R.id.pager_root);
        bannerPager = (LoopViewPager) adsBannerView.findViewById(R.id.vp_goods);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The pager fills the screen width and gets its height from ASPECT_RATIO, so the banner
        // keeps its shape on any screen.
        ViewUtils.setLayoutSize(bannerPager, dm.widthPixels, (int)(dm.widthPixels/ASPECT_RATIO));

        dotView = (DotView) adsBannerView.findViewById(R.id.ll_dots);

        bannerAdapter = new AdsBannerAdapter(getActivity(), bannerPager, dotView, new MainBannerClickListener(this));
        bannerPager.setAdapter(bannerAdapter);

        listView.addHeaderView(adsBannerView);

        adapter.setSelectionListener(this);
        ((MainModel)getJsonModel()).loadAds();
        showProgress();
    }

    @Override
    public void onHttpError(int requestCode) {
        // Only request 2 goes to base handling and ends the refresh. Every other code is ignored
        // here.
        switch(requestCode) {
            case 2:
                super.onHttpError(requestCode);
                onRefreeshComplete();
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if(null == getJsonModel()) {
            return ;
        }

        switch(msg.what) {
            // today's new list loaded
            case 2:
                // The model supplies both the loaded items and the more-pages flag; each row is
                // drawn with MainItemView.
                super.showData(((MainModel)getJsonModel()).getTodayNewList(), MainItemView.class.getName(), hasMorePages());
                break;
            // banner ads loaded
            case 23:
                ArrayList<AdsDO> loadedAds = ((MainModel)getJsonModel()).getAds();
                // Clearing first stops a repeated ad result from adding duplicates; a null result
                // leaves the banner empty.
                ads.clear();
                if(null != loadedAds) {
                    ads.addAll(loadedAds);
                }
                bannerAdapter.setItems(ads, true);
                bannerAdapter.notifyDataSetChanged();

                // With no ads, the whole banner root is hidden so the list does not start with an
                // empty space.
                if(null == ads || ads.size() <= 0) {
                    bannerRoot.setVisibility(android.view.View.GONE);
                } else {
                    bannerRoot.setVisibility(android.view.View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void fetchPage(int pageNo, int pageSize) {
        if(null != getJsonModel()) {
            ((MainModel)getJsonModel()).loadTodayNew(getActivity(), 1 == pageNo, pageNo);
        }
    }

    @Override
    public void onSelected(BaseEntry selection, boolean selected) {
        if(null == selection) {
            return;
        }
        // Only MainDO rows lead anywhere; other selections are ignored.
        if(selection instanceof MainDO) {
            MainDO mdo = (MainDO) selection;
            Navigator.openTopic(getActivity(), mdo.tid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != bannerAdapter) {
            // Restarts the banner's auto-scroll that onPause stopped; the null check covers calls
            // made before initViews has built the adapter.
            bannerAdapter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != bannerAdapter) {
            bannerAdapter.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != bannerAdapter) {
            bannerAdapter.destroy();
        }
    }
}
