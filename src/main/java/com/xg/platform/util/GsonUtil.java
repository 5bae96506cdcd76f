package com.xg.platform.util;

import android.text.TextUtils;
import android.util.Log;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.net.http.NetArrayData;
import com.alrilia.net.http.NetData;

import java.util.ArrayList;

public class GsonUtil {
	private static final String TAG = "GsonUtil";

	public static <T> T fromJson(String body, com.a.a.c.a_2<T> type) {
		com.a.a.k gson = new com.a.a.k();
		T t = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				t = gson.a(body, type.b());
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					Log.d(TAG, "==后台返回数据格式错误");
				}
			}
		}
		return t;
	}
	
	public static <T> T fromJson(String body, Class<T> type) {
		com.a.a.k gson = new com.a.a.k();
		T t = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				t = gson.a(body, type);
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
			netData.setData(t);
		}
	}

	public static <T> void parseNetArrayData(NetArrayData netArrayData,
			String body, com.a.a.c.a_2<T> type) {
		com.a.a.k gson = new com.a.a.k();

		ArrayList<T> items = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				items = gson.a(body, type.b());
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
		com.a.a.k gson = new com.a.a.k();

		ArrayList<T> items = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				items = gson.a(body,
						new ListTypeToken().b());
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
