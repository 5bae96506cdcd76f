/*
 * Thin static wrappers for starting activities by class or intent, for results, and for finishing
 * them, so callers need not build the Intent themselves.
 */
package com.xg.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class ActivityUtil {

	/**
	 * 启动activity
	 * 
	 * @param context
	 * @param cls
	 */
	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 启动activity
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startActivity(Context context, Intent intent) {
		context.startActivity(intent);
	}

	/**
	 * The Intent uses the activity as its context but is launched from the fragment, so the result
	 * is delivered to the fragment's onActivityResult.
	 */
	public static void startActivityForResult(Fragment from, Activity context, Class<?> cls, int requestCode) {
		from.startActivityForResult(new Intent(context, cls), requestCode);
	}

	public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
		context.startActivityForResult(intent, requestCode);
	}

	public static void finishActivity(Activity context) {
		// A null activity is ignored instead of throwing.
		if (null != context) {
			context.finish();
		}
	}

}
