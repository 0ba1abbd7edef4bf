package com.selsavex.zixun.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.tracking.ScreenTracker;
import com.selsavex.zixun.MyApp;

/**
 * Fragment holding a presenter and the app tracker. onDestroy() detaches the presenter if one was set and
 * drops the tracker.
 */
public abstract class PresenterSupportFragment<P extends BasePresenter> extends Fragment {


    protected P presenter;

    protected ScreenTracker model;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detach();
        }
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super, so model is ready once a subclass's onCreate() has called super.
        model = MyApp.getInstance().getTracker();
    }
}
