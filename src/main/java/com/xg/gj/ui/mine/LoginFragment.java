/*
 * Login screen inside LoginActivity. Clicks switch to the reset-password or sign-up fragment,
 * close the activity, or pass the typed name and password to LoginModel. When message 25 arrives
 * and the model has a logged user, that user is stored, the redirect target read from the saved
 * state is opened, and the activity finishes.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.DeepLink;
import com.xg.gj.common.Navigator;
import com.xg.platform.model.UserStore;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.dm.model.LoginModel;
import com.xg.platform.ui.BaseFragment;
import com.xg.platform.util.ActivityUtil;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	private String redirect;

	@Override
	protected JsonModel initJsonModel() {
		return createLoginModel();
	}

	protected LoginModel createLoginModel() {
		return new LoginModel();
	}

	@Override
	public void onClick(View v) {
		// The cast assumes the host is a LoginActivity; any other host throws a ClassCastException
		// on the first click.
		LoginActivity la = (LoginActivity) getActivity();
		final int i = v.getId();
		if (R.id.tv_forget_pwd == i) {
			la.showFragment(LoginActivity.MODE_RESET_PASSWORD);
		}
		if (R.id.tv_register == i) {
			la.showFragment(LoginActivity.MODE_SIGN_UP);
		}
		if (R.id.iv_back == i) {
			ActivityUtil.finishActivity(la);
		}
		// The raw field text goes to the model with no local check for empty input.
		if (R.id.tv_login == i) {
			((LoginModel) getJsonModel()).login(
					((EditText) findViewById(R.id.et_name)).getText()
							.toString(),
					((EditText) findViewById(R.id.et_pwd)).getText().toString());
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.xg_login_fragment;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		// With no saved state, redirect stays null and is passed to DeepLink.open in that form.
		if (savedInstanceState != null) {
			redirect = savedInstanceState
					.getString(Navigator.EXTRA_SESSION);
		}
	}

	@Override
	public void loadData() {
		// These listeners are only registered here, so clicks do nothing until loadData has run.
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 25:
			UserDO udo = ((LoginModel) getJsonModel()).getLoggedUser();
			// If the model has no logged user, nothing is saved and the screen stays open.
			if(udo!=null){
				UserStore.saveUser(getActivity(), udo);
				DeepLink.open(getActivity(), redirect);
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

}
