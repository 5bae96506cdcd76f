/*
 * Declares what a screen's action bar offers its callers: setting the title and logo, hiding the
 * bar, toggling the home button, and adding or removing action views. Most add methods return the
 * View they create so the caller can keep a handle to it. Item ids are reported through
 * onActionBarItem.
 */
package com.xg.platform.ui.actionbar;

import android.view.View;

/**
 * ActionMenu的实现接口，可动态改变title、actionBar
 */
public interface ActionBarController {

    public void setTitle(int resId);

    public void setTitle(String title);

    public void setImageLogo(int resId);
    /**
     * 隐藏ActionBar
     */
    public void hideActionBar();

    public void setHomeAction(boolean hideHomeButton);

    /**
     * 设置自定义ActionMenu
     * @param id
     */
    public View setMyView(int id);

    public View addAction(int id, int drawableId);

    public View addButtonAction(int tag, int text, int textColor);

    public View addButtonAction(int tag, int text);

    public View addAction(int id, View button);

    public View addRefreshAction(int id, int drawableId);

    public void setProgressBarVisibility(int flag);

    public void removeActionAt(int position);

    public void removeAllActions();

    public void onActionBarItem(int id);
}
