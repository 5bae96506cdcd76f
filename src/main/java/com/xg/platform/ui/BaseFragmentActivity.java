/*
 * Base activity that ties a JsonModel's network callbacks, a shared message dispatcher, an
 * optional custom action bar and a progress dialog to the activity lifecycle. onCreate builds the
 * model, restores state and sets the layout, then calls initViews and then loadData. onResume
 * registers with MessageDispatcher and binds the model with the hash of getName(); onPause unbinds
 * it. Network results arrive through update, which drops any NetHandler whose resume code differs
 * from that hash and routes the rest to handleResponse or onHttpError. Every message this class
 * sends carries the same hash in arg2.
 */
package com.xg.platform.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.alrilia.inject.BundleInjector;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.MessageDispatcher;
import com.alrilia.net.http.NamedMessageHandler;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.SharedHttpClient;
import com.alrilia.net.http.model.JsonModel;
import com.umeng.analytics.MobclickAgent;
import com.xg.platform.BaseApplication;
import com.xg.platform.R;
import com.xg.platform.model.UserStore;
import com.xg.platform.ui.actionbar.ActionBar;
import com.xg.platform.ui.actionbar.ActionBarController;
import com.xg.platform.ui.custom.BackgroundDialog;
import com.xg.platform.util.AppUtil;
import com.xg.platform.util.LogUtil;
import com.xg.platform.util.ToastUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Activity基础类
 * 
 */
public abstract class BaseFragmentActivity<T extends JsonModel<NetHandler>>
		extends FragmentActivity implements NamedMessageHandler,
		ActionBarController, FragmentCallback, Observer {

	/**
	 * Simple name of the concrete subclass, returned by getName. Its hashCode is the key used for
	 * binding, for filtering in update and for message arg2, so two instances of the same class
	 * share that key.
	 */
	public final String TAG = this.getClass().getSimpleName();

	/** actionbar对象 */
	protected ActionBar actionBar;

	/** 进度条对话框 */
	private BackgroundDialog dialog;

	/** Http call back 模型类 */
	private T model;

	/**
	 * 获取JsonModel实例
	 */
	protected T getJsonModel() {
		return this.model;
	}

	/**
	 * 初始化模型类
	 * 
	 * @return
	 */
	protected abstract T initJsonModel();

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public int getStyleID() {
		return 0;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/** 弹出耗时任务进度条 */
	protected void showDialogProgress() {
		showDialogProgress(BackgroundDialog.MODE_CLEAR);
	}

	/** 弹出耗时任务进度条 */
	protected void showDialogProgress(int mode) {
		try {
			// Nothing is shown once the activity is finishing. The dialog is created on first use
			// and reused by later calls.
			if (!this.isFinishing()) {
				if (dialog == null) {
					dialog = new BackgroundDialog(this);
				}
				if (dialog != null) {
					// Only a positive mode is applied; zero or a negative value keeps whatever
					// mode the dialog already has, including one set by an earlier call.
					if (mode > 0) {
						dialog.setBackgroundMode(mode);
					}
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			}
		} catch (Throwable e) {
			// Any failure while creating or showing the dialog is only printed, so callers never
			// get an exception from this method.
			e.printStackTrace();
		}
	}

	/** 隐藏耗时任务进度条 */
	protected void hideDialogProgress() {
		// onDestroy also calls this before it drops the dialog reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);

		if (LogUtil.debugEnabled) {
			Log.i(TAG, "onCreate()");
		}

		// Fetches the shared HTTP client with the application context before the model is created;
		// the returned instance is not kept.
		SharedHttpClient.getInstance(getApplicationContext());
		// The model is built only when none exists yet, so initJsonModel runs once per instance.
		// The steps here allow it to be null, but the list subclasses call getJsonModel().bind and
		// need it non-null.
		if (getJsonModel() == null) {
			model = initJsonModel();
		}

		// When the activity is recreated, BundleInjector restores the saved fields first and
		// loadInstance runs after it. On a fresh start the intent extras, which can be null, go to
		// onRestoreState instead.
		if (savedInstanceState != null) {
			BundleInjector.restoreFromBundle(this, savedInstanceState);
			loadInstance(savedInstanceState);
		} else {
			onRestoreState(getIntent().getExtras());
		}

		// The layout must be set before the action bar and home button lookups and before
		// initViews, since all of them search this content view.
		setContentView(getLayoutId());
		if (model != null) {
			// First bind, without a resume code; onResume binds again with the name hash.
			model.bind(this);
		}
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		if (actionBar != null) {
			ImageButton homeBtn = (ImageButton) findViewById(R.id.actionbar_home_btn);
			if (homeBtn != null)
				homeBtn.setOnClickListener(new ActivityHomeButtonListener(this));
		}
		// initViews runs before loadData, so views a subclass sets up there are ready when the
		// first request is made.
		initViews();
		loadData();
	}

	/**
	 * 内容视图建好后、loadData之前调用，子类在此查找和设置视图
	 */
	public void initViews() {
	}

	/** 页面建好后加载数据；不需要加载的页面不必实现 */
	@Override
	public void loadData() {
	}

	/**
	 * 从Bundle中回复数据
	 * 
	 * @param savedInstanceState
	 */
	public void loadInstance(Bundle savedInstanceState) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Activity回收（杀死)前持久化数据
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (LogUtil.debugEnabled) {
			Log.i(TAG, "onSaveInstanceState");
		}
		super.onSaveInstanceState(outState);
		BundleInjector.saveToBundle(this, outState);
	}

	@Override
	public void onStart() {
		if (LogUtil.debugEnabled) {
			Log.i(TAG, "onStart()");
		}
		super.onStart();

	};

	@Override
	public void onResume() {
		if (LogUtil.debugEnabled) {
			Log.i(TAG, "onResume()");
		}
		super.onResume();
		// 为Activity初始化Handler
		initHandler();
		if (model != null) {
			// Rebinding with the name hash on each resume gives responses the resume code that
			// update accepts; onPause undoes it with unbind.
			model.bind(this, getName().hashCode());
		}
		// Marks the application as in the foreground. onStop and onDestroy clear the flag only
		// when AppUtil reports the app is no longer in front.
		if (!BaseApplication.isInForeground()) {
			BaseApplication.setInForeground(true);
		}
		// 友盟 统计
		MobclickAgent.onPageStart(this.TAG);
		MobclickAgent.onResume(this);
	};

	@Override
	public void onPause() {
		if (LogUtil.debugEnabled) {
			Log.i(TAG, "onPause()");
		}
		super.onPause();
		if (model != null) {
			model.unbind(this);
		}
		MobclickAgent.onPageEnd(this.TAG);
		MobclickAgent.onPause(this);
		// A progress dialog still open when the activity pauses is dismissed here.
		hideDialogProgress();
	};

	@Override
	public void onStop() {
		if (LogUtil.debugEnabled) {
			Log.i(TAG, "onStop()");
		}
		super.onStop();
		// 移除Activity管理的Handler
		removeHandler();

		if (!AppUtil.isAppOnForeground(this)) {
			BaseApplication.setInForeground(false);
		}
	};

	@Override
	public void onDestroy() {
		if (LogUtil.debugEnabled) {
			Log.i(TAG, "onDestroy()");
		}
		// Releases the content view tree, stops dispatch to this activity and releases the model.
		// Any exception in these steps is printed and teardown continues.
		try {
			View root = getWindow().getDecorView().findViewById(
					android.R.id.content);
			AppUtil.releaseView(root);
			removeHandler();
			if (model != null) {
				model.release(this);
			}
			if (!AppUtil.isAppOnForeground(this)
					&& BaseApplication.isInForeground()) {
				BaseApplication.setInForeground(false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		hideDialogProgress();
		dialog = null;
		try {
			super.onDestroy();
		} catch (Throwable e) {
		}
	};

	/** 初始化Handler */
	private void initHandler() {

		MessageDispatcher.getInstance().register(this);
	}

	/** 移除Handler */
	private void removeHandler() {
		MessageDispatcher.getInstance().unregister(this);
	}

	/**
	 * Form used for empty messages: arg1 is 0 and obj carries TAG.
	 */
	private Message obtain(final int what) {
		return obtain(what, 0, TAG);
	}

	private Message obtain(final int what, final Object obj) {
		return obtain(what, 0, obj);
	}

	/**
	 * Every message built here carries the sender's name hash in arg2. For example sendMessage(5,
	 * 200, r) yields what 5, arg1 200, obj r and arg2 getName().hashCode().
	 */
	private Message obtain(final int what, final int arg1, final Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = getName().hashCode();

		return msg;
	}

	/**
	 * 发送带参的Handler消息
	 * 
	 * @param what
	 * @param arg1
	 * @param obj
	 * @return
	 */
	public boolean sendMessage(int what, int arg1, Object obj) {
		return MessageDispatcher.getInstance().sendMessage(obtain(what, arg1, obj));
	}

	/**
	 * 发送带参的Handler消息(Object)
	 * 
	 * @param what
	 * @param obj
	 * @return
	 */
	public boolean sendMessage(final int what, final Object obj) {
		return MessageDispatcher.getInstance().sendMessage(obtain(what, obj));
	}

	/**
	 * 发送空消息
	 * 
	 * @param what
	 * @return
	 */
	public boolean sendEmptyMessage(final int what) {
		return MessageDispatcher.getInstance().sendMessage(obtain(what));
	}

	/**
	 * 发送空消息
	 * 
	 * @param what
	 * @param uptimeMillis
	 * @return
	 */
	public boolean sendEmptyMessageAtTime(final int what,
			final long uptimeMillis) {
		return MessageDispatcher.getInstance().sendMessageAtTime(obtain(what), uptimeMillis);
	}

	/**
	 * 发送空消息
	 * 
	 * @param what
	 * @param delayMillis
	 * @return
	 */
	public boolean sendEmptyMessageDelayed(final int what,
			final long delayMillis) {
		return MessageDispatcher.getInstance().sendMessageDelayed(obtain(what), delayMillis);
	}

	/** 移除Handler发送的消息(what) */
	public void removeMessages(final int what) {
		MessageDispatcher.getInstance().removeMessages(what);
	}

	/** 移除Handler的消息 */
	public void removeCallbacksAndMessages(final Object token) {
		MessageDispatcher.getInstance().removeCallbacksAndMessages(token);
	}

	/**
	 * 
	 * 处理网络请求的callback函数
	 * 
	 * @see com.alrilia.net.http.model.JsonModel
	 * @see java.util.Observable
	 * @param observable
	 *            被观察者
	 * @param data
	 *            传递过来的数据
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Updates from observables that are not a NetHandler are ignored entirely.
		if (observable instanceof NetHandler) {
			// Only a resume code equal to this activity's name hash gets through. Any other
			// NetHandler update returns here without hiding any progress.
			if (((NetHandler) observable).getResumeCode() != getName()
					.hashCode()) {
				return;
			}

			// HttpJsonResponse goes to handleResponse and Integer goes to onHttpError as its
			// request code. Other data triggers neither, but progress is still hidden.
			if (data instanceof HttpJsonResponse) {
				this.handleResponse((HttpJsonResponse) data);
			} else if (data instanceof Integer) {
				this.onHttpError(((Integer) data).intValue());
			}
			onRefreeshComplete();
		}
	}

	/**
	 * Hides both the dialog and the action bar progress bar; update calls it after every update it
	 * accepts.
	 */
	public void onRefreeshComplete() {
		hideDialogProgress();
		removeRefreshProgresBar();
	}

	/** 停止title的刷新动画 */
	public void removeRefreshProgresBar() {
		// Passes View.GONE to setProgressBarVisibility, which does nothing when the layout has no
		// action bar.
		setProgressBarVisibility(View.GONE);
	}

	private void handleResponse(HttpJsonResponse response) {
		// Branches on the server code. 0 is success; -100 is a failure that also passes null to
		// UserStore.saveUser; any other value is a plain failure. For example, code 3 with request
		// code 12 ends in onHttpFailed(12, response), which by default toasts the response
		// message.
		switch (response.getCode()) {
		case 0:
			onHttpSuccess(response.getRequestCode(), response.getCode(),
					response);
			break;
		case -100:
			onHttpFailed(response.getRequestCode(), response);
			UserStore.saveUser(this, null);
			break;
		default:
			onHttpFailed(response.getRequestCode(), response);
			break;
		}
	}

	/**
	 * 网络调用完成，默认情况下，转发到Activity的handler方法
	 * 
	 * @param response
	 * 
	 */
	public void onHttpSuccess(int requestCode, int code,
			HttpJsonResponse response) {
		// The default posts the response through MessageDispatcher, with what set to the request
		// code, arg1 to the server code (always 0 when reached from handleResponse) and obj to the
		// response.
		sendMessage(requestCode, code, response);
	}

	/**
	 * 网络调用失败（内容错误） 默认行为， toast 错误信息
	 * 
	 * @param response
	 * 
	 */
	public void onHttpFailed(int requestCode, HttpJsonResponse response) {
		// Toasts the server message; the list subclasses call this through super before clearing
		// their own progress views.
		showToast(response.getMsg());
	}

	/**
	 * 网络连接异常 默认行为， toast 网络异常提示
	 * 
	 * @param requestCode
	 * 
	 */
	public void onHttpError(int requestCode) {
		showToast("网络异常，请稍候重试");
	}

	// //////////
	// Toast操作
	// ////////////////////////////////////////////////////////////////
	public void showToast(int resId) {
		ToastUtil.showToast(BaseFragmentActivity.this, resId);
	}

	public void showToast(String msg) {
		ToastUtil.showToast(BaseFragmentActivity.this, msg);
	}

	// //////////
	// ActionBar
	// ////////////////////////////////////////////////////////////////

	/** 隐藏ActionBar */
	@Override
	public void hideActionBar() {
		// Each ActionBar method below does nothing, or returns null, when the layout has no
		// R.id.action_bar view.
		if (actionBar != null) {
			actionBar.hideActionBar();
		}
	}

	/** 设置left按钮的跳转状态 */
	@Override
	public void setHomeAction(boolean flag) {
		if (actionBar != null) {
			actionBar.setHomeAction(flag);
		}
	}

	/** 设置标题（int型） */
	@Override
	public void setTitle(int resId) {
		if (actionBar != null) {
			actionBar.setTitle(resId);
		}
	}

	/** 设置标题（String型） */
	@Override
	public void setTitle(String title) {
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	/** 设置ActionBar的图标 */
	@Override
	public void setImageLogo(int resId) {
		if (actionBar != null) {
			actionBar.setImageLogo(resId);
		}
	}

	/** 设置自定义布局view */
	@Override
	public View setMyView(int resId) {
		View v = null;
		if (actionBar != null) {
			v = actionBar.setMyView(resId);
		}
		return v;
	}

	/** 添加Action */
	@Override
	public View addAction(int id, View v) {
		View view = null;
		if (actionBar != null) {
			view = actionBar.addAction(id, v);
		}
		return view;
	}

	/**
	 * Action添加图标
	 * 
	 * @param id
	 *            , Action id
	 * @param drawableResId
	 *            , 图标
	 * @return 生成的Action对象
	 */
	@Override
	public View addAction(int id, int drawableResId) {
		View v = null;
		if (actionBar != null) {
			v = actionBar.addAction(id, drawableResId);
		}
		return v;
	}

	/**
	 * Action添加Button（带文字）
	 * 
	 * @param id
	 *            Button的action id
	 * @param textResId
	 *            , 字符串
	 * @return 生成的Button对象
	 */
	@Override
	public View addButtonAction(int id, int textResId) {
		View v = null;
		if (actionBar != null) {
			// The two-argument form passes 0 as the text colour resource.
			v = actionBar.addButtonAction(id, textResId, 0);
		}
		return v;
	}

	/**
	 * Action添加Button（带文字）
	 * 
	 * @param id
	 *            , Button的action id
	 * @param textResId
	 *            , 字符串
	 * @param textColorResId
	 *            , 文字颜色
	 * @return 生成的Button对象
	 */
	@Override
	public View addButtonAction(int id, int textResId, int textColorResId) {
		View v = null;
		if (actionBar != null) {
			v = actionBar.addButtonAction(id, textResId, textColorResId);
		}
		return v;
	}

	/** Action添加刷新按钮（带动画） */
	@Override
	public View addRefreshAction(int id, int drawableResId) {
		View v = null;
		if (actionBar != null) {
			v = actionBar.addRefreshAction(id, drawableResId);
		}
		return v;
	}

	/** ActionBar -- Progress bar 进度条设置 */
	@Override
	public void setProgressBarVisibility(int state) {
		if (actionBar != null) {
			actionBar.setProgressBarVisibility(state);
		}
	}

	/** 移除Action */
	@Override
	public void removeActionAt(int position) {
		if (actionBar != null) {
			actionBar.removeActionAt(position);
		}
	}

	/** 移除所有的Action */
	@Override
	public void removeAllActions() {
		if (actionBar != null) {
			actionBar.removeAllActions();
		}
	}

	/** 响应ActionBar中的点击事件 */
	public void onActionbarClick(View v) {
		// Home button clicks use the fixed home id. Clicks on an actionbar_item use the Integer in
		// the view's tag, so such views must carry one. Any other id is ignored.
		int id = v.getId();
		if (id == R.id.actionbar_home_btn) {
			onActionBarItem(R.id.actionbar_home_btn);
		} else if (id == R.id.actionbar_item) {
			onActionBarItem(((Integer) v.getTag()).intValue());
		}
	}

	/**
	 * 响应ActionBar中的Item事件,默认为actionbar_home_btn
	 */
	@Override
	public void onActionBarItem(int resId) {
		// By default the home id finishes the activity and every other id is ignored; subclasses
		// override this to handle their own actions.
		if (R.id.actionbar_home_btn == resId) {
			this.finish();
		}
	}
}
