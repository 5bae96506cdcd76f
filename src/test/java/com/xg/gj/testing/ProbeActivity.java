/*
 * A test screen whose model and first load come from static fields, so a test must set model and
 * load before building it. It keeps the last HTTP error code for asserts.
 */
package com.xg.gj.testing;

import android.os.Bundle;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.platform.ui.BaseFragmentActivity;

import java.util.function.Consumer;

/** A bare screen of the framework: its model and first request are given by the test. */
public class ProbeActivity extends BaseFragmentActivity<JsonModel<NetHandler>> {
    public static JsonModel<NetHandler> model;
    public static Consumer<ProbeActivity> load;
    /**
     * Stays -1 until onHttpError runs; the code is recorded before the framework's own handling.
     */
    public int httpError = -1;

    @Override
    protected JsonModel<NetHandler> initJsonModel() {
        return model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_lv_loading;
    }

    @Override
    public void onRestoreState(Bundle state) {
    }

    @Override
    public void loadData() {
        load.accept(this);
    }

    @Override
    public void onHttpError(int requestCode) {
        httpError = requestCode;
        super.onHttpError(requestCode);
    }
}
