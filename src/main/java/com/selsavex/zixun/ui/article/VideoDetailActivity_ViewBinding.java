/*
 * Binds VideoDetailActivity's views with Butter Knife. The constructor finds each required view
 * under source, assigns it to the activity's field, and attaches debouncing click listeners that
 * call doComment, showBonusPage, doShare, collect and back. Views that have listeners are also
 * kept in private fields, so unbind can detach them. unbind nulls every bound field and listener,
 * and may be called only once.
 */
package com.selsavex.zixun.ui.article;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaVideoView;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
  protected T target;

  private View commentView;

  private View bonusView;

  private View shareView;

  private View collectView;

  private View clickContainerView;

  public VideoDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if the view is missing or of the wrong type; the quoted description is
    // used in that error message.
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'mLeftIcon'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", JiaVideoView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The view is looked up once and then cast, so the same view serves both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.text_view, "field 'mCommentTv' and method 'doComment'");
    target.mCommentTv = Utils.castView(view, R.id.text_view, "field 'mCommentTv'", TextView.class);
    commentView = view;
    // A debouncing listener suppresses rapid repeated clicks before calling doComment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doComment();
      }
    });
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mCommentCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bonus_image, "field 'mBonusIv' and method 'showBonusPage'");
    target.mBonusIv = Utils.castView(view, R.id.bonus_image, "field 'mBonusIv'", JiaSimpleDraweeView.class);
    bonusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBonusPage();
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleBar'", ViewGroup.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view, "field 'mStatusBarView'");
    view = Utils.findRequiredView(source, R.id.icon_share, "field 'mShareIcon' and method 'doShare'");
    target.mShareIcon = Utils.castView(view, R.id.icon_share, "field 'mShareIcon'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_collect, "field 'mCollectIcon' and method 'collect'");
    target.mCollectIcon = Utils.castView(view, R.id.icon_collect, "field 'mCollectIcon'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collect();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    // This view has only a click binding and no field, so it is kept here just so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.click_container, "method 'back'");
    clickContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftIcon = null;
    target.mVideoView = null;
    target.mAppBar = null;
    target.mRecyclerView = null;
    target.mCommentTv = null;
    target.mCommentCountTv = null;
    target.mBonusIv = null;
    target.mTitleBar = null;
    target.mStatusBarView = null;
    target.mShareIcon = null;
    target.mCollectIcon = null;
    target.mLoadingView = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    commentView.setOnClickListener(null);
    commentView = null;
    bonusView.setOnClickListener(null);
    bonusView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    clickContainerView.setOnClickListener(null);
    clickContainerView = null;

    // Clearing target last marks the bindings as released.
    this.target = null;
  }
}
