/*
 * Application subclass whose onCreate publishes itself and its context through static fields and
 * fills the other statics from FileUtil.getProperty and the package's version name. Those fields
 * are null until onCreate has run. onCreate does not call initComponents, so logging and Fresco
 * are set up only where it is called.
 */
package com.xg.platform;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.xg.platform.util.FileUtil;
import com.xg.platform.util.LogUtil;

/**
 * 应用基类：启动时从配置文件（seagoor.properties，见FileUtil.getProperty）读入请求公共参数和地址
 */
public class BaseApplication extends Application {
	public static BaseApplication instance;
	public static Context appContext;

	/** 接口地址 */
	public static String appKey;
	public static String appType;
	/** 渠道 */
	public static String partner;
	public static String appVersion;
	public static String versionName;
	/** 日志模式：none、file或console */
	public static String logMode;
	public static String defaultUrl;
	public static String defaultShareUrl;
	public static String wxAppId;

	private static boolean inForeground;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		appKey = FileUtil.getProperty("appKey");
		appType = FileUtil.getProperty("appType");
		partner = FileUtil.getProperty("partner");
		logMode = FileUtil.getProperty("logMode");
		defaultUrl = FileUtil.getProperty("defaultUrl");
		defaultShareUrl = FileUtil.getProperty("defaultShareUrl");
		wxAppId = FileUtil.getProperty("wxAppId");
		try {
			// If the package lookup fails, versionName and appVersion both become the empty
			// string.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		appVersion = versionName;
	}

	/** 初始化日志和图片加载 */
	protected void initComponents() {
		LogUtil.initDebugMode(this);
		Fresco.initialize(this);
	}

	public static boolean isInForeground() {
		return inForeground;
	}

	public static void setInForeground(boolean foreground) {
		inForeground = foreground;
	}

	public static String getAppName(Context context) {
		// labelRes is 0 when the label is a plain string rather than a resource, and getString
		// then throws.
		return context.getString(context.getApplicationInfo().labelRes);
	}
}
