/*
 * Keeps a presenter and the app-wide screen tracker for support fragments. onCreate fetches the
 * tracker from MyApp after super. onDestroy detaches any presenter a subclass set and clears the
 * tracker reference.
 */
package com.selsavex.zixun.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.tracking.ScreenTracker;
import com.selsavex.zixun.MyApp;

/**
 * 封装一个带有presenter的fragment，同时，加上了tracker
 */

public abstract class BasePresenterFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    protected ScreenTracker tracker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is never assigned here; subclasses set it, and a null one is skipped.
        if (null != presenter) {
            presenter.detach();
        }
        if (tracker != null) {
            tracker = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super first can use tracker, for example to start screen tracking.
        tracker = MyApp.getInstance().getTracker();
    }
}
