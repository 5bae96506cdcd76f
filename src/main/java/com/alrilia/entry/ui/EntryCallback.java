package com.alrilia.entry.ui;

import android.support.v4.app.y;

/**
 * Implementers receive the manager through onManagerReady.
 */
public interface EntryCallback {
	public void onManagerReady(y manager);
}
