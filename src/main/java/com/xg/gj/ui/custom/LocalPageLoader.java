package com.xg.gj.ui.custom;

import com.xg.gj.ui2.WebViewUtil;

import java.io.File;

class LocalPageLoader implements Runnable {

    final XBaseWebView webView;
    final String url;

    LocalPageLoader(XBaseWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {

        File html = WebViewUtil.createHtmlFile(webView.getContext(), url);
        if (null != html) {
            try {
                // An exception here is only printed; the fallback loader is not tried.
                webView.loadUrl("file://" + html.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WebViewUtil.loadHtmlWithImageFit(url, webView);
        }
    }
}
