/*
 * Screen used for both sign-up and password reset; the mode comes from the saved state and
 * defaults to sign-up. Requesting a code and submitting both check the phone number first and then
 * call the RegisterModel method that fits the mode. Message 26 (registered) and message 28
 * (password changed) store the user from the model and switch LoginActivity back to password
 * login. Message 27 only logs how long the code stays valid.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.ui2.PhoneValidator;
import com.xg.platform.model.UserStore;
import com.xg.platform.dm.model.RegisterModel;
import com.xg.platform.ui.BaseFragment;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private TextView submitButton;
	/**
	 * Stays sign-up unless the saved state carries another type.
	 */
	private int mode = LoginActivity.MODE_SIGN_UP;

	@Override
	protected JsonModel initJsonModel() {
		return createRegisterModel();
	}

	protected RegisterModel createRegisterModel() {
		return new RegisterModel();
	}

	@Override
	public void onClick(View v) {
		final int i = v.getId();
		if (R.id.iv_back == i) {
			switchToLogin();
		}
		if (R.id.tv_login == i) {
			submitRegister();
		}

		if (R.id.tv_get_code == i) {
			requestCode();
		}
	}

	/**
	 * Both the back button and a successful submit return here to the password login fragment.
	 */
	private void switchToLogin() {
		LoginActivity la = (LoginActivity) getActivity();
		la.showFragment(LoginActivity.MODE_PASSWORD);
	}

	@Override
	public int getLayoutId() {
		return R.layout.xg_forget_pwd_fragment;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A bundle without the type key also falls back to sign-up.
			mode = savedInstanceState.getInt(Navigator.EXTRA_TYPE, LoginActivity.MODE_SIGN_UP);
		}
	}

	@Override
	public void loadData() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_get_code).setOnClickListener(this);
		submitButton = (TextView) findViewById(R.id.tv_login);
		submitButton.setOnClickListener(this);
		// Only the button label depends on the mode; the layout is the same for both flows.
		if (LoginActivity.MODE_SIGN_UP == mode) {
			submitButton.setText(R.string.xg_cap_register);
		} else {
			submitButton.setText(R.string.xg_cap_confirm_update);

		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 26:
			UserStore.saveUser(getActivity(), ((RegisterModel) getJsonModel()).getRegisteredUser());
			switchToLogin();
			break;
		case 27: {
			Log.d(TAG, "==duration:" + ((RegisterModel) getJsonModel()).getVerifyCodeLiveTime());
			break;
		}
		case 28:
			UserStore.saveUser(getActivity(), ((RegisterModel) getJsonModel()).getModifiedUser());
			switchToLogin();
			break;
		default:
			break;
		}
	}

	public void submitRegister() {
		final String loginName = ((EditText) findViewById(R.id.et_name))
				.getText().toString();
		final String fstPwd = ((EditText) findViewById(R.id.et_pwd)).getText()
				.toString();
		final String code = ((EditText) findViewById(R.id.et_code)).getText()
				.toString();

		// Checks run in order: phone, then password, then code. The first one that fails shows a
		// toast and stops; for example, a valid phone with a 3-character password never reaches
		// the code check.
		if (!isValidPhone(loginName)) {
			return;
		}

		if (!PhoneValidator.isPasswordValid(fstPwd)) {
			showToast("密码必须是6-30位字母，数字，下划线");
			return;
		}

		if (TextUtils.isEmpty(code)) {
			showToast("验证码不能为空");
			return;
		}

		// A mode that is neither sign-up nor reset, such as MODE_PASSWORD, sends nothing.
		if (LoginActivity.MODE_SIGN_UP == mode) {
			((RegisterModel) getJsonModel()).registerUser(loginName, fstPwd, code);
		} else if (LoginActivity.MODE_RESET_PASSWORD == mode) {
			((RegisterModel) getJsonModel()).modifyPassword(loginName, fstPwd, code);
		}
	}

	public void requestCode() {
		final String loginName = ((EditText) findViewById(R.id.et_name))
				.getText().toString();

		if (!isValidPhone(loginName)) {
			return;
		}

		// A code request uses the same mode choice as submitRegister, so a reset code is only sent
		// in reset mode.
		if (LoginActivity.MODE_SIGN_UP == mode) {
			((RegisterModel) getJsonModel()).sendRegisterVerifyCode(loginName);
		} else if (LoginActivity.MODE_RESET_PASSWORD == mode) {
			((RegisterModel) getJsonModel()).sendResetVerifyCode(loginName);
		}
	}

	/**
	 * The toast is shown here, so callers only need to return when this gives false.
	 */
	private boolean isValidPhone(String phone) {
		if (!PhoneValidator.isPhoneValid(phone)) {
			final String toast = getResources().getString(
					R.string.xg_cap_correct_phone_required);
			showToast(toast);
			return false;
		}
		return true;
	}
}
