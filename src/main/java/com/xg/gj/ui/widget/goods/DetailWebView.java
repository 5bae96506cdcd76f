/*
 * A scroll container around an inflated layout that holds a web view and an empty-state text. bind
 * reads the goods' detail URL and, when it is present, queues it with loadUrlLater, shows the web
 * view and hides the empty text. release clears the web view's context and then passes it to
 * ViewUtils.releaseWebView, while reloadPage reloads whatever page is current.
 */
package com.xg.gj.ui.widget.goods;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.xg.gj.R;
import com.xg.gj.ui.custom.XBaseWebView;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.GoodsDO;

import java.util.Locale;

public class DetailWebView extends ScrollView implements BindableView<BaseEntry> {
    private XBaseWebView webView;
    private static final String TAG = "DetailWebView";
    private TextView emptyView;

    public DetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWebView(Context context) {
        this(context, null);
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The params are FrameLayout ones that fill the parent, with the content centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        // Inflated without a parent and added at the end, as this ScrollView's single child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.xg_detail_webview, null);
        webView = (XBaseWebView) view.findViewById(R.id.wb_detail);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        // The manufacturer is lower-cased so that the substring check ignores case.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
        // Meizu devices get an extra spacer below the header
        if (manufacturer.indexOf("meizu") >= 0) {
            view.findViewById(R.id.v_fix_spacing_header).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.v_fix_spacing_header).setVisibility(GONE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        addView(view);
    }

    @Override
    public void bind(BaseEntry entry) {
        if (entry != null) {
            // A non-GoodsDO entry makes this cast throw ClassCastException.
            setData((GoodsDO) entry);
        }
    }

    private void setData(GoodsDO data) {
        if (data != null) {
            String url = data.detail;
            // An empty URL leaves both views as they were, so a page or empty text from before
            // stays.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrlLater(url);
                webView.setVisibility(VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void release() {
        if (webView != null) {
            // The context is cleared before the web view is released, and only when it exists.
            webView.clearContext();
        }
        ViewUtils.releaseWebView(webView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }
}
