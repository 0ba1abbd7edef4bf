/*
 * Drives a status bar shown above a post feed while a new post is sent: it builds a local preview
 * item, animates a simulated progress bar and sends the post in one of three ways. A video post
 * first fetches an upload signature, publishes the video with the Tencent UGC publisher and then
 * submits. A post with local images uploads them, swaps in the returned URLs and then submits; any
 * other post submits at once. On success the server's record goes to the top of the adapter and
 * the bar hides; on failure the bar becomes a retry button. Subclasses supply the post type and
 * adapter, while the cancelled flag and postType are static and shared by all instances.
 */
package com.selsavex.zixun.ui.community;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.IndexEvent;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.community.CommunityBaseEntity;
import com.selsavex.zixun.model.community.note.VideoEntity;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.model.post.PostEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.VideoFileEntity;
import com.selsavex.zixun.model.post.VideoSignEntity;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.PostContentUtils;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCPublish;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PostStatusFragment<T extends BasePresenter> extends BaseFragment2<T> implements BaseView {

    /**
     * Static, so a delete tap in any instance cancels pending stages for every instance;
     * onPostEvent resets it to false at the start of each post.
     */
    private static boolean cancelled = false;
    /**
     * Static copy of the last accepted event's type, sent in the IndexEvent after a successful
     * submit.
     */
    private static int postType;
    private View statusBarView;
    private ProgressBar progressBar;
    /**
     * The handler and runnable form the progress loop: the runnable sends a message, and
     * handleMessage applies it and re-posts the runnable after one second.
     */
    private PostStatusHandler progressHandler;
    private ProgressRunnable progressRunnable;
    /**
     * Preview item built from postEntity and shown in the bar; it is replaced by the server's
     * first record on success.
     */
    protected PostItemBean postItem;
    protected PostEntity postEntity;
    private PostPresenter postPresenter;
    /**
     * Local image paths (non-empty URLs not starting with "http") collected by buildPostItem; when
     * non-empty, the images are uploaded before the post is submitted.
     */
    ArrayList<String> pendingImagePaths = new ArrayList<>();
    /**
     * Guards initStatusBar so the handler, presenter and bar view are created once per instance.
     */
    private boolean initialized = false;

    /**
     * Checks the type before touching any state, so every instance receives the event but only
     * the one whose getPostType() matches resets the state, shows the bar and sends the post.
     */
    public void onPostEvent(PosterSendEvent event) {
        int type = event.getType();
        if (type != getPostType()) {
            return;
        }
        postType = event.getType();
        cancelled = false;
        // Must run before onPostStarted, since showPosting dereferences progressBar and
        // statusBarView, which are created here.
        initStatusBar();
        postEntity = event.getPost();
        // Also clears and refills pendingImagePaths, which the branch below reads.
        postItem = buildPostItem(postEntity);
        onPostStarted(event);

        // Built here for the direct submit; the image and video paths rebuild the map after the
        // server URLs are filled in.
        HashMap unreadParams = getUnreadParams();
        if (postEntity.getVideo() != null) {
            postPresenter.requestVideoSign(new CommonModel.Callback2() {
                @Override
                public void onSuccess(Object obj) {
                    // The delete button may have been tapped while the sign request ran; in that
                    // case the video is not published.
                    if (!cancelled) {
                        publishVideo((VideoSignEntity) obj);
                    }
                }

                @Override
                public void onError(Object obj) {
                    Error err = (Error) obj;
                    getPostParams();
                    if (!cancelled) {
                        Toast.makeText(getContext(), "error:" + err.toString(), Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                }
            });
        } else {
            if (pendingImagePaths.size() > 0) {
                uploadImages();
            } else {
                if (!cancelled) {
                    submitPost(unreadParams);
                }
            }
        }
    }

    /**
     * The bar is inflated without a parent, so the first post adds it as an adapter header; later
     * posts only make it visible again after a delete or a success hid it.
     */
    public void onPostStarted(PosterSendEvent event) {
        if (statusBarView != null) {
            if (statusBarView.getParent() == null && getAdapter() != null) {
                getAdapter().addHeaderView(statusBarView);
            } else {
                statusBarView.setVisibility(View.VISIBLE);
            }
        }
        showPosting();
    }

    protected void initStatusBar() {
        if (!initialized) {
            initialized = true;
            progressHandler = new PostStatusHandler(this);
            postPresenter = new PostPresenter(this);
            statusBarView = LayoutInflater.from(getContext()).inflate(R.layout.layout_poststatus_bar, null);
            progressBar = (ProgressBar) statusBarView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Resets the bar to its posting state; a fresh ProgressRunnable is created each time, so the
     * simulated progress restarts from zero.
     */
    private void showPosting() {
        progressBar.setProgress(0);
        JiaSimpleDraweeView cover = (JiaSimpleDraweeView) statusBarView.findViewById(R.id.cover_image);
        String url;
        if (postItem.getVideo() != null) {
            statusBarView.findViewById(R.id.icon_video).setVisibility(View.VISIBLE);
            url = postItem.getVideo().getVideoPreviewUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    cover.setImageUrl(url);
                } else {
                    cover.setImageUrl("file://" + url.replace("file://", ""));
                }
            }
        } else {
            statusBarView.findViewById(R.id.icon_video).setVisibility(View.GONE);
            // Without a video, the first image of the preview list, if there is one, is the cover.
            List<ImageEntity> img = postItem.getImgList();
            if (img != null && !img.isEmpty()) {
                url = img.get(0).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        cover.setImageUrl(url);
                    } else {
                        cover.setImageUrl("file://" + url.replace("file://", ""));
                    }
                }
            }
        }

        TextView textView1 = (TextView) statusBarView.findViewById(R.id.text_view1);
        TextView textView2 = (TextView) statusBarView.findViewById(R.id.text_view22);
        textView1.setText(R.string.posting);
        // A Fragment's getResources throws when it is not attached, so the color is set only while
        // added.
        if (isAdded()) {
            textView1.setTextColor(getResources().getColor(R.color.color_text_black));
        }
        textView2.setText(R.string.delete);
        // Delete sets the static flag that the upload callbacks check, stops the progress loop and
        // hides the bar; requests already in flight keep running.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                progressHandler.removeCallbacks(progressRunnable);
                statusBarView.setVisibility(View.GONE);
            }

        });

        progressRunnable = new ProgressRunnable(progressHandler);
        progressHandler.post(progressRunnable);

    }

    /**
     * Switches the bar into its failed state: progress back to zero, the loop stopped, red failure
     * text and a retry button.
     */
    private void getPostParams() {
        progressBar.setProgress(0);
        progressHandler.removeCallbacks(progressRunnable);
        // 状态
        TextView textView1 = (TextView) statusBarView.findViewById(R.id.text_view1);
        TextView textView2 = (TextView) statusBarView.findViewById(R.id.text_view22);
        textView1.setText(R.string.post_fail);
        if (isAdded()) {
            textView1.setTextColor(getResources().getColor(R.color.color_ff4d4d));
        }
        textView2.setText(R.string.re_post);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-sends the same postEntity as a new PosterSendEvent with this fragment's
                // type, the event onPostEvent takes, so the whole flow runs again.
                RxBus.getInstance().post(new PosterSendEvent(postEntity, getPostType()));
            }
        });

    }


    /**
     * Builds the local preview item shown in the bar, which is inserted in the feed if the server
     * returns no record; as a side effect it clears and refills pendingImagePaths.
     */
    private PostItemBean buildPostItem(PostEntity post) {
        pendingImagePaths.clear();
        PostItemBean post1 = new PostItemBean();
        post1.setTitle(post.getTitle());
        UserEntity user = DataManager.getUserEntity();
        if (user != null) {
            post1.setUserId(user.getId());
            post1.setUserAvatar(user.getAbsolute_face_image_url());
            post1.setUserName(user.getNike_name());
            post1.setDisplayTime(getResources().getString(R.string.right_now));
            // Identity is stored as a string and must parse as an integer when non-empty.
            if (!TextUtils.isEmpty(user.getIdentity())) {
                post1.setType(Integer.parseInt(user.getIdentity()));
            }
        }
        List<ImageEntity> imgs = new ArrayList<>();
        List<PostContentEntity> contents = post.getContent();
        if (contents != null && !contents.isEmpty()) {
            for (PostContentEntity item : contents) {
                // A type-1 item sets the summary text only while it is still empty, so later
                // type-1 items are skipped; type-2 items become preview images.
                if (TextUtils.isEmpty(post1.getFirstContentText()) && item.getType() == 1) {
                    post1.setFirstContentText(item.getText());
                } else if (item.getType() == 2) {
                    String url = item.getUrl();
                    ImageEntity img = new ImageEntity();
                    img.setUrl(url);
                    imgs.add(img);

                    // Remote images need no upload; an empty URL stays in the preview but is not
                    // uploaded.
                    if (!"".equals(url) && !url.startsWith("http")) {
                        pendingImagePaths.add(item.getUrl());
                    }
                }
            }
        }
        post1.setContentList(contents);
        post1.setImgList(imgs);
        CommunityBaseEntity community = new CommunityBaseEntity();
        community.setId("" + post.getCommunityId());
        community.setTitle(post.getTitle());
        post1.setCommunity(community);
        // -1 means no vote, the same value getUnreadParams uses to leave out vote_id.
        post1.setHasVote(post.getVoteId() != -1);
        VideoFileEntity video = post.getVideo();
        if (video != null) {
            VideoEntity videoEntity = new VideoEntity();
            videoEntity.setVideoUrl(video.getVideoUrl());
            videoEntity.setVideoPreviewUrl(video.getVideoPreviewUrl());
            videoEntity.setVideoPlayTime(video.getVideoPlayTime());
            videoEntity.setVideoSize(video.getVideoSize());

            post1.setVideo(videoEntity);
            post1.setDisplayType(1);
        } else {
            // Display type: 1 for a video, 4 for no images, 2 for one image and 3 for two or more;
            // e.g. a post with three local images gets 3.
            switch (imgs.size()) {
                case 0:
                    post1.setDisplayType(4);
                    break;
                case 1:
                    post1.setDisplayType(2);
                    break;
                default:
                    post1.setDisplayType(3);
            }
        }
        return post1;
    }


    /**
     * Maps postEntity into request fields; optional strings are left out when empty, and the
     * community and vote ids when -1.
     */
    private HashMap getUnreadParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", postEntity.getTitle());
        if (CommonUtils.isNotEmpty(postEntity.getLinkUrl())) {
            map.put("link_url", postEntity.getLinkUrl());
        }
        if (CommonUtils.isNotEmpty(postEntity.getLinkText())) {
            map.put("link_text", postEntity.getLinkText());
        }
        if (postEntity.getCommunityId() != -1) {
            map.put("community_new_id", "" + postEntity.getCommunityId());
        }
        if (postEntity.getVoteId() != -1) {
            map.put("vote_id", "" + postEntity.getVoteId());
        }
        if (!TextUtils.isEmpty(postEntity.getId())) {
            map.put("id", postEntity.getId());
        }
        if (!TextUtils.isEmpty(postEntity.getCity())) {
            map.put("city", postEntity.getCity());
        }
        if (!TextUtils.isEmpty(postEntity.getStreet())) {
            map.put("street", postEntity.getStreet());
        }
        // Walks the content backward so removing an item does not shift the indices still to
        // visit; e.g. for [text "", image "", image "a"], index 2 stays, index 1 is removed and
        // index 0's text becomes "\n".
        int size = postEntity.getContent().size() - 1;
        List<PostContentEntity> contents = postEntity.getContent();
        for (int i = size; i >= 0; i--) {
            PostContentEntity postContentEntity = contents.get(i);
            switch (postContentEntity.getType()) {
                case 1:
                    if ("".equals(postContentEntity.getText())) {
                        postContentEntity.setText("\n");
                    }
                    break;
                case 2:
                    if ("".equals(postContentEntity.getUrl())) {
                        contents.remove(postContentEntity);
                    }
                    break;
                default:

                    break;
            }
        }
        // The list itself goes into the map, after the edits above.
        map.put("content", contents);
        if (postEntity.getVideo() != null) {
            map.put("video", postEntity.getVideo());
        }
        return map;
    }

    /**
     * Sends the post map; success replaces the preview with the server record and hides the bar,
     * and any failure leaves the bar in its retry state.
     */
    private void submitPost(HashMap unreadParams) {
        postPresenter.submitPost(unreadParams, new CommonModel.Callback2() {
            @Override
            public void onSuccess(Object obj) {
                PostListEntity entity = (PostListEntity) obj;
                if (entity != null) {
                    if (entity.isSuccess()) {
                        RxBus.getInstance().post(new IndexEvent(postType));
                        List<PostItemBean> records = entity.getRecords();
                        if (records != null && !records.isEmpty()) {
                            // The server's record is preferred over the local preview, so the feed
                            // shows server data.
                            postItem = records.get(0);
                        }
                        if (getAdapter() != null) {
                            getAdapter().addData(0, postItem);
                        }
                        statusBarView.setVisibility(View.GONE);
                        progressHandler.removeCallbacks(progressRunnable);
                        // The coin toast appears only when the reply reports coins above zero.
                        if(entity.getCoins() > 0){
                            ToastUtils.showCoinToast("发帖成功",entity.getCoins());
                        }

                    } else {
                        // The server answered but rejected the post, so its message is shown.
                        getPostParams();
                        ToastUtils.show(entity.getMessage());
                    }
                } else {
                    getPostParams();
                }
            }

            @Override
            public void onError(Object obj) {
                Error err = (Error) obj;
                // Failure while submitting switches the bar to its failed state and shows a toast.
                getPostParams();
                if (!cancelled) {
                    Toast.makeText(getContext(), "e:" + err.toString(), Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }
        });
    }

    /**
     * Uploads the images in pendingImagePaths; compressedImages is passed to the upload along with
     * the paths, and its size compared with the path count picks the error message.
     */
    private void uploadImages() {
        final ArrayList compressedImages = new ArrayList<>();
        postPresenter.uploadImages(pendingImagePaths, new CommonModel.Callback2() {
            @Override
            public void onSuccess(Object obj) {
                ImageModelEntity imageModelEntity = (ImageModelEntity) obj;
                // Only response code "000" with at least one result counts as success; the
                // returned images are merged into the content list before the map is rebuilt.
                if (imageModelEntity.response_code.equals("000") && imageModelEntity.result != null && imageModelEntity.result.size() > 0) {
                    List<PostContentEntity> filledContents = PostContentUtils.filterPostImages(postEntity.getContent(), imageModelEntity.result);
                    postEntity.setContent(filledContents);
                    HashMap unreadParams = getUnreadParams();
                    if (!cancelled) {
                        submitPost(unreadParams);
                    }
                } else {
                    progressHandler.removeCallbacks(progressRunnable);
                    getPostParams();
                    if (!cancelled) {
                        Toast.makeText(MyApp.getAppContext(), "图片上传失败：" + imageModelEntity.response_desc,
                                Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();

                }
            }

            @Override
            public void onError(Object obj) {
                Error err = (Error) obj;
                progressHandler.removeCallbacks(progressRunnable);
                getPostParams();
                if (!cancelled) {
                    // Fewer compressed images than paths means some chosen image could not be
                    // compressed.
                    if (compressedImages.size() != pendingImagePaths.size()) {
                        Toast.makeText(MyApp.getAppContext(), "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
                hideProgress();
            }
        }, compressedImages);
    }


    /**
     * Publishes the local video with the signature from requestVideoSign; on success the post is
     * submitted with the returned id and URLs.
     */
    private void publishVideo(VideoSignEntity signEntity) {
        TXUGCPublish mVideoPublish = new TXUGCPublish(getContext());
        mVideoPublish.setListener(new TXRecordCommon.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {

            }

            @Override
            public void onPublishComplete(TXRecordCommon.TXPublishResult result) {
                // A cancel after the upload also takes the else branch, leaving the bar in its
                // failed state without a toast.
                if (result.retCode == 0 && !cancelled) {
                    VideoFileEntity videoFileEntity = postEntity.getVideo();
                    videoFileEntity.setFileId(result.videoId);
                    videoFileEntity.setVideoUrl(result.videoURL);
                    videoFileEntity.setVideoPreviewUrl(result.coverURL);
                    HashMap unreadParams = getUnreadParams();
                    submitPost(unreadParams);
                } else {
                    progressHandler.removeCallbacks(progressRunnable);
                    getPostParams();
                    if (!cancelled) {
                        Toast.makeText(getContext(), "视频上传失败,错误码：" + result.retCode, Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                }
            }
        });

        TXRecordCommon.TXPublishParam param = new TXRecordCommon.TXPublishParam();

        // The preview URL is treated as a local file path here and used only if that file exists.
        String cover = postEntity.getVideo().getVideoPreviewUrl();
        if (!TextUtils.isEmpty(cover)) {
            File file = new File(cover);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the image size, so the cover's width and height
                // are recorded without loading the bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cover, options);
                postEntity.getVideo().setWidth(options.outWidth);
                postEntity.getVideo().setHeight(options.outHeight);
                param.coverPath = cover;
            }
        }

        param.signature = signEntity.getSign();
        // Still the local file to upload; onPublishComplete later overwrites it with the returned
        // URL.
        param.videoPath = postEntity.getVideo().getVideoUrl();
        mVideoPublish.publishVideo(param);
    }

    /**
     * The type this fragment accepts; events of other types are ignored.
     */
    public abstract int getPostType();

    /**
     * Feed adapter that receives the bar as a header and the new post at the top; when it is null,
     * neither is added.
     */
    public abstract BaseQuickAdapter getAdapter();

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep a destroyed
     * fragment in memory; once it is collected, messages are dropped and the loop stops.
     */
    static class PostStatusHandler extends Handler {
        WeakReference<PostStatusFragment> fragment;

        public PostStatusHandler(PostStatusFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PostStatusFragment outFragment = fragment.get();
            if (outFragment != null) {
                outFragment.progressBar.setProgress(msg.arg1);
                // Re-posting the runnable makes the loop tick once a second until removeCallbacks
                // takes it off the queue.
                outFragment.progressHandler.postDelayed(outFragment.progressRunnable, 1000);
            }
        }
    }

    // Simulated progress: steps of 10 up to 80, then halves the remaining gap to 99
    static class ProgressRunnable implements Runnable {
        int progress = 0;
        Handler handler;

        public ProgressRunnable(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            if (progress < 80) {
                progress += 10;
            } else {
                // From 80 the steps are 89, 94, 96, 97, 98; then (99 - 98) / 2 is 0 in integer
                // division, so the bar holds at 98.
                progress += (99 - progress) / 2;
            }
            // The value travels as arg1 for handleMessage to apply on the handler's thread.
            Message message = handler.obtainMessage();
            message.arg1 = progress;
            handler.sendMessage(message);
        }
    }

}
