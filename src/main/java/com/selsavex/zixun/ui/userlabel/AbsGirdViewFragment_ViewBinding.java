/*
 * ButterKnife binding that looks up four views in the given root when it is built and stores them
 * in the target fragment's protected fields, then clears them on unbind so the fragment no longer
 * holds the views.
 */
package com.selsavex.zixun.ui.userlabel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.SevenStarGridView;

public class AbsGirdViewFragment_ViewBinding<T extends AbsGirdViewFragment> implements Unbinder {
  protected T target;

  public AbsGirdViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class; the
    // quoted field name appears in that error.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", SevenStarGridView.class);
    target.mRemindText = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mRemindText'", TextView.class);
    target.mStyleText = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mStyleText'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mGridView = null;
    target.mRemindText = null;
    target.mStyleText = null;
    target.mButton = null;

    this.target = null;
  }
}
