package com.selsavex.zixun.ui.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.tracking.ScreenTracker;
import com.selsavex.zixun.MyApp;

/**
 * DialogFragment holding a presenter and the app tracker. onDestroy() detaches the presenter if one was
 * set and drops the tracker reference.
 */
public class PresenterFragment<P extends BasePresenter> extends DialogFragment {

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
        // Set after super, so subclasses can use model once their own onCreate() has called super.
        model = MyApp.getInstance().getTracker();
    }
}
