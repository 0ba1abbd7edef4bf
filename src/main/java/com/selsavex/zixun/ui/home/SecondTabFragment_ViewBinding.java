/*
 * Binds the search image of SecondTabFragment and sends its clicks to doSearch through a
 * debouncing listener. unbind reverses both and throws if called a second time.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class SecondTabFragment_ViewBinding<T extends SecondTabFragment> implements Unbinder {

    protected T target;
    private View searchClickView;

    public SecondTabFragment_ViewBinding(final T target, View source) {
        this.target = target;
        View searchView = Utils.findRequiredView(source, R.id.iv_search,
                "field 'searchBtn' and method 'doSearch'");
        // The same found view backs both the field and the click listener, and is kept so unbind
        // can remove the listener.
        target.searchBtn = Utils.castView(searchView, R.id.iv_search, "field 'searchBtn'", ImageView.class);
        searchClickView = searchView;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doSearch();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.searchBtn = null;

        searchClickView.setOnClickListener(null);
        searchClickView = null;

        this.target = null;
    }
}
