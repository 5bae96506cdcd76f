/*
 * Helpers for files on external storage: checking the card, finding or creating the app's seagoor
 * folder, reading config keys, saving HTML and turning a Uri into a path. getProperty looks up the
 * key in seagoor.properties on the card first and falls back to the same file in the app's assets.
 * Both reads return an empty string on any failure. getSeagoorDir supplies the folder for the
 * config lookup and for saveHtmlToFile.
 */
package com.xg.platform.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.xg.platform.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtil {
	private static final String TAG = "FileUtil";
	public static final String PROPERTIES_FILE_NAME = "seagoor.properties";

	/**
	 * 判断指定的文件是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean isFile(String filePath) {
		boolean result = false;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			// exists plus isFile rules out directories; an empty or null path returns false
			// without touching the disk.
			if (file.exists() && file.isFile()) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * SDCARD是否存
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		String sdcardState = "";
		try {
			// If the environment call throws either of the caught errors, the state stays empty
			// and the card counts as not mounted.
			sdcardState = Environment.getExternalStorageState();
		}
		catch (NullPointerException e) {
			sdcardState = "";
		}
		catch (IncompatibleClassChangeError e) {
			sdcardState = "";
		}

		// Both the mounted state and StorageUtil.isStorageAccessible must hold; the latter is
		// given BaseApplication.instance, so that instance must already be set.
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)
				&& StorageUtil
						.isStorageAccessible(BaseApplication.instance)) {
			return true;
		}

		return false;
	}

	/**
	 * 获得外存储卡上的Seagoor文件夹
	 * 
	 * @return
	 */
	public static String getSeagoorDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append(File.separator).append("seagoor");

		// The trailing separator is added only when the folder exists or was created, so callers
		// can append a file name directly; otherwise an empty string is returned.
		if (ensureDirectory(sb.toString())) {
			sb.append(File.separator);
			return sb.toString();
		}

		return "";
	}

	/**
	 * 读取配置信息，首先从SDcard中读取，若无再从asset中读取。
	 * 
	 * @param pKey
	 * @return
	 */
	public static String getProperty(String pKey) {

		String sdcardResult = getSdcardProperty(getSeagoorDir()
				+ PROPERTIES_FILE_NAME, pKey);
		// An empty value counts as missing, so a key set to an empty string on the card still
		// falls back to the assets file; a key missing from both gives an empty string.
		if (sdcardResult.equals("")) {
			return getAssetsProperty(pKey);
		}

		return sdcardResult;

	}

	/**
	 * 从Asset中读取配置信息
	 * 
	 * @param pKey
	 * @return
	 */
	public static String getAssetsProperty(String pKey) {
		String result = "";
		// try-with-resources closes the stream; any exception, including a missing asset, leaves
		// the result empty.
		try (InputStream resourceAsStream = BaseApplication.instance
					.getAssets().open(PROPERTIES_FILE_NAME)) {
			Properties prop = new Properties();
			prop.load(resourceAsStream);
			if (prop.containsKey(pKey)) {
				result = prop.get(pKey).toString();
			}
		} catch (Exception e) {
			if (LogUtil.debugEnabled) {
				LogUtil.error(TAG, "getAssetsProperties e[" + e + "]");
			}
		}
		return result;
	}

	/**
	 * 从SDcard中读取配置信息
	 * 
	 * @param filePath
	 * @param pKey
	 * @return
	 */
	private static String getSdcardProperty(String filePath, String pKey) {
		String result = "";

		// 检测文件是否存在
		if (isSdCardMounted() && isFile(filePath)) {
			try (InputStream resourceAsStream = new FileInputStream(filePath)) {
				Properties prop = new Properties();
				prop.load(resourceAsStream);
				if (prop.containsKey(pKey)) {
					result = prop.get(pKey).toString();
				}
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					LogUtil.error(TAG, "getSDcardProperties e[" + e + "]");
				}
			}
		}
		return result;

	}

	/**
	 * 保存Html内容到SD卡文件
	 * 
	 * @param htmlContent
	 * @return the saved file, or null when nothing was saved
	 */
	public static File saveHtmlToFile(Context context, String htmlContent) {
		File file = null;

		if (!TextUtils.isEmpty(htmlContent)) {
			// Always writes index.html in the seagoor folder; FileOutputStream truncates any
			// earlier copy.
			file = new File(getSeagoorDir(), "index.html");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// getBytes encodes with the platform's default charset.
				fos.write(htmlContent.getBytes());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// On failure the file is set back to null, so a null return means nothing was
				// saved.
				file = null;
			} catch (IOException e) {
				e.printStackTrace();
				file = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}

		return file;
	}

	/**
	 * find the path of a file.
	 * 
	 * @param uri
	 * @return
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;
		if (null == uri) {
			return path;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme or with the file scheme is taken as a plain filesystem path.
		if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// For content Uris the path is read from the DATA column of the first row; it stays
			// null when the query gives no cursor, no rows or no such column.
			String[] columns = { MediaStore.Files.FileColumns.DATA };
			Cursor cursor = context.getContentResolver().query(uri, columns,
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(columns[0]);
					if (columnIndex > -1) {
						path = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
		}
		if (LogUtil.debugEnabled) {
			Log.d(TAG, "==uri" + uri + "路径：" + path);
		}
		return path;
	}

	/**
	 * 判断文件夹是否存在，不存在则尝试创建
	 * 
	 * @param path
	 * @return
	 */
	public static boolean ensureDirectory(final String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File folder = new File(path);
		// Returns true when the folder already exists as a directory or mkdirs creates it; a
		// regular file at that path makes mkdirs fail, so the result is false.
		boolean result = (folder.exists() && folder.isDirectory());
		if (!result) {
			result = folder.mkdirs();
		}
		return result;
	}

}
