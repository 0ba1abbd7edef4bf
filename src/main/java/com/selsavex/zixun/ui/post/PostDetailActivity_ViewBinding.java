/*
 * Connects the post-detail screen's views to fields of the target activity and hooks up four click
 * handlers. Taps on the page-index text go to showPageSheet, right_text goes to viewLouZhu, and
 * the left and right head buttons go to back and share. The constructor requires every id to exist
 * in source. unbind clears the eight fields and four listeners and may succeed only once.
 */
package com.selsavex.zixun.ui.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.CommentBar;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.PostEditButton;
import com.selsavex.zixun.widget.viewpager.JiaVTPager;

public class PostDetailActivity_ViewBinding<T extends PostDetailActivity> implements Unbinder {
  protected T target;

  private View viewViewLouZhuBtn;

  private View viewPageIndexTv;

  private View viewLeftHeadBtn;

  private View viewRightHeadBtn;

  /**
   * Each lookup is required, so a missing id throws an IllegalStateException and stops binding
   * partway through.
   */
  public PostDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFab = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mFab'", PostEditButton.class);
    target.mCommentBar = Utils.findRequiredViewAsType(source, R.id.comment_bar, "field 'mCommentBar'", CommentBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JiaVTPager.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mIndexTv'", TextView.class);
    // The container id is bound as a plain ViewGroup, so any layout class can be used for it in
    // XML.
    target.mPageContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mPageContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.text_view1, "field 'mPageIndexTv' and method 'showPageSheet'");
    target.mPageIndexTv = Utils.castView(view, R.id.text_view1, "field 'mPageIndexTv'", TextView.class);
    viewPageIndexTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPageSheet();
      }
    });
    // viewLouZhu is the only handler here that receives the clicked view; the other three take no
    // arguments.
    view = Utils.findRequiredView(source, R.id.right_text, "field 'mViewLouZhuBtn' and method 'viewLouZhu'");
    target.mViewLouZhuBtn = Utils.castView(view, R.id.right_text, "field 'mViewLouZhuBtn'", TextView.class);
    viewViewLouZhuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewLouZhu(v);
      }
    });
    // The two head buttons get listeners only; the target has no fields for them.
    view = Utils.findRequiredView(source, R.id.left_head_btn, "method 'back'");
    viewLeftHeadBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_head_btn, "method 'share'");
    viewRightHeadBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFab = null;
    target.mCommentBar = null;
    target.mViewPager = null;
    target.mLoadingView = null;
    target.mIndexTv = null;
    target.mPageContainer = null;
    target.mPageIndexTv = null;
    target.mViewLouZhuBtn = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    viewPageIndexTv.setOnClickListener(null);
    viewPageIndexTv = null;
    viewViewLouZhuBtn.setOnClickListener(null);
    viewViewLouZhuBtn = null;
    viewLeftHeadBtn.setOnClickListener(null);
    viewLeftHeadBtn = null;
    viewRightHeadBtn.setOnClickListener(null);
    viewRightHeadBtn = null;

    this.target = null;
  }
}
