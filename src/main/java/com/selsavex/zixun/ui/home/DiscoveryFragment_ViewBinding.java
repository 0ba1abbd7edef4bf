/*
 * Extends the base web-fragment binding by binding the city label and wiring a debounced click
 * that calls switchCity. Unbind runs the base unbind first, then clears the label field and
 * detaches the listener.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseHomeWebFragment_ViewBinding;

public class DiscoveryFragment_ViewBinding<T extends DiscoveryFragment> extends BaseHomeWebFragment_ViewBinding<T> {
    private View cityTextView;

    public DiscoveryFragment_ViewBinding(final T target, View source) {
        super(target, source);


        View view = Utils.findRequiredView(source, R.id.city_text,
                "field 'mCityText' and method 'switchCity'");
        target.mCityText = Utils.castView(view, R.id.city_text, "field 'mCityText'",
                TextView.class);
        // The view is kept so that unbind can remove its click listener.
        cityTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchCity() ;
            }
        }
        );
    }

    @Override
    public void unbind() {
        // The target is captured first so it stays available after super.unbind runs.
        T target = (T) this.target;
        super.unbind();


        target.mCityText = null;

        cityTextView.setOnClickListener(null);
        cityTextView = null;
    }
}
