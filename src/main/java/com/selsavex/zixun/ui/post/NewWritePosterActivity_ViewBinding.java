/*
 * Connects the views of the post-writing screen's layout to fields of the target activity. The
 * constructor looks up each view by id in source and casts it to the field's type. It routes
 * clicks from thirteen views to onViewClicked and from one more to toLocationList. For each
 * clickable view it keeps the plain View in a private field so that unbind can detach the listener
 * later. unbind nulls every target field, clears all fourteen listeners and drops the target, and
 * it may succeed only once after the constructor has finished.
 */
package com.selsavex.zixun.ui.post;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.component.LocationView;

/**
 * The type parameter lets any subclass of NewWritePosterActivity be bound, provided it still has
 * the fields and methods named below.
 */
public class NewWritePosterActivity_ViewBinding<T extends NewWritePosterActivity> implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Each private View field below holds a clickable view only so unbind can remove its listener.
   * None of them is read anywhere else.
   */
  private View viewHeadeRightPreview;

  private View viewHeadeRightImg;

  private View viewRecycleView;

  private View viewLyLink;

  private View viewRelativeLayout;

  private View viewImgChooseImg;

  private View viewImgLine;

  private View viewImgVote;

  private View viewImgKeyBoardStatus;

  private View viewCancelBtn;

  private View viewRlVote;

  private View viewImgDel;

  private View viewImgDelLine;

  private View viewTvLocation;

  /**
   * source is the root searched for every id. Each lookup is required: if the layout lacks an id,
   * ButterKnife throws an IllegalStateException that quotes the description string. Binding then
   * stops, and the fields set before it stay set.
   */
  public NewWritePosterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeadeTitleText = Utils.findRequiredViewAsType(source, R.id.heade_title_text, "field 'mHeadeTitleText'", TextView.class);
    target.mHeadeRightText = Utils.findRequiredViewAsType(source, R.id.heade_right_text, "field 'mHeadeRightText'", TextView.class);
    // For clickable views the lookup is split into findRequiredView and castView. The same View
    // object can then be stored typed on the target and untyped here for unbind.
    view = Utils.findRequiredView(source, R.id.heade_right_preview, "field 'mHeadeRightPreview' and method 'onViewClicked'");
    target.mHeadeRightPreview = Utils.castView(view, R.id.heade_right_preview, "field 'mHeadeRightPreview'", TextView.class);
    viewHeadeRightPreview = view;
    // All thirteen listeners in this constructor pass the clicked view to onViewClicked, so that
    // single method must tell them apart by id. The ButterKnife debouncing listener drops a repeat
    // click that arrives before the previous one has finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.heade_right_img, "field 'mHeadeRightImg' and method 'onViewClicked'");
    target.mHeadeRightImg = Utils.castView(view, R.id.heade_right_img, "field 'mHeadeRightImg'", TextView.class);
    viewHeadeRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    // The listener goes on the RecyclerView itself, not on its items. Taps that an item view
    // consumes therefore never reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.recycle_view, "field 'mRecycleView' and method 'onViewClicked'");
    target.mRecycleView = Utils.castView(view, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    viewRecycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mTextView2'", TextView.class);
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.text_view3, "field 'mTextView3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_link, "field 'mLyLink' and method 'onViewClicked'");
    target.mLyLink = Utils.castView(view, R.id.rl_link, "field 'mLyLink'", RelativeLayout.class);
    viewLyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", NestedScrollView.class);
    target.mLyTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mLyTopbar'", RelativeLayout.class);
    // The field name and the id differ here: mTvLink is bound to text_view4. Renaming either side
    // means changing this line.
    target.mTvLink = Utils.findRequiredViewAsType(source, R.id.text_view4, "field 'mTvLink'", TextView.class);
    target.mTvSavedDraft = Utils.findRequiredViewAsType(source, R.id.saved_draft, "field 'mTvSavedDraft'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relative_layout, "field 'mRelativeLayout' and method 'onViewClicked'");
    target.mRelativeLayout = Utils.castView(view, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
    viewRelativeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view2, "field 'mImgChooseImg' and method 'onViewClicked'");
    target.mImgChooseImg = Utils.castView(view, R.id.image_view2, "field 'mImgChooseImg'", ImageButton.class);
    viewImgChooseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view3, "field 'mImgLine' and method 'onViewClicked'");
    target.mImgLine = Utils.castView(view, R.id.image_view3, "field 'mImgLine'", ImageButton.class);
    viewImgLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view4, "field 'mImgVote' and method 'onViewClicked'");
    target.mImgVote = Utils.castView(view, R.id.image_view4, "field 'mImgVote'", ImageButton.class);
    viewImgVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // image_view5 is bound as a field only and has no click handler, unlike image_view3 above.
    target.mImgLineImg = Utils.findRequiredViewAsType(source, R.id.image_view5, "field 'mImgLineImg'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.keyboard_status, "field 'mImgKeyBoardStatus' and method 'onViewClicked'");
    target.mImgKeyBoardStatus = Utils.castView(view, R.id.keyboard_status, "field 'mImgKeyBoardStatus'", ImageView.class);
    viewImgKeyBoardStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_layout1, "field 'mRlVote' and method 'onViewClicked'");
    target.mRlVote = Utils.castView(view, R.id.relative_layout1, "field 'mRlVote'", RelativeLayout.class);
    viewRlVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvVoteTitle = Utils.findRequiredViewAsType(source, R.id.text_view5, "field 'mTvVoteTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delvote, "field 'mImgDel' and method 'onViewClicked'");
    target.mImgDel = Utils.castView(view, R.id.img_delvote, "field 'mImgDel'", ImageButton.class);
    viewImgDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delline, "field 'mImgDelLine' and method 'onViewClicked'");
    target.mImgDelLine = Utils.castView(view, R.id.img_delline, "field 'mImgDelLine'", ImageButton.class);
    viewImgDelLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    // tv_location is bound for its click only. The target gets no field for it, and toLocationList
    // is called with no arguments.
    view = Utils.findRequiredView(source, R.id.tv_location, "method 'toLocationList'");
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLocationList();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the final step of a successful unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields stops the activity from keeping the view hierarchy reachable
    // once it no longer uses it.
    target.mHeadeTitleText = null;
    target.mHeadeRightText = null;
    target.mHeadeRightPreview = null;
    target.mHeadeRightImg = null;
    target.mEditText = null;
    target.mRecycleView = null;
    target.mTextView2 = null;
    target.mTextView3 = null;
    target.mLyLink = null;
    target.mScrollView = null;
    target.mLyTopbar = null;
    target.mTvLink = null;
    target.mTvSavedDraft = null;
    target.mImageView = null;
    target.mRelativeLayout = null;
    target.mImgChooseImg = null;
    target.mImgLine = null;
    target.mImgVote = null;
    target.mImgLineImg = null;
    target.mImgKeyBoardStatus = null;
    target.mCancelBtn = null;
    target.mRlVote = null;
    target.mTvVoteTitle = null;
    target.mImgDel = null;
    target.mImgDelLine = null;
    target.mLocationView = null;

    // Each listener is an anonymous class that captures target. Removing the listeners means the
    // views no longer reference the activity, and then the private references are dropped as well.
    viewHeadeRightPreview.setOnClickListener(null);
    viewHeadeRightPreview = null;
    viewHeadeRightImg.setOnClickListener(null);
    viewHeadeRightImg = null;
    viewRecycleView.setOnClickListener(null);
    viewRecycleView = null;
    viewLyLink.setOnClickListener(null);
    viewLyLink = null;
    viewRelativeLayout.setOnClickListener(null);
    viewRelativeLayout = null;
    viewImgChooseImg.setOnClickListener(null);
    viewImgChooseImg = null;
    viewImgLine.setOnClickListener(null);
    viewImgLine = null;
    viewImgVote.setOnClickListener(null);
    viewImgVote = null;
    viewImgKeyBoardStatus.setOnClickListener(null);
    viewImgKeyBoardStatus = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewRlVote.setOnClickListener(null);
    viewRlVote = null;
    viewImgDel.setOnClickListener(null);
    viewImgDel = null;
    viewImgDelLine.setOnClickListener(null);
    viewImgDelLine = null;
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;

    // This runs last, so the null check at the top only rejects later calls once every field and
    // listener above has been cleared.
    this.target = null;
  }
}
