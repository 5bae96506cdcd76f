/*
 * Callback that receives a support FragmentManager once it is ready.
 */
package com.alrilia.entry.ui;

import android.support.v4.app.FragmentManager;

public interface EntryCallback {
	public void onManagerReady(FragmentManager manager);
}
