/*
 * Base for pager adapters whose page object is the page view itself, so a view matches its object
 * by identity and is removed from the container when destroyed.
 */
package com.xg.gj.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述: 所有PageAdapter基类
 *   
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }   
}
