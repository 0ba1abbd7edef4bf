/*
 * Binds the task center screen's views into the target activity's fields and wires their clicks,
 * using ButterKnife's runtime helpers. The constructor looks up each view by id in source, casts
 * it to the field's type and stores it on target. Seven clickable views forward to
 * showRulesFragment with the clicked view, and the switch button forwards to onOff. Views with
 * listeners are also kept here so unbind can detach them, and unbind may run only once.
 */
package com.selsavex.zixun.ui.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaPortraitView;

public class TaskCenterActivity_ViewBinding<T extends TaskCenterActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and a null value here is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Holds the nick name view only so unbind can remove its click listener; the other private view
   * fields below serve the same purpose.
   */
  private View nickNameView;

  private View portraitView;

  private View nextLevelView;

  private View switchBtnView;

  private View textView2;

  private View textView6;

  private View textView8;

  private View linearLayout2;

  /**
   * Every lookup uses the required variant, so a layout lacking any of these ids fails here with
   * an exception naming the field or method, rather than leaving a field null.
   */
  public TaskCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nick_name, "field 'mNickName' and method 'showRulesFragment'");
    target.mNickName = Utils.castView(view, R.id.nick_name, "field 'mNickName'", TextView.class);
    nickNameView = view;
    // The debouncing listener ignores a click that arrives right after another, so rapid taps do
    // not call showRulesFragment repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesFragment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.portrait, "field 'mPortrait' and method 'showRulesFragment'");
    target.mPortrait = Utils.castView(view, R.id.portrait, "field 'mPortrait'", JiaPortraitView.class);
    portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesFragment(v);
      }
    });
    // Views with no click handler are found and cast in one step with findRequiredViewAsType.
    target.mLevelTv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'mLevelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_view1, "field 'mNextLevel' and method 'showRulesFragment'");
    target.mNextLevel = Utils.castView(view, R.id.text_view1, "field 'mNextLevel'", TextView.class);
    nextLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesFragment(v);
      }
    });
    target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.coin_tv, "field 'mCoinTv'", TextView.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mSignInDes = Utils.findRequiredViewAsType(source, R.id.text_view3, "field 'mSignInDes'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mTaskProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mTaskProgress'", ProgressBar.class);
    target.mSignInRv = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'mSignInRv'", RecyclerView.class);
    target.mTaskRv = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'mTaskRv'", RecyclerView.class);
    target.mRewardRv = Utils.findRequiredViewAsType(source, R.id.recycler_view3, "field 'mRewardRv'", RecyclerView.class);
    // The switch button is the one bound view whose click goes to onOff, which receives no view
    // argument.
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn' and method 'onOff'");
    target.mSwitchBtn = Utils.castView(view, R.id.switch_btn, "field 'mSwitchBtn'", ImageButton.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOff();
      }
    });
    target.mIntegralTv = Utils.findRequiredViewAsType(source, R.id.text_view5, "field 'mIntegralTv'", TextView.class);
    target.mAddIntegralBtn = Utils.findRequiredViewAsType(source, R.id.linear_layout3, "field 'mAddIntegralBtn'", ViewGroup.class);
    target.mHookIv = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mHookIv'", ImageView.class);
    // These last four views have no field on the target; they are bound only for their clicks, so
    // the reference kept here is the sole handle unbind has to them.
    view = Utils.findRequiredView(source, R.id.text_view2, "method 'showRulesFragment'");
    textView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesFragment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view6, "method 'showRulesFragment'");
    textView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesFragment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view8, "method 'showRulesFragment'");
    textView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesFragment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout2, "method 'showRulesFragment'");
    linearLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesFragment(v);
      }
    });
  }

  /**
   * Clears target fields first, then detaches listeners, then drops the target; clearing target
   * last makes a repeated call hit the IllegalStateException instead of a null pointer on the
   * already cleared view fields.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNickName = null;
    target.mPortrait = null;
    target.mLevelTv = null;
    target.mNextLevel = null;
    target.mCoinTv = null;
    target.mBalanceTv = null;
    target.mSignInDes = null;
    target.mLoadingView = null;
    target.mTaskProgress = null;
    target.mSignInRv = null;
    target.mTaskRv = null;
    target.mRewardRv = null;
    target.mSwitchBtn = null;
    target.mIntegralTv = null;
    target.mAddIntegralBtn = null;
    target.mHookIv = null;

    // Setting the listener to null removes the anonymous listener's reference to target, so a view
    // that outlives the activity does not keep it reachable.
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    portraitView.setOnClickListener(null);
    portraitView = null;
    nextLevelView.setOnClickListener(null);
    nextLevelView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    textView2.setOnClickListener(null);
    textView2 = null;
    textView6.setOnClickListener(null);
    textView6 = null;
    textView8.setOnClickListener(null);
    textView8 = null;
    linearLayout2.setOnClickListener(null);
    linearLayout2 = null;

    this.target = null;
  }
}
