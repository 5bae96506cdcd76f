/*
 * Adds or removes support-library fragments, each in its own transaction. commit() schedules the
 * change on the main thread rather than applying it at once, and it throws IllegalStateException
 * once the activity's state has been saved. addHomeFragment always targets the v_home_container
 * view.
 */
package com.xg.gj.ui2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.xg.gj.R;

/**
 * @description Fragment帮助类
 */
public class FragmentHelper {

    public void removeFragment(FragmentManager manager, Fragment fg) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(fg);
        transaction.commit();
    }

    public void addHomeFragment(FragmentManager supportFragmentManager, Fragment fg) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.v_home_container, fg);
        transaction.commit();
    }
}
