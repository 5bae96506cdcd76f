/*
 * Base fragment that ties a JSON network model, a shared MessageDispatcher, a progress dialog and
 * an action bar to the fragment lifecycle. onCreateView builds the model once through the
 * subclass's initJsonModel, restores state, binds the model, inflates the layout and looks for an
 * action bar; onViewCreated then runs initViews before loadData. onResume registers with the
 * dispatcher and rebinds the model with the hash of getName() as its resume code; onPause unbinds,
 * and onStop unregisters and clears any progress display. Network results arrive through update(),
 * are filtered by that resume code and routed to success, failure or error hooks. Action-bar calls
 * go to an ActionBar found in the layout, otherwise to a controller given through setActionbar.
 */
package com.xg.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.alrilia.inject.BundleInjector;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.MessageDispatcher;
import com.alrilia.net.http.NamedMessageHandler;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.umeng.analytics.MobclickAgent;
import com.xg.platform.ResourceIds;
import com.xg.platform.model.UserStore;
import com.xg.platform.ui.actionbar.ActionBar;
import com.xg.platform.ui.actionbar.ActionBarController;
import com.xg.platform.ui.custom.BackgroundDialog;
import com.xg.platform.util.ActivityUtil;
import com.xg.platform.util.LogUtil;
import com.xg.platform.util.ToastUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Subclasses supply the model through initJsonModel and must implement onClick.
 */
public abstract class BaseFragment<T extends JsonModel<NetHandler>> extends Fragment implements NamedMessageHandler, ActionBarController, FragmentCallback, Observer {
	/**
	 * Holds the runtime simple class name, so each subclass gets its own value; getName returns
	 * it, and its hashCode is both the resume code and the arg2 of every outgoing message. Two
	 * instances of the same class share that hash.
	 */
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Created lazily by setupJsonModel and released and set to null in onDestroy.
	 */
	private T model;

	protected T getJsonModel() {
		return this.model;
	}

	@Override
	public String getName() {
		return this.TAG;
	}

	@Override
	public int getStyleID() {
		// 0 means inflate with the given inflater; any other value is used as a theme in
		// getRootView.
		return 0;
	}

	public final View findViewById(int id) {
		// Returns null for a negative id, and before the view exists or after it is gone.
		return (id < 0 || getView() == null ? null : getView().findViewById(id));
	}

	/**
	 * Empty default for subclasses to override. The fragment is registered with MessageDispatcher
	 * only from onResume until onStop.
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onAttach() name > " + getName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onCreate() > " + getName());
		}
	}

	protected void setupJsonModel() {
		// The null check makes the model survive view re-creation, for example returning from the
		// back stack with the same instance.
		if (getJsonModel() == null) {
			this.model = initJsonModel();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		setupJsonModel(); // 使用getJsonModel()前，先执行initJsonModel()初始化模型。
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onCreateView() > " + getName());
		}

		// A fresh start reads the fragment arguments; a re-created one restores the fields that
		// onSaveInstanceState wrote through BundleInjector.saveToBundle.
		if (null == savedInstanceState) {
			onRestoreState(getArguments());
		} else {
			BundleInjector.restoreFromBundle(this, savedInstanceState);
		}

		// Binds without a resume code here; onResume binds again with the name hash.
		if (this.model != null)
			this.model.bind(this);

		View view = getRootView(inflater, container);
		// The action bar is used only if the layout contains a view with this id, and that view is
		// cast to ActionBar. Its home button, if present, gets a HomeButtonListener.
		View aView = view.findViewById(ResourceIds.ViewIds.action_bar);
		if (aView != null) {
			actionbar = (ActionBar) aView;
			ImageButton buttonView = (ImageButton) view
					.findViewById(ResourceIds.ViewIds.actionbar_home_btn);
			if (buttonView != null) {
				buttonView.setOnClickListener(new HomeButtonListener(this));
			}
		}
		return view;
	}

	protected View getRootView(LayoutInflater inflater, ViewGroup container) {
		View localView = null;
		// With a theme, the layout is inflated through a themed clone of the inflater with a null
		// root, so the container's layout params are not applied. Any Throwable falls back to
		// plain inflation.
		if (getStyleID() == 0) {
			localView = inflater.inflate(getLayoutId(), container, false);
		} else {
			try {
				Context wrappedContext = new ContextThemeWrapper(getActivity(),
						getStyleID());
				localView = inflater.cloneInContext(wrappedContext).inflate(
						getLayoutId(), null, false);
			} catch (Throwable e) {
				localView = inflater.inflate(getLayoutId(), container, false);
			}
		}

		return localView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onViewCreated > " + getName());
		}
		// initViews runs first so loadData can rely on the views being set up.
		initViews();
		loadData();
	}

	/**
	 * 视图建好后、loadData之前调用，子类在此查找和设置视图
	 */
	public void initViews() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onActivityCreated() > " + getName());
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		BundleInjector.saveToBundle(this, outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onActivityResult [" + requestCode + ","
					+ resultCode + "," + data + "]");
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onStart() > " + getName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onResume(); model >" + model + " > " + getName());
		}
		// Registers with the dispatcher before the model is bound, so this handler is in place
		// when results come in.
		initHandler();
		if (this.model != null)
			this.model.bind(this, getName().hashCode());

		// Paired with onPageEnd in onPause, both keyed by TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onPause > " + getName());
		}
		// Undoes the bind calls made in onCreateView and onResume.
		if (this.model != null) {
			this.model.unbind(this);
		}
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onStop() > " + getName());
		}
		removeHandler();
		// Hides the dialog and the action-bar progress bar so no spinner stays up after the
		// fragment stops.
		onRefreeshComplete();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onDestroyView() > " + getName());
		}
	}

	@Override
	public void onDestroy() {
		// Any Throwable from super.onDestroy or model release is swallowed, so the dialog cleanup
		// below still runs.
		try {
			super.onDestroy();
			if (LogUtil.debugEnabled) {
				Log.e(this.TAG, "onDestroy() > " + getName());
			}
			if (null != this.model) {
				this.model.release(this);
				this.model = null;
			}
		} catch (Throwable th) {
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Created on first show and reused by later calls.
	 */
	private BackgroundDialog dialog;

	protected void showDialogProgress() {
		showDialogProgress(BackgroundDialog.MODE_CLEAR);
	}

	protected void showDialogProgress(int mode) {
		// Does nothing without an activity, while it is finishing, or while this fragment is
		// hidden.
		if (getActivity() == null || getActivity().isFinishing() || isHidden()) {
			return;
		}
		try {
			if (dialog == null) {
				dialog = new BackgroundDialog(getActivity());
			}
			// A negative mode keeps the dialog's current background; the no-argument overload
			// passes MODE_CLEAR.
			if (mode >= 0) {
				dialog.setBackgroundMode(mode);
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	protected void hideDialogProgress() {
		// Unlike showDialogProgress, this does not check isHidden, so it can dismiss while hidden.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (LogUtil.debugEnabled) {
			Log.e(this.TAG, "onDetach(); name > " + getName());
		}
	}

	/*************** handler ***********************/

	private void initHandler() {
		MessageDispatcher.getInstance().register(this);
	}

	private void removeHandler() {
		MessageDispatcher.getInstance().unregister(this);
	}

	private Message obtain(int what) {
		return obtain(what, 0, this.TAG);
	}

	private Message obtain(int what, Object obj) {
		return obtain(what, 0, obj);
	}

	/**
	 * Every message carries the name hash in arg2. The shorter overloads set arg1 to 0, and the
	 * one-argument form puts TAG in obj: sendEmptyMessage(5) gives what 5, arg1 0, obj TAG, arg2
	 * getName().hashCode().
	 */
	private Message obtain(int what, int arg1, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = getName().hashCode();
		return msg;
	}

	public boolean sendMessage(int what, int arg1, Object obj) {
		return MessageDispatcher.getInstance().sendMessage(
				obtain(what, arg1, obj));
	}

	public boolean sendMessage(int what, Object obj) {
		return MessageDispatcher.getInstance().sendMessage(obtain(what, obj));
	}

	public boolean sendEmptyMessage(int what) {
		return MessageDispatcher.getInstance().sendMessage(obtain(what));
	}

	public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
		return MessageDispatcher.getInstance().sendMessageAtTime(obtain(what),
				uptimeMillis);
	}

	public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return MessageDispatcher.getInstance().sendMessageDelayed(
				obtain(what), delayMillis);
	}

	/**
	 * Only the what code is passed; the name hash in arg2 plays no part in this call.
	 */
	public void removeMessages(int what) {
		MessageDispatcher.getInstance().removeMessages(what);
	}

	public void removeCallbacksAndMessages(Object obj) {
		MessageDispatcher.getInstance().removeCallbacksAndMessages(obj);
	}

	/**
	 * Called at most once per model lifetime, from setupJsonModel. A null result skips every bind,
	 * unbind and release step.
	 */
	protected abstract T initJsonModel();

	public void hideKeyboard() {
		// Assumes an attached activity; does nothing when no view has focus.
		InputMethodManager inputMgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null && getActivity().getCurrentFocus() != null)
			inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	protected void showToast(int resid) {
		ToastUtil.showToast(getActivity(), resid);
	}

	protected void showToast(String text) {
		ToastUtil.showToast(getActivity(), text);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Accepts only NetHandler observables whose resume code equals this fragment's name hash.
		boolean isUpdataResume = observable instanceof NetHandler
				&& (((NetHandler) observable).getResumeCode() == getName()
						.hashCode());

		if (!isUpdataResume)
			return;
		if (LogUtil.debugEnabled) {
			Log.d(this.TAG, "==update();" + data);
		}
		// A response object goes to handleResponse, and an Integer is passed to onHttpError as the
		// request code. Any other data only ends the refresh. onRefreeshComplete runs for every
		// accepted notification.
		if (data instanceof HttpJsonResponse) {
			handleResponse((HttpJsonResponse) data);
		} else if (data instanceof Integer) {
			onHttpError((Integer) data);
		}
		onRefreeshComplete();
	}

	public void onRefreeshComplete() {
		hideDialogProgress();
		removeRefreshProgresBar();
	}

	public void removeRefreshProgresBar() {
		setProgressBarVisibility(View.GONE);
	}

	private void handleResponse(HttpJsonResponse response) {
		// Code 0 is success; -100 reports the failure and then clears the saved user by storing
		// null; any other code is a plain failure.
		switch (response.getCode()) {
		case 0:
			onHttpSuccess(response.getRequestCode(), response.getCode(),
					response);
			break;
		case -100:// 清除已保存的用户

			onHttpFailed(response.getRequestCode(), response);
			UserStore.saveUser(this.getActivity(), null);
			break;
		default:
			onHttpFailed(response.getRequestCode(), response);
			break;
		}
	}

	public void onHttpSuccess(int requestCode, int code,
			HttpJsonResponse response) {
		// Re-posts the response through the dispatcher: request code 12 gives what 12, arg1 0 (the
		// success code), obj the response, arg2 the name hash.
		sendMessage(requestCode, code, response);
	}

	public void onHttpFailed(int requestCode, HttpJsonResponse response) {
		// Default failure handling shows the server message as a toast.
		showToast(response.getMsg());
	}

	public void onHttpError(int requestCode) {
		showToast("网络异常，请稍候重试");
	}

	/**
	 * Set from outside through setActionbar and used only when the layout has no ActionBar view.
	 */
	private ActionBarController actionbarInterface;
	/**
	 * Found in onCreateView; when non-null it takes precedence in every delegating method below.
	 */
	protected ActionBar actionbar;

	public void setActionbar(ActionBarController actionbar) {
		this.actionbarInterface = actionbar;
	}

	@Override
	public void hideActionBar() {
		// Each action-bar method follows this order: the layout's ActionBar, else the external
		// controller, else nothing.
		if (actionbar != null)
			actionbar.hideActionBar();
		else if (actionbarInterface != null)
			actionbarInterface.hideActionBar();
	}

	@Override
	public void setHomeAction(boolean hideHomeButton) {
		if (actionbar != null)
			actionbar.setHomeAction(hideHomeButton);
		else if (actionbarInterface != null)
			actionbarInterface.setHomeAction(hideHomeButton);
	}

	@Override
	public void setTitle(int resid) {
		if (actionbar != null)
			actionbar.setTitle(resid);
		else if (actionbarInterface != null)
			actionbarInterface.setTitle(resid);
	}

	@Override
	public void setTitle(String title) {
		if (actionbar != null)
			actionbar.setTitle(title);
		else if (actionbarInterface != null)
			actionbarInterface.setTitle(title);
	}

	@Override
	public void setImageLogo(int resid) {
		if (actionbar != null)
			actionbar.setImageLogo(resid);
		else if (actionbarInterface != null)
			actionbarInterface.setImageLogo(resid);
	}

	@Override
	public View setMyView(int resid) {
		if (actionbar != null)
			return actionbar.setMyView(resid);
		else if (actionbarInterface != null)
			return actionbarInterface.setMyView(resid);
		// Returns null when neither target is present.
		return null;
	}

	@Override
	public View addAction(int action_id, int resid) {
		View view = null;
		if (actionbar != null)
			view = actionbar.addAction(action_id, resid);
		else if (actionbarInterface != null)
			view = actionbarInterface.addAction(action_id, resid);
		// Gets the click listener only when a view came back, since setOnActionItemClick skips
		// null.
		setOnActionItemClick(view);
		return view;
	}

	@Override
	public View addAction(int action_id, View view) {
		// Returns the passed view and attaches the click listener even when neither target exists
		// to add it.
		if (actionbar != null)
			actionbar.addAction(action_id, view);
		else if (actionbarInterface != null)
			actionbarInterface.addAction(action_id, view);
		setOnActionItemClick(view);
		return view;
	}

	@Override
	public View addButtonAction(int action_id, int resid, int textColorId) {
		View view = null;
		if (actionbar != null)
			view = actionbar.addButtonAction(action_id, resid, textColorId);
		else if (actionbarInterface != null)
			view = actionbarInterface.addButtonAction(action_id, resid, textColorId);
		setOnActionItemClick(view);
		return view;
	}

	@Override
	public View addButtonAction(int action_id, int resid) {
		View view = null;
		// The two-argument form always passes a text color of 0.
		if (actionbar != null)
			view = actionbar.addButtonAction(action_id, resid, 0);
		else if (actionbarInterface != null)
			view = actionbarInterface.addButtonAction(action_id, resid, 0);
		setOnActionItemClick(view);
		return view;
	}

	@Override
	public View addRefreshAction(int action_id, int resid) {
		View view = null;
		if (actionbar != null)
			view = actionbar.addRefreshAction(action_id, resid);
		else if (actionbarInterface != null)
			view = actionbarInterface.addRefreshAction(action_id, resid);
		setOnActionItemClick(view);
		return view;
	}

	@Override
	public void removeActionAt(int position) {
		if (actionbar != null)
			actionbar.removeActionAt(position);
		else if (actionbarInterface != null)
			actionbarInterface.removeActionAt(position);
	}

	@Override
	public void removeAllActions() {
		if (actionbar != null)
			actionbar.removeAllActions();
		else if (actionbarInterface != null)
			actionbarInterface.removeAllActions();
	}

	@Override
	public void setProgressBarVisibility(int visible) {
		if (actionbar != null)
			actionbar.setProgressBarVisibility(visible);
		else if (actionbarInterface != null)
			actionbarInterface.setProgressBarVisibility(visible);
	}

	/**
	 * Routes clicks on added action items back through ActionItemClickListener.
	 */
	private void setOnActionItemClick(View view) {
		if (view != null) {
			view.setOnClickListener(new ActionItemClickListener(this));
		}
	}

	@Override
	public void onActionBarItem(int id) {
		if (LogUtil.debugEnabled) {
			Log.d(this.TAG, "== FRAGMENT ACTION :" + id);
		}
		// Only the home button id is handled here, by finishing the host activity; subclasses
		// override this to handle other ids.
		if (ResourceIds.ViewIds.actionbar_home_btn == id) {
			ActivityUtil.finishActivity(this.getActivity());
		}
	}

	public abstract void onClick(View view);
}
