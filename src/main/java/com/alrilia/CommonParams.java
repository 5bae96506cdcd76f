/*
 * Builds the device and client parameters added to every request through a NetHandler, plus an
 * optional token parameter. Most values are static fields copied when the class is first loaded.
 * Only the screen size is reread, on each addCommonParams call.
 */
package com.alrilia;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alrilia.net.http.NetHandler;
import com.xg.platform.BaseApplication;
import com.xg.platform.model.UserStore;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.util.LogUtil;
import com.xg.platform.util.NetworkUtil;

public class CommonParams {
	/**
	 * regcode参数
	 */
	public static final String REG_CODE = "250";
	/**
	 * 默认regcode
	 */
	public static final String DEFAULT_REG_CODE = "250";
	/**
	 * provcode参数
	 */
	public static final String PROV_CODE = "264";
	/**
	 * oem信息
	 */
	public static final String OEM = "AM";
	/**
	 * 用户未登录时是否使用默认token
	 */
	public static boolean useDefaultToken = LogUtil.debugEnabled;
	/**
	 * 手机屏幕宽度
	 */
	public static String screenWidth = "720";
	/**
	 * Sent as the token only when no user is stored and useDefaultToken is true; see
	 * addTokenParam.
	 */
	public static String DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN";
	/**
	 * 手机屏幕高度
	 */
	public static String screenHeight = "1280";
	/**
	 * 应用类型
	 */
	public static String appType = BaseApplication.appType;
	/**
	 * 移动网络类型
	 */
	public static String netType = NetworkUtil.getNetType(BaseApplication.instance);
	/**
	 * Like appType, netType and appVersion, this is copied from BaseApplication once, at class
	 * initialisation. BaseApplication must be set up before first use, and later changes there are
	 * not seen here.
	 */
	public static String partner = BaseApplication.partner;
	/**
	 * 代表客户端版本
	 */
	public static String appVersion = BaseApplication.appVersion;
	public static String appKey = BaseApplication.appKey;

	public static final int CODE_ZERO = 0;
	public static final int CODE_NEG_ONE = -1;
	public static final int CODE_NEG_100 = -100;
	public static final int CODE_NEG_101 = -101;
	public static final int CODE_NEG_102 = -102;
	public static final int CODE_NEG_65534 = -65534;
	public static final int CODE_NEG_10001 = -10001;
	public static final int CODE_NEG_19999 = -19999;
	public static final int CODE_NEG_20001 = -20001;
	public static final int CODE_NEG_30001 = -30001;
	public static final int CODE_NEG_39999 = -39999;

	/**
	 * 通用请求参数
	 */
	public static void addCommonParams(NetHandler handler) {
		// Runs first so the screen params carry the current display size rather than the 720x1280
		// defaults.
		updateScreenSize();
		handler.putParam("screenwidth", screenWidth);
		handler.putParam("screenheight", screenHeight);
		handler.putParam("oem", OEM);
		// SDK_INT is an int API level, so it is sent as text, e.g. 30 becomes "30".
		handler.putParam("osversion", String.valueOf(Build.VERSION.SDK_INT));
		handler.putParam("apptype", appType);
		handler.putParam("nettype", netType);
		handler.putParam("regcode", REG_CODE);
		handler.putParam("provcode", PROV_CODE);
		handler.putParam("partner", partner);
		handler.putParam("appversion", appVersion);
	}

	/**
	 * 请求token
	 * 
	 * @return 是否有token
	 */
	public static boolean addTokenParam(Context context, NetHandler handler) {
		// Stays true unless there is no stored user and the default token is not allowed; in that
		// case no token param is added.
		boolean enable = true;
		UserDO udo = UserStore.loadUser(context);
		if (udo != null) {
			// A stored user always takes precedence over the default token.
			handler.putParam("token", udo.token);
		} else if (useDefaultToken) {
			handler.putParam("token", DEFAULT_TOKEN);
		} else {
			enable = false;
		}
		return enable;
	}

	/**
	 * 更新屏幕信息
	 */
	private static void updateScreenSize() {
		DisplayMetrics dm = BaseApplication.instance.getResources().getDisplayMetrics();
		// Stored as strings by concatenation, e.g. 1080 becomes "1080".
		screenWidth = dm.widthPixels + "";
		screenHeight = dm.heightPixels + "";
	}
}
