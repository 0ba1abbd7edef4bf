/*
 * Shows one topic as a note list: a header with banner, title, counts and a follow toggle, an
 * optional notice header, and the paged notes that BaseNoteFragment loads through requestNotes.
 * onCreate reads the arguments, initViews inflates both headers and wires the scroll listener and
 * the host's back and share buttons, registerEvents creates the presenter and binds any topic
 * passed in, and loadInitialData fetches the topic again through the presenter, then onTopicLoaded
 * and bindTopic. The accumulated scroll offset decides when the title moves into the title bar and
 * when the title bar takes a background cut from the bottom of the banner image. Each follow
 * change updates the activity result against the join state first seen from the server.
 */
package com.selsavex.zixun.ui.home.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.ApiFactory;
import com.selsavex.zixun.callback.ResultCallback;
import com.selsavex.zixun.event.BusEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ShareEntity;
import com.selsavex.zixun.model.community.CommEntity;
import com.selsavex.zixun.model.community.Community;
import com.selsavex.zixun.model.community.CommunityTopic;
import com.selsavex.zixun.model.community.TopicEntity;
import com.selsavex.zixun.model.community.note.NoteListEntity;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.circle.WritePosterActivity;
import com.selsavex.zixun.util.AppUtils;
import com.selsavex.zixun.util.LoginUtils;

import java.util.HashMap;

import retrofit2.Call;
import rx.functions.Action1;

public class TopicDetailFragment extends BaseNoteFragment<TopicDetailPresenter> implements TopicDetailContract.View {

    CommunityTopic topic;
    String entityId;
    ShareEntity share;
    Drawable titleBarBackground;
    
    private LayoutInflater inflater;
    private ImageView careIcon;

    /**
     * -1 means not yet known; it is filled once, from the first non-forced bind, and
     * updateJoinState compares against it.
     */
    private int initialJoinState = -1;

    private View headerView;
    
    /**
     * Sum of every dy seen by the scroll listener, in pixels; it is reset to 0 in scrollToTop and
     * loadInitialData.
     */
    int scrollOffset = 0;
    int maskScrollThreshold;
    int titleScrollThreshold;

    /**
     * 0 while the title bar is transparent, 1 while it shows the mask and cropped banner; the
     * listener changes the bar only when this state flips.
     */
    int titleBarMaskState;
    
    private View noticeView;
    /**
     * True when the next bindTopic should request the banner image; image failures and null image
     * info set it back to true.
     */
    private boolean backgroundLoadPending = true;
    /**
     * Set when a user who is not logged in taps follow.
     */
    private Event pendingEvent;

    @Override
    public boolean isTopicClickable() {
        return false;
    }

    @Override
    void scrollToTop() {
        // The offset only adds up dy, so it is reset here to restart the title and mask checks
        // from the top.
        super.scrollToTop();
        scrollOffset = 0;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        entityId = getArguments().getString("entity_id");
        topic = (CommunityTopic) getArguments().getParcelable("entity");
    }

    @Override
    public Call<NoteListEntity> requestNotes(int page) {
        // The second argument is true only for page 0, the first page.
        return ApiFactory.getInstance().getTopicNotes(buildPageParams(page), page == 0);
    }

    @Override
    protected HashMap<String, Object> buildPageParams(int page) {
        // Adds the topic id to the base paging parameters, so every page request is scoped to this
        // topic.
        HashMap<String, Object> params = super.buildPageParams(page);
        params.put("entity_id", entityId);
        return params;
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        scrollOffset = 0;
        // The topic header is fetched apart from the note pages, so a refresh reloads both.
        refresh();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The cast picks the Bundle overload of getLayoutInflater.
        inflater = getLayoutInflater((Bundle) null);
        createWriteClickListener();
        createNoticeView();
        // bindTopic later needs headerView, noticeView and the adapter, so these views must exist
        // before any bind.
        setupRecyclerView();
    }

    /**
     * Success and failure both go to onTopicLoaded; a failure passes null, which only removes the
     * notice header and leaves the current binding as it is.
     */
    private void refresh() {
        ((TopicDetailPresenter) presenter).loadTopic(entityId, new ResultCallback.ResultListener<TopicEntity, Error>() {
            @Override
            public void onSuccess(TopicEntity data) {
                onTopicLoaded(data);
            }

            @Override
            public void onFailure(Error exception) {
                onTopicLoaded(null);
            }
        });

    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // refresh casts this presenter, so it must be created before loadInitialData runs;
        // bindTopic(true) shows the topic from the arguments at once and forces the banner load.
        presenter = new TopicDetailPresenter(this);
        bindTopic(true);
    }

    private void setupRecyclerView() {
        adapter.addHeaderView(headerView);
        recyclerView.addOnScrollListener(scrollListener2);
        // The back and share buttons live in the host activity's layout, so the fragment must
        // already be attached.
        getActivity().findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        getActivity().findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share is only set by onTopicLoaded, so taps before the first successful load do
                // nothing.
                if(share != null){
                    SharePop.show(getActivity(),share.getShareTitle(),share.getShareDesc(),
                            share.getShareLink(),
                            share.getShareImgUrl(),
                            "zixun", R.drawable.ic_launcher);
                }
            }
        });
    }

    private void createWriteClickListener() {
        headerView = inflater.inflate(R.layout.header_topic_detail, null);
        // The mask threshold is the dp189 dimension minus dp44; if they resolve to 378px and 88px,
        // the bar switches after 290px of scrolling.
        maskScrollThreshold = (int) (getResources().getDimension(R.dimen.dp189) - getResources().getDimension(R.dimen.dp44));
        titleScrollThreshold = (int) getResources().getDimension(R.dimen.dp40);
    }

    private void createNoticeView() {
        noticeView = inflater.inflate(R.layout.layout_topic_notice, null);
        ImageView arrow = (ImageView) noticeView.findViewById(R.id.arrow);
        // Duration 0 applies the collapsed -90 rotation at once, matching the unselected state
        // that the arrow listener expects.
        arrow.animate().rotation(-90).setDuration(0).start();
        arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_left));
    }

    @Override
    protected rx.Subscription subscribeEvents() {
        // Events are delivered on the main thread; only successful BusEvent instances, seen while
        // pendingEvent is set, get past the checks.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof BusEvent) {
                            if (((BusEvent) o).isSuccess()) {
                                if (pendingEvent != null) {
                                    switch (pendingEvent) {
                                    }

                                }
                            }
                        }
                    }
                }).subscribe();
    }

    /**
     * force is true for the topic from the arguments and false for a topic from the server; topic
     * null, as with an id-only launch, binds nothing.
     */
    private void bindTopic(boolean force) {
        if (topic == null) return;
        
        // Only the first server bind records the join state; for example, hasJoined true stores 1,
        // and later follow taps compare against that.
        if(initialJoinState == -1 && !force)
            initialJoinState = topic.isHasJoined()?1:0;
        
        String notice = topic.getNotice();
        String noticeContent = topic.getNoticeDesc();
        
        TextView noticeContentView;
        TextView title = (TextView) noticeView.findViewById(R.id.notice_title);
        title.setText(notice);
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notice, 0, 0, 0);
        if(TextUtils.isEmpty(notice))
            title.setVisibility(View.GONE);
        else
            title.setVisibility(View.VISIBLE);

        noticeContentView = (TextView) noticeView.findViewById(R.id.notice_content);
        noticeContentView.setText(noticeContent);
        View arrowView = noticeView.findViewById(R.id.arrow);
        // A fresh listener replaces the old one on every bind; selected means expanded, rotating
        // to 90 and allowing 100 lines, while collapsing goes back to -90 and 2 lines.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    noticeView.findViewById(R.id.arrow).animate().rotation(-90).setDuration(500).start();
                    ((TextView) noticeView.findViewById(R.id.notice_content)).setMaxLines(2);
                } else {
                    v.setSelected(true);
                    noticeView.findViewById(R.id.arrow).animate().rotation(90).setDuration(500).start();
                    ((TextView) noticeView.findViewById(R.id.notice_content)).setMaxLines(100);
                }
            }
        });
        if(TextUtils.isEmpty(noticeContent)){
            noticeContentView.setVisibility(View.GONE);
        }else{
            noticeContentView.setVisibility(View.VISIBLE);
        }


        // The notice header is added only when it has no parent, so repeated binds do not add it
        // twice, and it is removed when both texts are empty.
        if(TextUtils.isEmpty(notice) && TextUtils.isEmpty(noticeContent)){
            adapter.removeHeaderView(noticeView);
        }else if(noticeView.getParent() == null){
            adapter.addHeaderView(noticeView);
        }



        TextView titleView = (TextView) headerView.findViewById(R.id.topic_title);
        titleView.setText(topic.getTitle());
        ((TextView) getActivity().findViewById(R.id.topic_title1)).setText(topic.getTitle());
        TextView desc = (TextView) headerView.findViewById(R.id.sub_title);
        desc.setText(topic.getDescription());

        // careIcon is first assigned here, so updateJoinState and onCareClicked depend on
        // bindTopic having run.
        careIcon = (ImageView) headerView.findViewById(R.id.iv_care);

        updateJoinState(topic.isHasJoined());
        careIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending event is recorded for a logged-out user, and onCareClicked still
                // runs either way.
                if (!LoginUtils.isLogin()) pendingEvent = Event.Follow;
                onCareClicked();

            }
        });
        TextView cnt = (TextView) headerView.findViewById(R.id.like_count);
        // Joining with "" turns the count into a String, so it is shown as text and is not taken
        // as a resource id by the setText overload for ints.
        cnt.setText(topic.getJoinCount() + "");
        cnt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_care_small_white, 0, 0, 0);

        cnt = (TextView) headerView.findViewById(R.id.read_count);
        cnt.setText(topic.getBrowseCount() + "");
        cnt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_count_small, 0, 0, 0);

        cnt = (TextView) headerView.findViewById(R.id.reply_count);
        cnt.setText(topic.getCommentCount() + "");
        cnt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_small_white, 0, 0, 0);

        TextView name = (TextView) headerView.findViewById(R.id.community_name);
        // The community name links to its detail page only when the topic has a community.
        if (topic.getCommunity() != null) {
            name.setText(topic.getCommunity().getTitle());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailActivity.open(getActivity(), new Community(topic.getCommunity()));
                }
            });
        }

        // Trace with a topic in the arguments: bindTopic(true) loads the banner and clears the
        // flag, then the first server bind skips the reload and sets the flag again; with an
        // id-only launch the flag is still true, so the server bind loads it.
        if (backgroundLoadPending || force) {
        /* start the fresco loading pipe line */
            JiaSimpleDraweeView topView = (JiaSimpleDraweeView) headerView.findViewById(R.id.backfround_view);
            // imageListener is attached so the title-bar background is built once the banner image
            // is set.
            topView.setController(((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(imageListener))
                    .setUri(Uri.parse(topic.getIconUrl()))
                    .build());
            if(force){
                backgroundLoadPending = false;
            }
        } else {
            backgroundLoadPending = true;
        }

    }

    private void onCareClicked() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_id", topic.getId());
        params.put("entity_type", 4);

        // The icon's selected state mirrors the joined state set by updateJoinState, so a tap
        // switches between follow and unfollow.
        if (careIcon.isSelected())
            unfollowTopic(params);
        else
            followTopic(params);
    }

    private void onTopicLoaded(TopicEntity data) {
        // A missing topic leaves the previous binding in place and only drops the notice header.
        if (data == null || data.getCommunityTopic() == null) {
            adapter.removeHeaderView(noticeView);
            return;
        }
        topic = data.getCommunityTopic();
        share = data.getShare();
        bindTopic(false);
    }

    private void updateJoinState(boolean joined) {
        // RESULT_OK means the state differs from the first one seen: initial 0, follow gives 1, so
        // OK; unfollow again gives 0, so CANCELED. While the initial state is -1 the result is
        // always OK.
        if ((joined ? 1 : 0) != initialJoinState)
            getActivity().setResult(Activity.RESULT_OK);
        else
            getActivity().setResult(Activity.RESULT_CANCELED);
        topic.setHasJoined(joined);
        careIcon.setSelected(joined);
        if (joined) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_ygx);
            // The joined icon is tinted white; the not-joined icon is shown untinted.
            careIcon.setImageDrawable(AppUtils.tintDrawable(drawable, getResources().getColorStateList(R.color.color_white)));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_jgx);
            careIcon.setImageDrawable(drawable);
        }
    }

    @Override
    public void openWritePoster() {
        // Writing needs both the topic and its community ids, so without them nothing opens.
        if (topic == null || topic.getCommunity() == null)
            return;
        CommEntity entity = topic.getCommunity();

        startActivityForResult(WritePosterActivity.getStartIntent(getActivity(),
                WritePosterActivity.buildOpenParams(topic.getId(), entity.getId(), entity.getTitle(), null, null, false))
                , REQUEST_CODE_WRITE);
    }

    private void followTopic(HashMap<String, Object> params) {
        ((TopicDetailPresenter) presenter).follow(params, new ResultCallback.ResultListener<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity data) {
                // Only a "success" status changes the icon; a failure or any other status leaves
                // the follow state unchanged.
                if ("success".equals(data.getStatus())) {
                    updateJoinState(true);
                }
            }

            @Override
            public void onFailure(Error exception) {
            }
        });
    }

    private void unfollowTopic(HashMap<String, Object> params) {
        ((TopicDetailPresenter) presenter).unfollow(params, new ResultCallback.ResultListener<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity data) {
                if ("success".equals(data.getStatus())) {
                    updateJoinState(false);
                }
            }

            @Override
            public void onFailure(Error exception) {
            }
        });
    }

    private enum Event {
        Follow("关注"), Like("点赞");

        Event(String name) {
            this.name = name;
        }

        String name;
    }

    private RecyclerView.OnScrollListener scrollListener2 = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset += dy;

            if(scrollOffset > titleScrollThreshold){
                getActivity().findViewById(R.id.topic_title1).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.topic_title).setVisibility(View.INVISIBLE);
            }else{
                getActivity().findViewById(R.id.topic_title1).setVisibility(View.GONE);
                headerView.findViewById(R.id.topic_title).setVisibility(View.VISIBLE);
            }
            
            // The mask is applied only after a cropped background exists; it shows at offsets of
            // the threshold or more and reverts at the threshold minus 1 or less, and
            // titleBarMaskState keeps each change to a single time.
            if (scrollOffset >= maskScrollThreshold && titleBarBackground != null &&
                    titleBarMaskState == 0) {
                titleBarMaskState = 1;
                getActivity().findViewById(R.id.title_bar_mask).setVisibility(View.VISIBLE);
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= 16)
                    getActivity().findViewById(R.id.title_bar).setBackground(titleBarBackground);
                else
                    getActivity().findViewById(R.id.title_bar).setBackgroundDrawable(titleBarBackground);
            } else if (scrollOffset <= (maskScrollThreshold - 1) && titleBarMaskState == 1) {
                titleBarMaskState = 0;
                getActivity().findViewById(R.id.title_bar_mask).setVisibility(View.GONE);
                getActivity().findViewById(R.id.title_bar).setBackgroundResource(R.drawable.trans_bg);
            }
        }
    };
    
    private com.facebook.drawee.controller.ControllerListener imageListener = new com.facebook.drawee.controller.BaseControllerListener(){
        @Override//controller id, image info and animatable
        public void onFinalImageSet(final String s, Object o, final Animatable animatable) {
            a(s,(com.facebook.imagepipeline.image.ImageInfo)o,animatable);
        }

        @Override//controller id and image info
        public void onIntermediateImageSet(String s, Object o) {
            a(s,(com.facebook.imagepipeline.image.ImageInfo)o);
        }

        // The title-bar background is cut from the banner's bottom strip, with its height scaled
        // by dp44/dp189; a 600px image with 88/378 gives a 139px strip starting at row 461. The
        // source bitmap is recycled after the cut.
        public void a(final String s, com.facebook.imagepipeline.image.ImageInfo o, final Animatable animatable) {
            if (o == null) {
                backgroundLoadPending = true; 
            }else{
                // The bitmap comes from the disk cache file, not from the view; if the file is not
                // there yet, no background is made and the mask stays off.
                Bitmap bm = loadCachedBackground(Uri.parse(topic.getIconUrl()));
                if(bm != null) {
                    int imageHeight = bm.getHeight();
                    int titleBarHeight = (int) (imageHeight * getResources().getDimension(R.dimen.dp44) / getResources().getDimension(R.dimen.dp189));
                    Bitmap cropped = Bitmap.createBitmap(bm, 0,
                            imageHeight - titleBarHeight,
                            bm.getWidth(), titleBarHeight);
                    bm.recycle();
                    titleBarBackground = new BitmapDrawable(cropped);
                }
            }
        }

        public void a(String s, com.facebook.imagepipeline.image.ImageInfo o) {
   

        }


        @Override
        public void onFailure(String id, Throwable throwable) {
            // Sets the flag again so the next bindTopic asks for the banner once more.
            backgroundLoadPending = true;
        }

    };



    /**
     * Looks up the main disk cache with a key built from the URI string and decodes the file it
     * finds; it returns null when there is no entry or the file cannot be decoded.
     */
    private Bitmap loadCachedBackground(final Uri uri) {
        com.facebook.binaryresource.FileBinaryResource result = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco.
                getImagePipelineFactory().getMainFileCache().getResource(new com.facebook.cache.common.SimpleCacheKey(uri.toString()));
        // the image may not be written to the disk cache yet
        if (result == null) {
            return null;
        }
        String fileName = result.getFile().getPath();
        return  BitmapFactory.decodeFile(fileName);
        
    }

}
