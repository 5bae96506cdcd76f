/*
 * Shows a static About Us screen with three links that open fixed web pages in the app's web
 * activity, plus a line giving the app version. It sends no network requests.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.ui.CommonWebActivity;
import com.xg.platform.BaseApplication;
import com.xg.platform.ui.BaseFragmentActivity;

public class AboutUsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView aboutView;
    private TextView supplierView;
    private TextView contactUsView;
    private TextView versionView;

    /**
     * No model is created, because this screen loads nothing from the network.
     */
    @Override
    protected JsonModel<NetHandler> initJsonModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_about_us;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        setTitle(R.string.xg_cap_about_us);

        aboutView = (TextView) findViewById(R.id.tv_about_seagoor);
        aboutView.setOnClickListener(this);

        supplierView = (TextView) findViewById(R.id.tv_supplier);
        supplierView.setOnClickListener(this);

        contactUsView = (TextView) findViewById(R.id.tv_contact_us);
        contactUsView.setOnClickListener(this);

        versionView = (TextView) findViewById(R.id.tv_version);
        versionView.setText(buildVersionText());
    }

    /**
     * For versionName "2.1.0" this gives "android v2.1.0 release".
     */
    private String buildVersionText() {
        return "android v" + BaseApplication.versionName + " release";
    }

    @Override
    public void onClick(View view) {
        // Each link id opens its own page; clicks from any other view are ignored.
        switch(view.getId()) {
            case R.id.tv_about_seagoor:
                CommonWebActivity.start(this, "http://m.shop.example/about.html?type=1");
                break;
            case R.id.tv_supplier:
                CommonWebActivity.start(this, "http://m.shop.example/cooperation.html?type=1");
                break;
            case R.id.tv_contact_us:
                CommonWebActivity.start(this, "http://m.shop.example/contact_us.html?type=1");
                break;
            default:
                break;
        }
    }
}
