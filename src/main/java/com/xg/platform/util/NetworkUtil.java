/*
 * Asks the system connectivity service whether a network is connected and which kind is active; a
 * null context or a missing service counts as no network.
 */
package com.xg.platform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isNetworkConnected(Context context) {
		if (null == context) {
			return false;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info != null && info.isConnected()) {
			return true;

		}
		return false;
	}

	/** 网络类型：wifi、mobile，无网络时为none */
	public static String getNetType(Context context) {
		ConnectivityManager cm = context == null ? null : (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null) {
			return "none";
		}
		// Any active type other than Wi-Fi is reported as mobile, and an active network that is
		// not connected still gets a type, since only a null info gives none.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

}
