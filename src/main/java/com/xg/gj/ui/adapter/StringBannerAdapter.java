/*
 * Shows banners whose items are image address strings, loading each page's image with the logo
 * drawable as placeholder.
 */
package com.xg.gj.ui.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xg.gj.R;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.custom.LoopViewPager;
import com.xg.platform.util.ImageUtil;

/**
 * 轮播图片适配器（条目为图片地址）
 */
public class StringBannerAdapter extends BannerPagerAdapter<String> {
    public StringBannerAdapter(Context context, LoopViewPager pager,
            DotView dotView, View.OnClickListener listener) {
        super(context, pager, dotView, listener);
    }

    @Override
    public void bindImage(SimpleDraweeView sdv, int position) {
        // Any failure, including a bad position or an error while loading, falls back to setting
        // the logo drawable directly, so a page never stays blank.
        try {
            String bannerUri = getItem(position);
            ImageUtil.display(bannerUri, sdv, R.drawable.xg_bg_logo_750);
        } catch (Throwable e) {
            sdv.setImageResource(R.drawable.xg_bg_logo_750);
        }
    }
}
