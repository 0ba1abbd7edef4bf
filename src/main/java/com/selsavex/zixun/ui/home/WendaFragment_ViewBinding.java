/*
 * Generated ButterKnife binding for WendaFragment: after the base binding runs, it finds the
 * drawer and recycler views by id and assigns them to the fragment, throwing if either is missing,
 * and unbind clears both once the base unbind has run.
 */
package com.selsavex.zixun.ui.home;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseHomeTabFragment_ViewBinding;

public class WendaFragment_ViewBinding<T extends WendaFragment> extends BaseHomeTabFragment_ViewBinding<T> {
  public WendaFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Takes a local reference first, so the fields can still be cleared after the base unbind.
    T target = this.target;
    super.unbind();

    target.mDrawerLayout = null;
    target.mRecyclerView = null;
  }
}
