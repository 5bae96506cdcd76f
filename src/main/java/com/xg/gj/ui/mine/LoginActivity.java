/*
 * Shows one of three fragments in R.id.v_container: a login fragment, or a RegisterFragment set up
 * for sign-up or for password reset. showFragment chooses by mode, reuses a fragment already held
 * under the mode's tag, and swaps it in with one transaction. onRestoreState brings back the mode
 * and a pending phone number from saved state, and initViews shows the fragment for currentMode.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alrilia.inject.BundleField;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.platform.ui.BaseFragmentActivity;

/**
 * <br><b>文件名<b>：com.xg.gj.ui.mine.LoginActivity.java 
 * <br><b>功能描述：登录页
 */
public class LoginActivity extends BaseFragmentActivity<JsonModel<NetHandler>> implements View.OnClickListener {
	public static final int MODE_PASSWORD = 1;
	public static final int MODE_SIGN_UP = 2;
	public static final int MODE_RESET_PASSWORD = 3;

	/**
	 * Static, so the mode is shared by every instance and kept for the life of the process; a new
	 * launch opens in the last mode shown unless saved state sets it.
	 */
	@BundleField
	public static int currentMode = MODE_PASSWORD;

	private Fragment currentFragment;
	@BundleField
	private String pendingPhone;

	@Override
	protected JsonModel<NetHandler> initJsonModel() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.xg_login_activity;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			pendingPhone = savedInstanceState.getString(Navigator.EXTRA_SESSION);
			// A saved state without a mode falls back to MODE_PASSWORD.
			currentMode = savedInstanceState.getInt(Navigator.EXTRA_TYPE, MODE_PASSWORD);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Plays the slide-in animation on entry; the 0 means no animation for the outgoing screen.
		this.overridePendingTransition(R.anim.push_bottom_in_short, 0);
	}

	@Override
	public void initViews() {
		showFragment(currentMode);
		findViewById(R.id.v_container).setBackgroundResource(R.drawable.xg_login_bg);
	}

	@Override
	public void onClick(View v) {
	}

	public void showFragment(int mode) {
		currentMode = mode;
		// The tag is the mode number as a string, for example "2" for MODE_SIGN_UP, and commitFragment
		// uses the same tag. A new fragment carrying pendingPhone is built only when none is found
		// for that tag.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + mode);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (mode) {

			case MODE_PASSWORD: {
				if (fragment == null) {
					fragment = new LoginFragment();
					Bundle bundle = new Bundle();
					// pendingPhone is copied in only when the fragment is first built; a reused
					// fragment keeps its earlier arguments.
					bundle.putString(Navigator.EXTRA_SESSION, pendingPhone);
					fragment.setArguments(bundle);
				}

				if (currentFragment != fragment) {
					commitFragment(transaction, fragment, "" + mode);
				}
			}
				break;
			case MODE_SIGN_UP: {

				if (fragment == null) {
					fragment = new RegisterFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Navigator.EXTRA_SESSION, pendingPhone);
					// Sign-up and reset-password modes share RegisterFragment, which tells them apart by
					// EXTRA_TYPE. Only reset-password mode gets no pending phone.
					bundle.putInt(Navigator.EXTRA_TYPE, MODE_SIGN_UP);
					fragment.setArguments(bundle);
				}

				if (currentFragment != fragment) {
					commitFragment(transaction, fragment, "" + mode);
				}

			}
				break;
			case MODE_RESET_PASSWORD:

				if (fragment == null) {
					fragment = new RegisterFragment();
					Bundle bundle = new Bundle();
					bundle.putInt(Navigator.EXTRA_TYPE, MODE_RESET_PASSWORD);
					fragment.setArguments(bundle);
				}

				if (currentFragment != fragment) {
					commitFragment(transaction, fragment, "" + mode);
				}

				break;
		}

		// The transaction is committed even when nothing was added to it, for example for an
		// unknown mode.
		transaction.commit();
	}

	private void commitFragment(FragmentTransaction transaction, Fragment target, String tag) {
		// The animation is set before replace so that it applies to this replace.
		transaction.setCustomAnimations(R.anim.push_right_in, 0);
		transaction.replace(R.id.v_container, target, tag);
	}

	@Override
	public void onDestroy() {
		getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
		super.onDestroy();

	}
}
