/*
 * Binds the question screen's views and click handlers to its fields and methods. The base binding
 * runs first; then the list and the three buttons are looked up as required views of the expected
 * types, and each button's click calls its handler through a debouncing listener. unbind clears
 * the fields and detaches the listeners.
 */
package com.selsavex.zixun.ui.qa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class QADetailActivity_ViewBinding<T extends QADetailActivity> extends BaseQAActivity_ViewBinding<T> {
    private View collectClickView;
    private View shareClickView;
    private View answerClickView;

    public QADetailActivity_ViewBinding(final T target, View source) {
        // The base class binding runs before the fields declared by the question screen are
        // filled.
        super(target, source);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button1, "field 'mCollectBtn' and method 'collectClick'");
        target.mCollectBtn = Utils.castView(view, R.id.button1, "field 'mCollectBtn'", TextView.class);
        // The clicked view is kept so unbind can detach its listener later.
        collectClickView = view;
        // The debouncing listener ignores rapid repeat taps, so one burst of clicks calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.collectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button2, "field 'mShareBtn' and method 'share'");
        target.mShareBtn = Utils.castView(view, R.id.button2, "field 'mShareBtn'", TextView.class);
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.click_container, "field 'mAnswerBtn' and method 'answer'");
        target.mAnswerBtn = Utils.castView(view, R.id.click_container, "field 'mAnswerBtn'", ViewGroup.class);
        answerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.answer();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before the base unbind, so the lines below use that
        // reference whatever the base unbind does with the field.
        T target = this.target;

        super.unbind();
        target.mRecyclerView = null;
        target.mCollectBtn = null;
        target.mShareBtn = null;
        target.mAnswerBtn = null;
        // Removing the listeners stops the views from holding the screen through their click
        // handlers.
        collectClickView.setOnClickListener(null);
        collectClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        answerClickView.setOnClickListener(null);
        answerClickView = null;
    }
}
