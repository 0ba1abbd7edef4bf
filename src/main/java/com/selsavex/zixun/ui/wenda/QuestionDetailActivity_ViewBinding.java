/*
 * Connects QuestionDetailActivity's annotated view fields and click methods to the views under a
 * source view. The constructor looks up each required view by id, stores it in the activity and
 * wires button1 to toReplyPage and button2 to toWriteAnswerPage through DebouncingOnClickListener.
 * It keeps the two clicked views itself so unbind can detach their listeners; unbind clears the
 * activity's fields and can run only once.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;

public class QuestionDetailActivity_ViewBinding<T extends QuestionDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners; button2 has no field on the activity.
   */
  private View inviteView;

  private View answerView;

  public QuestionDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    // findRequiredView fails with this description when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.button1, "field 'mInviteBtn' and method 'toReplyPage'");
    target.mInviteBtn = view;
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toReplyPage();
      }
    });
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.to_answer, "field 'tvAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button2, "method 'toWriteAnswerPage'");
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWriteAnswerPage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mRecyclerView = null;
    target.mBottomBar = null;
    target.mInviteBtn = null;
    target.tvInvite = null;
    target.tvAnswer = null;

    inviteView.setOnClickListener(null);
    inviteView = null;
    answerView.setOnClickListener(null);
    answerView = null;

    this.target = null;
  }
}
