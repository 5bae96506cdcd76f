/*
 * Shows a list of BaseEntry items fetched through the fragment's JSON model, in a ListView that
 * stays hidden until at least one entry has been added. loadData builds the adapter and list and
 * binds the model with a request code derived from getName().hashCode(). Later, showData refills
 * the adapter from a result list. Every HTTP outcome callback hides the progress views, so the
 * spinner clears on success, failure and error alike.
 */
package com.xg.platform.ui;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alrilia.entry.ui.EntryAdapter;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.ResourceIds;
import com.xg.platform.util.LogUtil;

import java.util.List;

public abstract class BaseListFragment<T extends JsonModel<NetHandler>> extends BaseFragment<T> {
    protected EntryAdapter adapter;
    protected ListView listView;


    @Override
    public void loadData() {
        // adapter and listView are created here rather than in a constructor, so showData and the
        // list fields can only be used after loadData has run.
        adapter = new EntryAdapter(getActivity());
        listView = (ListView) findViewById(ResourceIds.ViewIds.lv);
        listView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        // The request code is the hash of getName(), so it depends only on the fragment's name.
        getJsonModel().bind(BaseListFragment.this,getName().hashCode());
    }

    /**
     * Each of the two progress views is looked up by id and shown only if present, so a layout may
     * hold either, both or neither.
     */
    protected void showProgress() {
        View mProgressBarl = findViewById(ResourceIds.ViewIds.v_progress);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.VISIBLE);
        }

        mProgressBarl = findViewById(ResourceIds.ViewIds.iv_pb_bg);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Counterpart of showProgress, called from each HTTP callback and at the end of showData, with
     * the same tolerance for absent views.
     */
    private void hideProgress() {
        Log.d(TAG, "==hideProgress()");
        View mProgressBarl = findViewById(ResourceIds.ViewIds.v_progress);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.GONE);
            if (LogUtil.debugEnabled) {
                Log.d(TAG, "==progress: " + mProgressBarl.getVisibility());
            }
        }
        mProgressBarl = findViewById(ResourceIds.ViewIds.iv_pb_bg);
        if (mProgressBarl != null) {
            mProgressBarl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpError(int requestCode) {
        super.onHttpError(requestCode);
        hideProgress();

    }

    @Override
    public void onHttpFailed(int requestCode, HttpJsonResponse respInfo) {
        super.onHttpFailed(requestCode, respInfo);
        hideProgress();
    }

    @Override
    public void onHttpSuccess(int requestCode, int respCode, HttpJsonResponse respInfo) {
        super.onHttpSuccess(requestCode, respCode, respInfo);
        hideProgress();

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is still null if loadData never ran, hence the check.
        if (adapter != null) {
            adapter.clear();
        }
    }

    public <E extends BaseEntry> void showData(List<E> list, String viewName, boolean isObject) {
        showData(list, viewName, isObject, null);
    }

    /**
     * The adapter is cleared first, so each call replaces the shown entries. With a callback, the
     * list is handed over as is and the adapter stays empty unless the callback fills it.
     * Otherwise each entry gets viewName and is appended. An empty list leaves the ListView's
     * visibility unchanged.
     */
    public <E extends BaseEntry> void showData(List<E> list, String viewName, boolean isObject, ListResultCallback callback) {
        adapter.clear();
        if (callback != null) {
            callback.onResult(list);
        } else {
            for (E item : list) {
                item.setViewName(viewName);
                adapter.add(item);
                listView.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both branches so that a merely cleared adapter also refreshes the ListView.
        adapter.notifyDataSetChanged();
        hideProgress();
    }

}
