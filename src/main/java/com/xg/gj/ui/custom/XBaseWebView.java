/*
 * Configures a WebView for in-place browsing and adds a thin horizontal progress bar as a child.
 * The bar stays at the top of the visible area while scrolling and is hidden once loading reaches
 * 100. The page-loading client sends phone links to the dialer and hands two app URL schemes to
 * the system as view intents, then finishes the hosting activity; every other URL loads in this
 * view. Both clients are inner classes that read the view's progress bar and context.
 */
package com.xg.gj.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.xg.gj.R;
import com.xg.gj.ui2.WebViewUtil;

public class XBaseWebView extends WebView {
    private ProgressBar progressBar;
    protected Context context;

    public XBaseWebView(Context context) {
        super(context);
        setup(context);
    }


    public XBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public XBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * Queues the load on the view's message queue instead of starting it now; LocalPageLoader
     * receives this view and the URL.
     */
    public void loadUrlLater(String url) {
        post(new LocalPageLoader(this, url));
    }

    private void setup(Context ctx) {
        // In a layout editor no progress bar or settings are set up, so progressBar stays null
        // there.
        if(isInEditMode()) {
            return;
        }

        context = ctx;
        progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays out its children with AbsoluteLayout parameters, so the bar's x and y can
        // later follow the scroll position.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.xg_pb_height), 0, 0));
        progressBar.setBackgroundResource(R.drawable.xg_pb_horizontal);
        addView(progressBar);

        WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        // This later cache mode replaces the LOAD_DEFAULT set above, so pages are not served from
        // the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new UrlLoadClient());

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebViewUtil.setZoomDensity(settings, getResources().getDisplayMetrics().densityDpi);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keep the progress bar pinned to the visible top edge
        AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // l and t are the new scroll offsets in content coordinates, so placing the bar there
        // keeps it at the top-left of what is on screen.
        param.x = l;
        param.y = t;
        progressBar.setLayoutParams(param);

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * With context null, set here or after detach, the dialer and app-scheme branches below throw.
     * The exception is caught and printed, and the link is not opened.
     */
    public void clearContext() {
        this.context = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.context = null;
    }

    public class UrlLoadClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never navigates on its own; ordinary URLs are loaded
         * explicitly with view.loadUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if(url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    context.startActivity(intent);
                }else if(url.startsWith("intent://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    // The hosting activity is closed right after the external app is launched,
                    // unless it is already finishing.
                    if(context instanceof Activity && !((Activity)context).isFinishing()) {
                        ((Activity)context).finish();
                    }
                }else {
                    view.loadUrl(url);
                }
            }catch(Throwable e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again and sets its progress; for
            // example, 40 fills 40 of the default maximum of 100.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

    }

}
