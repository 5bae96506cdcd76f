/*
 * Shows ad banners in the looping pager by loading each page's image from the imageurl of the ads
 * item at that position, with the logo drawable as placeholder.
 */
package com.xg.gj.ui.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xg.gj.R;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.custom.LoopViewPager;
import com.xg.platform.dm.beans.AdsDO;
import com.xg.platform.util.ImageUtil;

/**
 * 广告轮播图片适配器
 */
public class AdsBannerAdapter extends BannerPagerAdapter<AdsDO> {

	public AdsBannerAdapter(Context context, LoopViewPager pager,
			DotView dotView, View.OnClickListener listener) {
		super(context, pager, dotView, listener);
	}

	@Override
	public void bindImage(SimpleDraweeView sdv, int position) {
		AdsDO ads = getItem(position);
		ImageUtil.display(ads.imageurl, sdv, R.drawable.xg_bg_logo_750);
	}

}
