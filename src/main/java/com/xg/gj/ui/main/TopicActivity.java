/*
 * Shows one topic as a load-more list of goods, with the topic's HTML detail in a web view header
 * above it. The topic id is restored from saved state, and initViews asks the TopicModel for the
 * detail, while fetchPage loads goods pages for the same id. Results arrive through handleMessage:
 * message 24 fills the header and stores the topic, and message 12 fills the list. The share
 * button uses the stored topic, so sharing works only after the detail has loaded. Selecting a
 * goods row opens its detail page.
 */
package com.xg.gj.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.model.JsonModel;
import com.umeng.socialize.UMShareAPI;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.share.ShareHelper;
import com.xg.gj.ui.custom.XBaseWebView;
import com.xg.gj.ui.widget.main.TopicLineView;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.beans.TopicDetailDO;
import com.xg.platform.dm.model.TopicModel;
import com.xg.platform.ui.BaseLoadMoreActivity;

public class TopicActivity extends BaseLoadMoreActivity implements SelectionListener<BaseEntry> {

    @BundleField
    private String topicId;
    /**
     * Set when message 24 arrives; it stays null until then or if the detail fails to load, and
     * the share action checks for that.
     */
    @BundleField
    private TopicDetailDO topic;

    private View headerView;
    private XBaseWebView detailWebView;

    @Override
    protected JsonModel initJsonModel() {
        return createModel();
    }

    protected TopicModel createModel() {
        return new TopicModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_load_more;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // Only the topic id is read back here; the topic itself is fetched again by initViews.
        topicId = savedInstanceState.getString(Navigator.EXTRA_TOPIC_ID);
    }

    @Override
    protected boolean hasMorePages() {
        return ((TopicModel)getJsonModel()).hasMoreTopics();
    }

    @Override
    public void initViews() {
        super.initViews();

        setHomeAction(false);
        setTitle(getString(R.string.xg_cap_topic));
        addButtonAction(R.string.xg_cap_share, R.string.xg_cap_share);

        headerView = getLayoutInflater().inflate(R.layout.xg_topic_header, null);

        detailWebView = (XBaseWebView) headerView.findViewById(R.id.v_topic_detail);

        listView.addHeaderView(headerView);
        adapter.setSelectionListener(this);

        ((TopicModel)getJsonModel()).loadTopicDetail(topicId);
    }

    @Override
    protected void fetchPage(int pageNo, int pageSize) {
        ((TopicModel)getJsonModel()).loadTopicList(1 == pageNo, pageNo, topicId);
    }

    @Override
    public void handleMessage(Message msg) {
        // The model check comes before the base handling, so with no model no message is processed
        // at all.
        if(null == getJsonModel()) {
            return ;
        }

        super.handleMessage(msg);

        // topic detail loaded
        if(24 == msg.what) {
            topic = ((TopicModel)getJsonModel()).getTopicDetail();
            if(null != topic) {
                // The page is loaded from the topic's tophtml field; a missing topic hides the
                // header web view instead.
                detailWebView.loadUrlLater(topic.tophtml);
                detailWebView.setVisibility(android.view.View.VISIBLE);
            } else {
                detailWebView.setVisibility(View.GONE);
            }
        }

        // topic goods list loaded
        if(12 == msg.what) {
            super.showData(((TopicModel)getJsonModel()).getTopicListCmd().getItems(), TopicLineView.class.getName(), ((TopicModel)getJsonModel()).hasMoreTopics());
        }
    }

    @Override
    public void onSelected(BaseEntry selection, boolean selected) {
        if(null == selection) {
            return ;
        }

        // The intent action is checked first, so only rows that say they lead to goods details are
        // cast to GoodsDO.
        if("XG.ACTION_GOODS_DETAIL".equals(selection.getIntent().getAction())) {
            GoodsDO gdo = (GoodsDO) selection;

            Navigator.openGoodsDetail(this, gdo.tid, gdo.sku);
        }
    }

    @Override
    public void onActionBarItem(int resId) {
        super.onActionBarItem(resId);

        // Topic name serves as both title and text; nothing is shared until the topic detail has
        // arrived.
        if(R.string.xg_cap_share == resId && null != topic) {
            ShareHelper.share(this, null, topic.name, topic.name, topic.shareurl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on to the share library so it can finish share flows that used
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The web view's context is cleared before the view is released, and the share helper is
        // released last.
        if(null != detailWebView) {
            detailWebView.clearContext();
        }
        ViewUtils.releaseWebView(detailWebView);

        ShareHelper.release();
    }
}
