/*
 * Copies ids from the R class of this package into constants grouped as views, layouts and styles,
 * so framework code refers to them by the same names through one class.
 */
package com.xg.platform;

/**
 * 框架类用到的资源id，与R中同名的资源相同
 */
public final class ResourceIds {

	/**
	 * Each value is read from R when the class initializes, so it equals the R field of the same
	 * name.
	 */
	public static final class ViewIds {
		public static final int action_bar = R.id.action_bar;
		public static final int actionbar_home_btn = R.id.actionbar_home_btn;
		public static final int content_root = R.id.content_root;
		public static final int footer_progress = R.id.footer_progress;
		public static final int iv_pb_bg = R.id.iv_pb_bg;
		public static final int lv = R.id.lv;
		public static final int swipe_root = R.id.swipe_root;
		public static final int tv_footer = R.id.tv_footer;
		public static final int v_progress = R.id.v_progress;
	}

	public static final class LayoutIds {
		public static final int xg_dialog_base = R.layout.xg_dialog_base;
		public static final int xg_listview_footer = R.layout.xg_listview_footer;
		public static final int xg_listview_no_more = R.layout.xg_listview_no_more;
	}

	public static final class StyleIds {
		public static final int Theme_Dialog = R.style.Theme_Dialog;
	}
}
