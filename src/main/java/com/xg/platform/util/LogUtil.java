/*
 * Central switch for debug logging: initDebugMode sets debugEnabled from BaseApplication.logMode,
 * and the wrapper methods write to Android's Log only while it is true. Until initDebugMode runs,
 * the flag stays false and these methods log nothing.
 */
package com.xg.platform.util;

import android.content.Context;
import android.util.Log;

import com.xg.platform.BaseApplication;

public final class LogUtil {
	// 记录log
	public static boolean debugEnabled = false;

	// 初始化调试模式
	public static void initDebugMode(Context context) {
		String mode = BaseApplication.logMode;

		// 无log
		if ("none".equalsIgnoreCase(mode)) {
			debugEnabled = false;

			// 文件或控制台log
		} else {
			debugEnabled = true;
			if ("file".equalsIgnoreCase(mode)) {
			}
		}
		// This line logs in every mode, since it calls Log directly.
		Log.d("LogUtil", "==debug:" + debugEnabled);
	}

	public static void initFileLog(Context context) {
		if ("file".equalsIgnoreCase(BaseApplication.logMode)) {
		}
	}

	public static void debug(String TAG, String info) {
		if (LogUtil.debugEnabled) {
			try {
				Log.d(TAG, info);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public static void error(String TAG, String info) {
		if (LogUtil.debugEnabled) {
			try {
				Log.e(TAG, info);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public static void info(String TAG, String info) {
		if (LogUtil.debugEnabled) {
			try {
				Log.i(TAG, info);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public static void verbose(String TAG, String info) {
		if (LogUtil.debugEnabled) {
			try {
				Log.v(TAG, info);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public static void verbose(String info) {
		if (LogUtil.debugEnabled) {
			try {
				verbose("LogUtil", info);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
