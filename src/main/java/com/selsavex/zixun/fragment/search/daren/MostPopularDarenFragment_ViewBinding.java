/*
 * Binds tvLable and tvMore of a MostPopularDarenFragment to tv_label and tv_more in the source
 * view; findRequiredViewAsType requires each view to be present. unbind clears both fields and the
 * target, and a second call throws IllegalStateException.
 */
package com.selsavex.zixun.fragment.search.daren;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class MostPopularDarenFragment_ViewBinding<T extends MostPopularDarenFragment> implements Unbinder {
  protected T target;

  public MostPopularDarenFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLable'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLable = null;
    target.tvMore = null;

    this.target = null;
  }
}
