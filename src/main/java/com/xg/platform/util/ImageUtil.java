/*
 * Loads images into Fresco's SimpleDraweeView from URI strings or resource ids, with an optional
 * placeholder, and clears Fresco's memory caches. display shows only the placeholder on views of
 * other types and skips strings without an http, https, file or res prefix. A zero placeholder id
 * always means no placeholder.
 */
package com.xg.platform.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class ImageUtil {
	private static final String TAG = "ImageUtil";

	public static void display(String uri, SimpleDraweeView view) {
		display(uri, view, 0);
	}

	public static void displayResource(int resId, final ImageView imageView, int holderResId) {
		String uri = "res:///" + resId;
		display(uri, imageView, holderResId);
	}

	public static void display(String uriStr, final ImageView imageView, int holderResId) {
		if (!(imageView instanceof SimpleDraweeView)) {
			if (LogUtil.debugEnabled) {
				Log.d(TAG, "图片类型判断失败！");
			}

			if (0 != holderResId) {
				imageView.setImageResource(holderResId);
			}
			return;
		}

		// && binds tighter than ||, so this returns when the string is empty or matches none of
		// the four prefixes. A rejected string leaves the view as it was, with no placeholder set.
		if (TextUtils.isEmpty(uriStr) || !uriStr.startsWith("http://") && !uriStr.startsWith("https://")
				&& !uriStr.startsWith("file://") && !uriStr.startsWith("res://")) {
			return;
		}

		Uri uri = Uri.parse(uriStr);

		final SimpleDraweeView view = (SimpleDraweeView) imageView;
		setPlaceholder(view, holderResId);
		if (uri != null) {
			try {
				// FIT_XY stretches the image to the view bounds, ignoring aspect ratio.
				view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
				view.setImageURI(uri);
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void setPlaceholder(SimpleDraweeView view, int placeholderResId) {
		if (0 != placeholderResId) {
			try {
				view.getHierarchy().setPlaceholderImage(placeholderResId);
			} catch (Exception e) {
				if (LogUtil.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void clearMemoryCache() {
		ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
		// Only the memory caches are cleared; disk caches stay as they are.
		imagePipeline.clearMemoryCaches();
	}

}
