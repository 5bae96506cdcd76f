/*
 * Inflates xg_actionbar into itself and keeps its parts: home button, logo, title, custom slot,
 * progress view and the actions container. Callers set the title or logo, swap a custom view in
 * for the title, toggle the progress and home views, and append actions in call order. Every
 * action view gets the shared id actionbar_item, with its action id stored as an Integer tag.
 * onActionBarItem passes ids on to the hosting context.
 */
package com.xg.platform.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xg.platform.R;

/**
 * 页面自带的ActionBar：返回键、logo、标题（或自定义视图）、进度条和右侧的Action。
 * Action视图的id为actionbar_item，tag为添加时给出的action id，点击由布局中的onActionbarClick交给页面。
 */
public class ActionBar extends RelativeLayout implements ActionBarController {
	private final View homeButton;
	private final ImageView logo;
	private final TextView title;
	private final FrameLayout custom;
	private final View progress;
	private final LinearLayout actions;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view before the lookups, because findViewById searches
		// only this view's own children.
		LayoutInflater.from(context).inflate(R.layout.xg_actionbar, this, true);
		homeButton = findViewById(R.id.actionbar_home_btn);
		logo = (ImageView) findViewById(R.id.actionbar_logo);
		title = (TextView) findViewById(R.id.actionbar_title);
		custom = (FrameLayout) findViewById(R.id.actionbar_custom);
		progress = findViewById(R.id.actionbar_progress);
		actions = (LinearLayout) findViewById(R.id.actionbar_actions);
	}

	@Override
	public void setTitle(int resId) {
		title.setText(resId);
	}

	@Override
	public void setTitle(String text) {
		title.setText(text);
	}

	@Override
	public void setImageLogo(int resId) {
		logo.setImageResource(resId);
		logo.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideActionBar() {
		setVisibility(View.GONE);
	}

	/** 首页各tab为true：不显示返回键 */
	@Override
	public void setHomeAction(boolean hideHomeButton) {
		homeButton.setVisibility(hideHomeButton ? View.GONE : View.VISIBLE);
	}

	/** 用布局id指定的视图替换标题 */
	@Override
	public View setMyView(int layoutId) {
		// Clearing first makes each call replace the earlier custom view rather than stack on it;
		// nothing here shows the title again.
		custom.removeAllViews();
		title.setVisibility(View.GONE);
		// With attachToRoot true, inflate returns the root, so callers get the custom FrameLayout,
		// not the top view of the inflated layout.
		return LayoutInflater.from(getContext()).inflate(layoutId, custom, true);
	}

	@Override
	public View addAction(int id, int drawableId) {
		ImageButton item = (ImageButton) inflateItem(R.layout.xg_actionbar_item);
		item.setImageResource(drawableId);
		return addAction(id, item);
	}

	@Override
	public View addButtonAction(int id, int textId, int textColorId) {
		Button item = (Button) inflateItem(R.layout.xg_actionbar_button);
		item.setText(textId);
		// Zero means no colour resource, so the text keeps the colour from xg_actionbar_button.
		if (textColorId != 0) {
			item.setTextColor(getResources().getColor(textColorId));
		}
		return addAction(id, item);
	}

	@Override
	public View addButtonAction(int id, int textId) {
		return addButtonAction(id, textId, 0);
	}

	@Override
	public View addAction(int id, View item) {
		// Because all action views share one id, findViewById finds only the first of them; the
		// Integer tag is what tells them apart.
		item.setId(R.id.actionbar_item);
		item.setTag(Integer.valueOf(id));
		actions.addView(item);
		return item;
	}

	@Override
	public View addRefreshAction(int id, int drawableId) {
		return addAction(id, drawableId);
	}

	@Override
	public void setProgressBarVisibility(int visibility) {
		progress.setVisibility(visibility);
	}

	@Override
	public void removeActionAt(int position) {
		actions.removeViewAt(position);
	}

	@Override
	public void removeAllActions() {
		actions.removeAllViews();
	}

	/** 交给承载此ActionBar的页面 */
	@Override
	public void onActionBarItem(int id) {
		// When the context is not an ActionBarController, the id is silently dropped.
		if (getContext() instanceof ActionBarController) {
			((ActionBarController) getContext()).onActionBarItem(id);
		}
	}

	private View inflateItem(int layoutId) {
		// attachToRoot false applies the container's layout params without adding the view;
		// addAction adds it afterwards.
		return LayoutInflater.from(getContext()).inflate(layoutId, actions, false);
	}
}
