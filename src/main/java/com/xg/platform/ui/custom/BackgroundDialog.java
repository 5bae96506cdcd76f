/*
 * Dialog built on a shared base layout whose FrameLayout root can switch between a transparent and
 * a white background. The back key cancels it, but touches outside it do not.
 */
package com.xg.platform.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.xg.platform.ResourceIds;

public class BackgroundDialog extends Dialog {
	
	public static final int MODE_TRANSPARENT = 0;
	public static final int MODE_OPAQUE = 1;
	public static final int MODE_CLEAR = 2;
	
	private FrameLayout contentRoot;
	
	public BackgroundDialog(Context context) {
		super(context, ResourceIds.StyleIds.Theme_Dialog);
		setContentView(ResourceIds.LayoutIds.xg_dialog_base);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// setBackgroundMode relies on contentRoot, which is looked up once here.
		contentRoot = (FrameLayout)findViewById(ResourceIds.ViewIds.content_root);
	}
	
	/**
	 * 
	 * @param mode 0和2为全透明，1为白色不透明
	 */
	public void setBackgroundMode(int mode) {
		// Mode values other than the three constants leave the background unchanged.
		switch (mode) {
		case MODE_TRANSPARENT:
		case MODE_CLEAR:
			// 0xffffff has a zero alpha byte, so this is fully transparent, unlike Color.WHITE.
			contentRoot.setBackgroundColor(0xffffff);
			break;
		case MODE_OPAQUE:
			contentRoot.setBackgroundColor(Color.WHITE);
			break;
		}
	}
}
