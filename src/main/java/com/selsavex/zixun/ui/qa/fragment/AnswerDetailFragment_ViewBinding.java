/*
 * Wires AnswerDetailFragment to its inflated layout. The constructor looks up seventeen required
 * views and assigns them to the fragment's fields. It then attaches debounced click listeners that
 * forward to the fragment's handler methods, keeping each clicked view in a private field. unbind
 * reverses both halves, nulling the fragment's fields and detaching every listener it set, and can
 * run only once because it clears target last. A missing id or wrong view type makes construction
 * throw, so the layout and these ids must change together.
 */
package com.selsavex.zixun.ui.qa.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.design.widget.AppBarLayout;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.component.VoteBtn;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaRecyclerView;

/**
 * Binds the views and click handlers of AnswerDetailFragment (the code butterknife-compiler generates).
 */
public class AnswerDetailFragment_ViewBinding<T extends AnswerDetailFragment> implements Unbinder {
    protected T target;
    /**
     * These references are kept apart from the target's fields because unbind nulls those fields
     * before detaching listeners. Some of these views, text_view1, text_view2, text_view4 and
     * nick_name, are also bound as fields.
     */
    private View view_icon_container;
    private View view_btn_back;
    private View view_textView;
    private View view_row_btn2;
    private View view_text_view4;
    private View view_text_view1;
    private View view_text_view2;
    private View view_button2;
    private View view_nick_name;

    public AnswerDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A failure on any id throws out of the constructor after the earlier assignments, leaving
        // the fragment partly bound.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mAttBtn1 = Utils.findRequiredViewAsType(source, R.id.attention_btn, "field 'mAttBtn1'", AttentionBtn.class);
        // R.id.text_view1 is both the mCollectBtn field and the collectClick target further down,
        // so renaming the id touches both bindings.
        target.mCollectBtn = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mCollectBtn'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mOtherAnswerTv = Utils.findRequiredViewAsType(source, R.id.text_view4, "field 'mOtherAnswerTv'", TextView.class);
        target.mPortrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortrait'", JiaSimpleDraweeView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JiaRecyclerView.class);
        target.mReplyTv = Utils.findRequiredViewAsType(source, R.id.text_view3, "field 'mReplyTv'", TextView.class);
        target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mShareBtn'", TextView.class);
        target.mTitleContainer1 = Utils.findRequiredViewAsType(source, R.id.linear_layout1, "field 'mTitleContainer1'", ViewGroup.class);
        target.mTitleContainer2 = Utils.findRequiredViewAsType(source, R.id.linear_layout2, "field 'mTitleContainer2'", ViewGroup.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
        target.mVoteBtn = Utils.findRequiredViewAsType(source, R.id.button3, "field 'mVoteBtn'", VoteBtn.class);
        target.rowPortrait = Utils.findRequiredViewAsType(source, R.id.row_portrait, "field 'rowPortrait'", JiaSimpleDraweeView.class);
        target.rowVipIcon = Utils.findRequiredViewAsType(source, R.id.row_icon1, "field 'rowVipIcon'", ImageView.class);
        // The string passed to findRequiredView names the handler and appears only in the
        // exception message when the id is missing.
        view = Utils.findRequiredView(source, R.id.icon_container, "method 'search'");
        view_icon_container = view;
        // DebouncingOnClickListener ignores clicks until a re-enable posted to the main thread
        // runs, so a quick double tap calls search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        view_btn_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView, "method 'quiz'");
        view_textView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quiz();
            }
        });
        view = Utils.findRequiredView(source, R.id.row_btn2, "method 'reply'");
        view_row_btn2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reply();
            }
        });
        // text_view4 is the same widget bound to mOtherAnswerTv above; tapping it calls
        // readOtherAnswers.
        view = Utils.findRequiredView(source, R.id.text_view4, "method 'readOtherAnswers'");
        view_text_view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.readOtherAnswers();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view1, "method 'collectClick'");
        view_text_view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view2, "method 'share'");
        view_text_view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        // goToPersonalPage is reached from two views, button2 and nick_name, each with its own
        // listener and stored reference.
        view = Utils.findRequiredView(source, R.id.button2, "method 'goToPersonalPage'");
        view_button2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToPersonalPage();
            }
        });
        // nick_name is also mNickName, so the name text itself opens the personal page.
        view = Utils.findRequiredView(source, R.id.nick_name, "method 'goToPersonalPage'");
        view_nick_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToPersonalPage();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this block the fragment holds no references to the bound views, while the fragment
        // object itself lives on.
        target.mAppBarLayout = null;
        target.mAttBtn1 = null;
        target.mCollectBtn = null;
        target.mLoadingView = null;
        target.mNickName = null;
        target.mOtherAnswerTv = null;
        target.mPortrait = null;
        target.mRecyclerView = null;
        target.mReplyTv = null;
        target.mShareBtn = null;
        target.mTitleContainer1 = null;
        target.mTitleContainer2 = null;
        target.mTitleTv = null;
        target.mViewStub = null;
        target.mVoteBtn = null;
        target.rowPortrait = null;
        target.rowVipIcon = null;

        // Clearing each listener removes the anonymous class's hold on target, and nulling the
        // stored view drops the binding's hold on the view.
        view_icon_container.setOnClickListener(null);
        view_icon_container = null;

        view_btn_back.setOnClickListener(null);
        view_btn_back = null;

        view_textView.setOnClickListener(null);
        view_textView = null;

        view_row_btn2.setOnClickListener(null);
        view_row_btn2 = null;

        view_text_view4.setOnClickListener(null);
        view_text_view4 = null;

        view_text_view1.setOnClickListener(null);
        view_text_view1 = null;

        view_text_view2.setOnClickListener(null);
        view_text_view2 = null;

        view_button2.setOnClickListener(null);
        view_button2 = null;

        view_nick_name.setOnClickListener(null);
        view_nick_name = null;

        // target is cleared last, so a second unbind throws before touching the view fields nulled
        // above.
        this.target = null;
    }
}
