/*
 * Handles taps on banner pages by opening the ad in the fragment's host activity; each clicked
 * view must carry an AdsDO as its tag, or the cast throws.
 */
package com.xg.gj.ui.main;

import android.view.View;

import com.xg.gj.common.Navigator;
import com.xg.platform.dm.beans.AdsDO;

class MainBannerClickListener implements View.OnClickListener {

    final MainFragment fragment;

    MainBannerClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AdsDO ads = (AdsDO) view.getTag();
        Navigator.openAd(fragment.getActivity(), ads);
    }
}
