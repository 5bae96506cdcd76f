/*
 * Wraps Gson parsing of response bodies so that empty or malformed input gives null or no change
 * instead of an exception. fromJson returns null for an empty body or a parse error. parseNetData
 * and parseNetArrayData follow the same pattern and write into the NetData or NetArrayData only
 * when parsing produced something.
 */
package com.xg.platform.util;

import android.text.TextUtils;
import android.util.Log;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.net.http.NetArrayData;
import com.alrilia.net.http.NetData;

import java.util.ArrayList;

public class GsonUtil {
	private static final String TAG = "GsonUtil";

	public static <T> T fromJson(String body, com.google.gson.reflect.TypeToken<T> type) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		T t = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				t = gson.fromJson(body, type.getType());
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					Log.d(TAG, "==后台返回数据格式错误");
				}
			}
		}
		return t;
	}
	
	public static <T> T fromJson(String body, Class<T> type) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		T t = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				t = gson.fromJson(body, type);
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					Log.d(TAG, "==后台返回数据格式错误");
				}
			}
		}
		return t;
	}

	public static <T extends BaseEntry> void parseNetData(NetData netData,
			String body, Class<T> type) {
		T t = fromJson(body, type);
		if (null != t) {
			// A null result leaves whatever data netData already held untouched.
			netData.setData(t);
		}
	}

	public static <T> void parseNetArrayData(NetArrayData netArrayData,
			String body, com.google.gson.reflect.TypeToken<T> type) {
		com.google.gson.Gson gson = new com.google.gson.Gson();

		ArrayList<T> items = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				// The result is assigned to ArrayList<T>, so the token should describe a list
				// type; the parsed items are then passed to addItems.
				items = gson.fromJson(body, type.getType());
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					Log.d(TAG, "==后台返回数据格式错误");
				}
			}
		}
		if (null != items) {
			netArrayData.addItems(items);
		}

	}
	
	@Deprecated
	public static <T> void parseNetArrayData(NetArrayData netArrayData,
			String body, Class<T> cls) {
		com.google.gson.Gson gson = new com.google.gson.Gson();

		ArrayList<T> items = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				// getParameterized builds the ArrayList-of-cls type at runtime, because a Class
				// alone carries no list element type.
				items = gson.fromJson(body, com.google.gson.reflect.TypeToken
						.getParameterized(ArrayList.class, cls).getType());
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					Log.d(TAG, "==后台返回数据格式错误");
				}
			}
		}
		if (null != items) {
			netArrayData.addItems(items);
		}

	}
}
