package com.xg.gj.ui2;

import android.support.v4.app.Fragment;
import android.support.v4.app.ak;
import android.support.v4.app.y;

import com.xg.gj.R;

/**
 * @description Fragment帮助类
 */
public class FragmentHelper {

    /**
     * Each call builds its own transaction from the given manager. Nothing is kept between calls.
     */
    public void addFragment(y manager, Fragment fg) {
        ak transaction = manager.a();
        transaction.a(fg);
        transaction.i();
    }

    public void replaceHomeFragment(y supportFragmentManager, Fragment fg) {
        ak transaction = supportFragmentManager.a();
        transaction.a(R.id.v_home_container, fg);
        transaction.i();
    }
}
