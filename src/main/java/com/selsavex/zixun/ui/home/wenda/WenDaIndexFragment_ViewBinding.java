/*
 * Connects the question-and-answer index fragment to its inflated layout. The constructor looks up
 * the refresh layout, the list and two text views inside source and stores them in the fragment's
 * fields. It then routes clicks on two wrapper views to toMyWenda and toAskQuestion. unbind
 * reverses all of this and may run only once per instance.
 */
package com.selsavex.zixun.ui.home.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;

public class WenDaIndexFragment_ViewBinding<T extends WenDaIndexFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener, which captures target and would otherwise keep
   * the fragment reachable from the view.
   */
  private View viewTextView1Lay;

  private View viewTextView2Lay;

  public WenDaIndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming this description, when the id is absent or the view has
    // another type, so a layout change shows up at bind time.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'textView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_view1_lay, "method 'toMyWenda'");
    viewTextView1Lay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyWenda();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view2_lay, "method 'toAskQuestion'");
    viewTextView2Lay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAskQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshLayout = null;
    target.recyclerView = null;
    target.textView1 = null;
    target.textView2 = null;

    viewTextView1Lay.setOnClickListener(null);
    viewTextView1Lay = null;
    viewTextView2Lay.setOnClickListener(null);
    viewTextView2Lay = null;

    this.target = null;
  }
}
