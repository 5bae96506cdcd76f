/*
 * Holds one advertisement's type string, image URL, linked content and Android Uri, and defines
 * the int type constants used with it.
 */
package com.xg.platform.dm.beans;

import android.net.Uri;

import com.alrilia.entry.model.BaseEntry;

public class AdsDO extends BaseEntry {
	public static final int TYPE_HYPERLINK = 0;
	public static final int TYPE_TOPIC = 1;
	public static final int TYPE_TOPIC_SKU = 2;
	public static final int TYPE_COUPON = 7;
	public static final int TYPE_ALL_ORDER = 9;
	public String type;
	public String imageurl;
	public ContentDO content;
	public Uri uri;
}
