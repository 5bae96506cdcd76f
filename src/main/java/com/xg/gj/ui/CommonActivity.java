/*
 * Hosts one fragment picked by a ContentType passed as the "type" extra: startActivityWithIntent
 * puts it there, onRestoreState reads it back, and initViews builds the matching fragment.
 * Results, action-bar clicks and page tracking are forwarded to that fragment, while the activity
 * keeps no JSON model of its own.
 */
package com.xg.gj.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.SharedHttpClient;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.SeagoorApplication;
import com.xg.gj.ui.cart.CartFragment;
import com.xg.platform.ui.BaseFragment;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;

public class CommonActivity extends BaseFragmentActivity<JsonModel<NetHandler>> {
	protected final String className = getClass().getSimpleName();
	public enum ContentType {
		xg_none,xg_cart,
	}

	/**
	 * With xg_none switchFragment creates nothing, so the content area stays empty.
	 */
	private ContentType type = ContentType.xg_none;

	@Override
	public void onResume() {
		super.onResume();
		if(fragment!=null){
			SeagoorApplication.trackPage(fragment.getClass().getName());
		}
	}

	public static void startActivity(Activity launcher, ContentType content, int requestCode) {
		startActivityWithIntent(launcher,null,content,requestCode);
	}

	/**
	 * Reuses the caller's intent, so extras already on it reach the fragment as arguments; a
	 * requestCode of 0 or below starts without waiting for a result.
	 */
	public static void startActivityWithIntent(Activity launcher,Intent intent, ContentType content, int requestCode) {
		if(intent==null){
			intent = new Intent();
		}
		intent.setClass(launcher,CommonActivity.class);
		intent.putExtra("type", content);
		if(requestCode>0){
			ActivityUtil.startActivityForResult(launcher, intent,requestCode);
		}else{
			ActivityUtil.startActivity(launcher, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(fragment!=null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.xg_base;
	}

	@Override
	public void onRestoreState(Bundle bundle) {
		if (bundle != null) {
			type = (ContentType) bundle.getSerializable("type");
		}
	}
	private BaseFragment<?> fragment = null;

	protected void switchFragment() {
		// The previous fragment is detached before the next is chosen; for xg_none the field keeps
		// its old value, so that same fragment is attached again below.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragment != null) {
			ft.detach(fragment);
		}
		switch (type) {
			case xg_cart:
				fragment = new CartFragment();
				break;
			default:
				break;
		}
		if (fragment != null) {
			fragment.setActionbar(this);
			// All intent extras, including "type", become the fragment's arguments.
			Bundle arguments = getIntent().getExtras();
			if (arguments != null) {
				fragment.setArguments(arguments);
			}
			String classname = fragment.getClass().getSimpleName();
			// Add the fragment only once, tagged by its class name
			if (getSupportFragmentManager().findFragmentByTag(classname) == null) {
				ft.add(R.id.content_root, fragment, classname);
			}
			// Attach runs whether or not the fragment was just added, re-showing one detached
			// above.
			ft.attach(fragment);
			ft.commit();
		}
	}

	@Override
	public void onActionBarItem(int action) {
		super.onActionBarItem(action);
		if (fragment != null) {
			fragment.onActionBarItem(action);
		}
	}

	@Override
	public void initViews() {
		switchFragment();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected JsonModel<NetHandler> initJsonModel() {
		return null;
	}

	@Override
	public void onRefreeshComplete() {

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Gets the shared HTTP client with the application context after every resume; the
		// returned instance is not kept.
		SharedHttpClient.getInstance(getApplicationContext());
	}
}
