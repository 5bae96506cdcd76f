/*
 * Shows one page in a web view: start passes the address as the "urlStr" extra, onRestoreState
 * reads it, and initViews loads it or closes the screen when it is empty. onDestroy clears and
 * releases the web view.
 */
package com.xg.gj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.alrilia.inject.BundleField;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.ui.custom.XBaseWebView;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;

public class CommonWebActivity extends BaseFragmentActivity {
	private XBaseWebView webView;
    @BundleField
    private String url;

	public static void start(Context context, String urlstring) {
		Intent intent = new Intent(context, CommonWebActivity.class);
		intent.putExtra("urlStr", urlstring);
		ActivityUtil.startActivity(context, intent);
	}

	@Override
	protected JsonModel<NetHandler> initJsonModel() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.xg_activity_web;
	}

	@Override
	public void onRestoreState(Bundle arguments) {
		if (arguments != null) {
			url = arguments.getString("urlStr");
		}
	}

	@Override
	public void initViews() {
		setImageLogo(R.drawable.xg_logo);
		webView = (XBaseWebView) findViewById(R.id.v_web);
		if(TextUtils.isEmpty(url)){
			finish();
		}else{
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				if (url.startsWith("file://")) {
					webView.loadUrl(url);
				} else {
					webView.loadUrlLater(url);
				}
			} else {
				webView.loadUrl(url);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// The toolbar's home button acts like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onDestroy() {
		// The view's own context is cleared before ViewUtils releases it.
		if(webView!=null){
			webView.clearContext();
		}

		ViewUtils.releaseWebView(webView);
		super.onDestroy();
	}


	

}
