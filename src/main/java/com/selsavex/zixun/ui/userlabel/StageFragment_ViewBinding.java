/*
 * ButterKnife binding for StageFragment: the constructor looks up seven views by id in the
 * inflated root and assigns them to the fragment's package-private fields. unbind sets each of
 * them back to null and drops the target. The type parameter lets the same binding serve
 * StageFragment subclasses.
 */
package com.selsavex.zixun.ui.userlabel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class StageFragment_ViewBinding<T extends StageFragment> implements Unbinder {
  protected T target;

  public StageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, naming the
    // quoted field in the error.
    target.point1 = Utils.findRequiredViewAsType(source, R.id.point1, "field 'point1'", ImageView.class);
    target.point2 = Utils.findRequiredViewAsType(source, R.id.point2, "field 'point2'", ImageView.class);
    target.point3 = Utils.findRequiredViewAsType(source, R.id.point3, "field 'point3'", ImageView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'textView2'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.point1 = null;
    target.point2 = null;
    target.point3 = null;
    target.submitBtn = null;
    target.textView1 = null;
    target.textView2 = null;
    target.recyclerView = null;

    this.target = null;
  }
}
