/*
 * What a presenter calls on its screen: a Context and showing or hiding progress.
 */
package com.selsavex.core.mvp;

import android.content.Context;

/**
 * The view side of a presenter.
 */
public interface BaseView {

    Context getContext();

    void showProgress();

    void hideProgress();
}
