/*
 * Connects MeFragment to its layout: the constructor looks up 27 views into the fragment's fields,
 * then attaches click handlers to 19 views that call the fragment's no-argument click methods.
 * Every view that gets a handler is also kept in a private field here, because unbind needs it to
 * remove the listener after the fragment's fields are cleared. Construction must precede any use
 * of those fields, and unbind may run once; after it the fragment holds no views and no view calls
 * back into it.
 */
package com.selsavex.zixun.ui.home.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.scrollview.MyScrollView;

/**
 * Binds the views and click handlers of MeFragment (the code butterknife-compiler generates).
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind is detected.
     */
    protected T target;
    /**
     * Kept only so unbind can detach its listener; the same view is also stored in
     * mIvToolbarSetting on the fragment.
     */
    private View view_iv_setting;
    /**
     * Also stored in mTvUserName; the lookup happens twice for one id.
     */
    private View view_tv_user_name;
    private View view_iv_edit_icon;
    /**
     * Also held by mLayoutNotLoginHeader, as the publish-demand and protection views are held by
     * their fragment fields.
     */
    private View view_layout_not_login_header;
    private View view_layout_publish_demand;
    private View view_layout_item_join_us;
    private View view_layout_item_feedback;
    private View view_layout_item_message;
    private View view_layout_item_card_coupon;
    private View view_layout_item_order;
    private View view_layout_item_reservation;
    private View view_layout_item_question;
    private View view_layout_item_forum;
    private View view_layout_item_favourites;
    private View view_layout_item_follow;
    private View view_layout_item_comment;
    private View view_layout_item_task_center;
    private View view_layout_protection;
    private View view_tv_more_reservation;

    /**
     * source is searched for every id; the fragment's fields are all assigned before any listener
     * is attached, so a missing view fails before any handler exists.
     */
    public MeFragment_ViewBinding(final T target, View source) {
        // The fragment stays referenced until unbind, including from every click handler below.
        this.target = target;

        View view;
        // Each required lookup fails when the id is absent or the view is of another class; the
        // string names the field in that error.
        target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortraitView'", JiaSimpleDraweeView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvTagBalance = Utils.findRequiredViewAsType(source, R.id.tv_tag_balance, "field 'mTvTagBalance'", TextView.class);
        target.mTvTagConstructionLaon = Utils.findRequiredViewAsType(source, R.id.tv_tag_construction_loan, "field 'mTvTagConstructionLaon'", TextView.class);
        target.mTvTagFitmentLoan = Utils.findRequiredViewAsType(source, R.id.tv_tag_fitment_loan, "field 'mTvTagFitmentLoan'", TextView.class);
        target.mTvCardDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_desc, "field 'mTvCardDesc'", TextView.class);
        target.mTvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'mTvOrderDesc'", TextView.class);
        target.mTvReservationDesc = Utils.findRequiredViewAsType(source, R.id.tv_reservation_desc, "field 'mTvReservationDesc'", TextView.class);
        target.mTvForumCount = Utils.findRequiredViewAsType(source, R.id.tv_forum_count, "field 'mTvForumCount'", TextView.class);
        target.mTvUnreadMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_me_unread_message_count, "field 'mTvUnreadMsgCount'", TextView.class);
        // MyReservationItemView is taken from this package, as it is not imported.
        target.mMyReservationItemView = Utils.findRequiredViewAsType(source, R.id.my_reservation_item, "field 'mMyReservationItemView'", MyReservationItemView.class);
        target.mIvToolbarSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvToolbarSetting'", ImageView.class);
        // The toolbar is typed as ViewGroup, while the header and layout rows below are plain
        // View.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mToolbar'", ViewGroup.class);
        target.mLayoutLoginHeader = Utils.findRequiredViewAsType(source, R.id.layout_login_header, "field 'mLayoutLoginHeader'", View.class);
        target.mLayoutNotLoginHeader = Utils.findRequiredViewAsType(source, R.id.layout_not_login_header, "field 'mLayoutNotLoginHeader'", View.class);
        target.mLayoutPublishDemand = Utils.findRequiredViewAsType(source, R.id.layout_publish_demand, "field 'mLayoutPublishDemand'", View.class);
        target.mLayoutReservation = Utils.findRequiredViewAsType(source, R.id.layout_reservation, "field 'mLayoutReservation'", View.class);
        target.mLayoutSite = Utils.findRequiredViewAsType(source, R.id.layout_site, "field 'mLayoutSite'", View.class);
        // Stored as MyScrollView, so the layout must use that class at scroll_view.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", MyScrollView.class);
        target.mLayoutItemParentCard = Utils.findRequiredViewAsType(source, R.id.layout_item_parent_card, "field 'mLayoutItemParentCard'", View.class);
        target.mLayoutItemParentQuestion = Utils.findRequiredViewAsType(source, R.id.layout_item_parent_question, "field 'mLayoutItemParentQuestion'", View.class);
        target.mLayoutItemParentJoinUs = Utils.findRequiredViewAsType(source, R.id.layout_item_parent_join_us, "field 'mLayoutItemParentJoinUs'", View.class);
        target.mLayoutProtection = Utils.findRequiredViewAsType(source, R.id.layout_protection, "field 'mLayoutProtection'", View.class);
        target.mTvFavouritesDesc = Utils.findRequiredViewAsType(source, R.id.tv_favourites_desc, "field 'mTvFavouritesDesc'", TextView.class);
        target.mTvFollowDesc = Utils.findRequiredViewAsType(source, R.id.tv_follow_desc, "field 'mTvFollowDesc'", TextView.class);
        target.mTvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_my_question_desc, "field 'mTvQuestionDesc'", TextView.class);
        // Last field lookup; from here on each click lookup records its view for unbind.
        target.mTvCommentDesc = Utils.findRequiredViewAsType(source, R.id.tv_comment_desc, "field 'mTvCommentDesc'", TextView.class);
        // Untyped lookup: here the string names the method in the error raised for a missing view.
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'clickToolbarSetting'");
        view_iv_setting = view;
        // Butterknife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and re-enables it on the next main loop pass, so taps on several of these views in quick
        // succession reach only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is ignored; clickToolbarSetting takes no argument.
                target.clickToolbarSetting();
            }
        });
        // A second handler-bearing lookup of a view the fragment also holds as a field.
        view = Utils.findRequiredView(source, R.id.tv_user_name, "method 'clickUserName'");
        view_tv_user_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Taps on the user name call clickUserName whatever the login state; any such
                // check must live in the fragment.
                target.clickUserName();
            }
        });
        // iv_edit_icon has no fragment field; it is looked up only for its handler.
        view = Utils.findRequiredView(source, R.id.iv_edit_icon, "method 'clickEditIcon'");
        view_iv_edit_icon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEditIcon();
            }
        });
        // The not-logged-in header is both a fragment field and a click target.
        view = Utils.findRequiredView(source, R.id.layout_not_login_header, "method 'clickNotLoginHeader'");
        view_layout_not_login_header = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNotLoginHeader();
            }
        });
        // Publish demand is wired the same way: a field on the fragment and a handler here.
        view = Utils.findRequiredView(source, R.id.layout_publish_demand, "method 'clickPublishDemand'");
        view_layout_publish_demand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPublishDemand();
            }
        });
        // The handler sits on layout_item_join_us, a different id from the mLayoutItemParentJoinUs
        // field.
        view = Utils.findRequiredView(source, R.id.layout_item_join_us, "method 'clickJoinUs'");
        view_layout_item_join_us = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickJoinUs();
            }
        });
        // Feedback, message and most rows after it have no fragment field; their views are kept
        // here only.
        view = Utils.findRequiredView(source, R.id.layout_item_feedback, "method 'clickFeedback'");
        view_layout_item_feedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_item_message, "method 'clickMessage'");
        view_layout_item_message = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_item_card_coupon, "method 'clickItemCard'");
        view_layout_item_card_coupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_item_order, "method 'clickItemOrder'");
        view_layout_item_order = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemOrder();
            }
        });
        // The reservation row and tv_more_reservation further down call two separate methods,
        // clickItemReservation and clickMoreReservation.
        view = Utils.findRequiredView(source, R.id.layout_item_reservation, "method 'clickItemReservation'");
        view_layout_item_reservation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemReservation();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_item_question, "method 'clickItemQuestion'");
        view_layout_item_question = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemQuestion();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_item_forum, "method 'clickItemForum'");
        view_layout_item_forum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemForum();
            }
        });
        // Favourites, follow and comment rows have no fragment field of their own; only the texts
        // mTvFavouritesDesc, mTvFollowDesc and mTvCommentDesc are fields.
        view = Utils.findRequiredView(source, R.id.layout_item_favourites, "method 'clickItemFavourites'");
        view_layout_item_favourites = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemFavourites();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_item_follow, "method 'clickItemFollow'");
        view_layout_item_follow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemFollow();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_item_comment, "method 'clickItemComment'");
        view_layout_item_comment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemComment();
            }
        });
        // No description field is bound for the task center row; only its handler is set.
        view = Utils.findRequiredView(source, R.id.layout_item_task_center, "method 'clickItemTaskCenter'");
        view_layout_item_task_center = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItemTaskCenter();
            }
        });
        // Last of the five views, with iv_setting, tv_user_name, the not-login header and publish
        // demand, that are both fragment fields and click targets.
        view = Utils.findRequiredView(source, R.id.layout_protection, "method 'clickProtection'");
        view_layout_protection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickProtection();
            }
        });
        // Last handler; its view is kept in view_tv_more_reservation for unbind.
        view = Utils.findRequiredView(source, R.id.tv_more_reservation, "method 'clickMoreReservation'");
        view_tv_more_reservation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoreReservation();
            }
        });
    }

    /**
     * Clears the fragment's view fields first, then detaches each listener and drops the kept
     * views, and finally the target.
     */
    @Override
    public void unbind() {
        // Copied to a local so the fields can be cleared through it before this.target is nulled.
        T target = this.target;
        // Guards against a second call, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fragment must not read these fields after unbind; each is null.
        target.mPortraitView = null;
        target.mTvUserName = null;
        target.mTvTagBalance = null;
        target.mTvTagConstructionLaon = null;
        target.mTvTagFitmentLoan = null;
        target.mTvCardDesc = null;
        target.mTvOrderDesc = null;
        target.mTvReservationDesc = null;
        target.mTvForumCount = null;
        target.mTvUnreadMsgCount = null;
        target.mMyReservationItemView = null;
        target.mIvToolbarSetting = null;
        target.mToolbar = null;
        target.mLayoutLoginHeader = null;
        target.mLayoutNotLoginHeader = null;
        target.mLayoutPublishDemand = null;
        target.mLayoutReservation = null;
        target.mLayoutSite = null;
        target.mScrollView = null;
        target.mLayoutItemParentCard = null;
        target.mLayoutItemParentQuestion = null;
        target.mLayoutItemParentJoinUs = null;
        target.mLayoutProtection = null;
        target.mTvFavouritesDesc = null;
        target.mTvFollowDesc = null;
        target.mTvQuestionDesc = null;
        target.mTvCommentDesc = null;

        // Removing the listener means a late tap on a view still on screen can no longer call into
        // the fragment.
        view_iv_setting.setOnClickListener(null);
        view_iv_setting = null;

        view_tv_user_name.setOnClickListener(null);
        view_tv_user_name = null;

        view_iv_edit_icon.setOnClickListener(null);
        view_iv_edit_icon = null;

        // This view was also mLayoutNotLoginHeader; the field was cleared above and the listener
        // is cleared here.
        view_layout_not_login_header.setOnClickListener(null);
        view_layout_not_login_header = null;

        view_layout_publish_demand.setOnClickListener(null);
        view_layout_publish_demand = null;

        view_layout_item_join_us.setOnClickListener(null);
        view_layout_item_join_us = null;

        view_layout_item_feedback.setOnClickListener(null);
        view_layout_item_feedback = null;

        view_layout_item_message.setOnClickListener(null);
        view_layout_item_message = null;

        view_layout_item_card_coupon.setOnClickListener(null);
        view_layout_item_card_coupon = null;

        view_layout_item_order.setOnClickListener(null);
        view_layout_item_order = null;

        view_layout_item_reservation.setOnClickListener(null);
        view_layout_item_reservation = null;

        view_layout_item_question.setOnClickListener(null);
        view_layout_item_question = null;

        view_layout_item_forum.setOnClickListener(null);
        view_layout_item_forum = null;

        view_layout_item_favourites.setOnClickListener(null);
        view_layout_item_favourites = null;

        view_layout_item_follow.setOnClickListener(null);
        view_layout_item_follow = null;

        view_layout_item_comment.setOnClickListener(null);
        view_layout_item_comment = null;

        view_layout_item_task_center.setOnClickListener(null);
        view_layout_item_task_center = null;

        // mLayoutProtection was nulled above; this is the same view, now losing its handler.
        view_layout_protection.setOnClickListener(null);
        view_layout_protection = null;

        // The kept views are released in the same order they were bound.
        view_tv_more_reservation.setOnClickListener(null);
        view_tv_more_reservation = null;

        // Done last, so the check at the top throws on any further unbind.
        this.target = null;
    }
}
