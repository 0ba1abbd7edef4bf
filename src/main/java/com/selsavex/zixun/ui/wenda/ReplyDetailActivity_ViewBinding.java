/*
 * Connects the activity's six annotated view fields to the views with matching ids in the layout,
 * and fails at bind time if a required view is missing or has the wrong type. unbind clears those
 * fields and the held target, so a second unbind throws IllegalStateException.
 */
package com.selsavex.zixun.ui.wenda;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.viewpager.BounceViewPager;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;

public class ReplyDetailActivity_ViewBinding<T extends ReplyDetailActivity> implements Unbinder {
  protected T target;

  public ReplyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mGuidePage and mQuestionTitleContainer are taken as plain View; the other four are cast to
    // their declared types.
    target.mGuidePage = Utils.findRequiredView(source, R.id.guide_page, "field 'mGuidePage'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mQuestionTitle = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mQuestionTitle'", TextView.class);
    target.mReplyCount = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mReplyCount'", TextView.class);
    target.mQuestionTitleContainer = Utils.findRequiredView(source, R.id.linear_layout1, "field 'mQuestionTitleContainer'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", BounceViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGuidePage = null;
    target.mLoadingView = null;
    target.mQuestionTitle = null;
    target.mReplyCount = null;
    target.mQuestionTitleContainer = null;
    target.mViewPager = null;

    this.target = null;
  }
}
