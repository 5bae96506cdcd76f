/*
 * Static helpers: one reports whether WRITE_EXTERNAL_STORAGE is granted (false for a null
 * context), the other returns the external files directory, or the internal files directory when
 * that is null.
 */
package com.xg.platform.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 存储卡访问
 */
public class StorageUtil {

	/** 应用是否有权写外存储卡 */
	public static boolean isStorageAccessible(Context context) {
		return context != null && context.checkCallingOrSelfPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/** 应用在外存储卡上的目录，不可用时为内部目录 */
	public static File getStorageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}
}
