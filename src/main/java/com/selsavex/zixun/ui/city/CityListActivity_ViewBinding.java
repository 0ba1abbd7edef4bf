/*
 * Looks up each bound view of a CityListActivity by id in the source view and assigns it to the
 * matching field. It also attaches click handlers that call reset and searchClick. The required
 * lookups throw when a view is missing or has the wrong type, so the layout must contain every id.
 * unbind undoes all of this and may run only once.
 */
package com.selsavex.zixun.ui.city;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.QuickSideBarView;
import com.selsavex.zixun.widget.sortlistview.ClearEditText;

public class CityListActivity_ViewBinding<T extends CityListActivity> implements Unbinder {
    protected T target;
    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View view2131296533;
    private View view2131297123;

    public CityListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mQuickSideBarView = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mQuickSideBarView'", QuickSideBarView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.side_tips, "field 'mTipsView'", TextView.class);
        target.mCityListLayout = Utils.findRequiredView(source, R.id.city_list_layout, "field 'mCityListLayout'");
        target.mSearchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        view2131296533 = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'reset'");
        target.mEmptyLayout = view2131296533;
        ((View) view2131296533).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                    target.reset();
            }
        });
        target.mSearchEmpty = Utils.findRequiredView(source, R.id.search_empty, "field 'mSearchEmpty'");
        target.mSearchResultView = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'mSearchResultView'", RecyclerView.class);
        target.mSearchKeyword = Utils.findRequiredViewAsType(source, R.id.search_keyword, "field 'mSearchKeyword'", ClearEditText.class);
        view2131297123 = Utils.findRequiredView(source, R.id.search_view, "field 'mSearch' and method 'searchClick'");
        // castView checks the view already found for the click handler against TextView instead of
        // looking it up again.
        target.mSearch = Utils.castView(view2131297123, R.id.search_view, "field 'mSearch'", TextView.class);
        ((View) view2131297123).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                    target.searchClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mQuickSideBarView = null;
        target.mTipsView = null;
        target.mCityListLayout = null;
        target.mSearchLayout = null;
        target.mEmptyLayout = null;
        target.mSearchEmpty = null;
        target.mSearchResultView = null;
        target.mSearchKeyword = null;
        target.mSearch = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the target.
        view2131296533.setOnClickListener(null);
        view2131296533 = null;
        view2131297123.setOnClickListener(null);
        view2131297123 = null;

        this.target = null;
    }
}
