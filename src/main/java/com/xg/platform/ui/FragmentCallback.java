/*
 * Hooks a fragment implements for state restore, layout and style ids, data loading and messages.
 */
package com.xg.platform.ui;

import android.os.Bundle;
import android.os.Message;

public interface FragmentCallback {
    void onRestoreState(Bundle model);

    int getLayoutId();

    void loadData();

    int getStyleID();
    void handleMessage(Message msg);
}
