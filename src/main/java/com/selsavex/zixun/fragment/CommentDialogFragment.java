/*
 * Runs a bottom-anchored comment dialog that posts a new comment or a reply, with optional images.
 * Callers set the entity id and type, the reply comment, the target and the callback before
 * showing it. Typed text and picked images flow into submit(), which uploads local images through
 * the presenter, then calls sendNewComment() when no target is set or sendReply() otherwise. The
 * server result goes to the CommentCallback, the draft state is cleared and the dialog is
 * dismissed. Clearing wipes the entity id, type and targets, so callers must set them again before
 * each show.
 */
package com.selsavex.zixun.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.viewholder.PictureViewHolder;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.article.mvp.CommentContract;
import com.selsavex.zixun.ui.article.mvp.CommentPresenter;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.widget.MyEditText;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.selsavex.zixun.widget.recycler.RecyclerAdapter;
import com.selsavex.zixun.widget.recycler.RecyclerAdapter.OnAddImageClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * The fragment is its own click, back-key and image-list listener, so the adapter's delete, view
 * and add actions call back into it.
 */
public class CommentDialogFragment extends BaseFragment implements View.OnClickListener, CommentContract.CommentView, MyEditText.MyEditBackListener, RecyclerAdapter.OnAddImageClickListener {
    protected Dialog dialog;
    protected String entityId;
    protected String entityType;
    protected TextView submitButton;
    protected MyEditText inputView;

    /**
     * Receives every send outcome: null with false on a network error, and the server entity with
     * its own success flag otherwise.
     */
    private CommentCallback callback;
    /**
     * 是否支持图片评论
     */
    protected boolean imageEnabled;
    /**
     * Holds the server images from the latest upload; a non-empty list is sent as "image_list" in
     * both parameter builders.
     */
    private List<ImageEntity> imageList;
    /**
     * Created only when imageEnabled is true at dialog creation, so setImageEnabled must be called
     * before the first show.
     */
    private PickImageAdapter imageAdapter;
    protected ImageView addImageButton;
    protected RecyclerView imageRecyclerView;

    /**
     * Its id becomes "comment_id" in reply parameters, and updateHint compares it with
     * targetComment to choose the hint.
     */
    protected CommentItemEntity replyComment;
    /**
     * A null value sends a new comment; any other value sends a reply to this comment's user.
     */
    protected CommentItemEntity targetComment;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    protected CommentPresenter createPresenter2() {
        return new CommentPresenter(this);
    }

    public void setImageEnabled(boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHint();
        //提交按钮的状态
        submitButton.setEnabled(!TextUtils.isEmpty(getContent()) || (imageAdapter != null && !imageAdapter.getImages().isEmpty()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.CommentFragment);
            dialog.setOnDismissListener(this);
            View reload = LayoutInflater.from(getActivity())
                    .inflate(R.layout.comment_dialog, null, false);
            dialog.setContentView(reload);
            inputView = (MyEditText) reload.findViewById(R.id.customer_view1);
            reload.findViewById(R.id.linear_layout3).setOnClickListener(this);
            reload.findViewById(R.id.action_bar).setOnClickListener(this);

            if (imageEnabled) {
                imageList = new ArrayList<ImageEntity>(MAX_IMAGE_COUNT);
                addImageButton = (ImageView) reload.findViewById(R.id.image_view);
                addImageButton.setVisibility(View.VISIBLE);
                addImageButton.setOnClickListener(this);

                imageRecyclerView = (RecyclerView) reload.findViewById(R.id.recycler_view);
                imageRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(),
                        R.color.color_white, R.dimen.dp6, 0));
                imageRecyclerView.setHasFixedSize(true);
                imageAdapter = new PickImageAdapter(getContext(), this);
                imageRecyclerView.setAdapter(imageAdapter);
            }
            inputView.setListener(this);
            // Enables submit as soon as text or images exist, and restores the default hint when
            // the input becomes empty again.
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (isInputEmpty()) {
                        refreshHint(); //恢复默认提示
                        disableSubmit();
                    } else {
                        enableSubmit();
                    }
                }
            });
            submitButton = (TextView) reload.findViewById(R.id.button_3);
            submitButton.setOnClickListener(this);
            // Match-parent size with bottom gravity lets the whole screen take touches, so a tap
            // outside the input panel reaches linear_layout3, which dismisses.
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    private void refreshHint() {
        if (isReplyToOther()) {
            updateHint();
        } else {
            resetHint();
        }
    }

    //是否是回复别人
    private boolean isReplyToOther() {
        return targetComment != null && !targetComment.isSelf();
    }

    protected void updateHint() {
        // When the target is the same comment as replyComment, the default hint is shown instead
        // of naming the user; a null user name is shown as an empty string.
        if (replyComment != null && replyComment.getId().equals(targetComment.getId())) {
            inputView.setHint(R.string.write_sth);
        } else {
            // getString needs an attached fragment, so no named hint is set while the fragment is
            // detached.
            if (isAdded()) {
                inputView.setHint(getString(R.string.comment_somebody, new Object[]{
                        TextUtils.isEmpty(targetComment.getUserName()) ? "" : targetComment.getUserName()}));
            }
        }
    }

    private void resetHint() {
        inputView.setHint(R.string.write_sth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Subscription getSubscription() {
        // Any FlagEvent with its flag set, posted from anywhere on the bus, triggers submit() on
        // the main thread.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof FlagEvent) {
                            FlagEvent e = (FlagEvent) o;
                            if (e.isFlag()) {
                                submit();
                            }
                        }
                    }
                }).subscribe();
    }

    public String getEntityId() {
        // Never returns null, so "entity_id" is always present in the request parameters.
        return TextUtils.isEmpty(entityId) ? "" : entityId;
    }

    public void disableSubmit() {
        submitButton.setEnabled(false);
    }

    public void enableSubmit() {
        submitButton.setEnabled(true);
    }

    public String getContent() {
        return TextUtils.isEmpty(inputView.getText()) ? "" : inputView.getText().toString();
    }

    @Override
    public void showProgress() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            if (!isAdded()) {
                return;
            }
            ((BaseActivity) getActivity()).showLoadingWithText(getString(R.string.sendding));
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Passes a null comment, so callbacks must not read the entity when success is false.
     */
    public void reportFailure(boolean isReply) {
        if (callback != null) {
            callback.onCommentResult(null, false, isReply);
        }
    }

    public void handleCommentResult(CommentItemEntity entity, boolean isReply) {
        if (callback != null) {
            // Success comes from the server entity rather than being assumed, yet the input is
            // cleared and the dialog closed either way.
            callback.onCommentResult(entity, entity.isSuccess(), isReply);
        }
        clearInput();
        dismiss();
    }

    public void setEntityId(String id) {
        entityId = id;
    }

    /**
     * Resets the target, reply comment, entity id and type along with text and images, so the next
     * show starts a fresh comment.
     */
    private void clearInput() {
        entityId = null;
        entityType = null;
        replyComment = null;
        targetComment = null;
        if (imageList != null) {
            imageList.clear();
        }
        if (inputView != null) {
            inputView.getText().clear();
        }
        if (imageAdapter != null) {
            imageAdapter.getImages().clear();
            imageAdapter.notifyDataSetChanged();
        }
    }

    public void setEntityType(String type) {
        entityType = type;
    }

    public void setReplyTarget(CommentItemEntity replyComment) {
        // Compares references, so reopening for the same comment object keeps the draft, while a
        // different target discards text and images.
        if (targetComment != replyComment) {
            targetComment = replyComment;
            if (imageList != null) {
                imageList.clear();
            }
            if (inputView != null) {
                inputView.getText().clear();
            }
            if (imageAdapter != null) {
                imageAdapter.getImages().clear();
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPresPreIme() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_3:
                submit();
                break;
            case R.id.image_view:
                // Asks the picker only for the slots left below nine, e.g. three chosen images
                // allow six more.
                Intent intent = ImagePickActivity.createIntent(getContext(), ImagePickActivity.buildOpenParams(9 - imageAdapter.getImages().size()));
                startActivityForResult(intent, 1000);
                break;
            case R.id.linear_layout3:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 发评论结果回调
     */
    public interface CommentCallback {
        void onCommentResult(CommentItemEntity comment, boolean success, boolean isReply);
    }

    public void setCommentCallback(CommentCallback callback) {
        this.callback = callback;
    }

    public void setReplyComment(CommentItemEntity replyComment) {
        this.replyComment = replyComment;
    }

    @Override
    public void navigateToPickImage() {
        Intent intent = ImagePickActivity.createIntent(getContext(), ImagePickActivity.buildOpenParams(9 - imageAdapter.getImages().size()));
        startActivityForResult(intent, 1000);
    }

    @Override
    public void setImageCountHit() {
        if (imageAdapter.getImages().isEmpty()) {
            imageRecyclerView.setVisibility(View.GONE);
        }
        // Called after a delete: the list is hidden once empty, and submit stays enabled only if
        // text or images remain.
        submitButton.setEnabled(!isInputEmpty());
    }

    @Override
    public void showLargeImage(int position) {
        Intent intent = ShowLargeImageActivity.createIntent(getContext(), imageAdapter.getImages().get(position), false);
        startActivityForResult(intent, 1001);
    }

    public void submit() {
        // An input with only spaces and no images shows an error toast instead of sending.
        if (isInputEmpty()) {
            ToastUtils.show(getContext().getString(R.string.text_not_enough),
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_verify_code_error));
        } else {
            showProgress();
            disableSubmit();
            uploadImagesThenSend();
        }
    }

    private void uploadImagesThenSend() {
        // Uploads are needed only when the list holds more images than the remote count; the first
        // remoteImageCount entries are treated as already on the server.
        if (imageEnabled && imageAdapter.getRemoteImageCount() < imageAdapter.getImages().size()) {
            if (imageList != null) {
                imageList.clear();
            } else {
                imageList = new ArrayList<ImageEntity>();
            }
            // The local images are the tail of the list, e.g. two remote among five selects
            // indices 2 to 4, three uploads.
            final List<ImageEntity> localImages = imageAdapter.getImages()
                    .subList(imageAdapter.getRemoteImageCount(), imageAdapter.getImages().size());
            final ArrayList<String> filePaths = new ArrayList<String>();
            for (ImageEntity entity : localImages) {
                String path = entity.getUrl();
                if (path != null && path.startsWith("file://")) {
                    filePaths.add(path.substring("file://".length()));
                }
            }
            // Handed to the presenter's upload together with the paths; toImageEntities and
            // onError both read it afterwards.
            final ArrayList<File> compressedFiles = new ArrayList<File>();
            ((CommentPresenter) presenter).uploadImages(filePaths, new CommonModel.Callback2<ImageModelEntity, Error>() {
                @Override
                public void onSuccess(ImageModelEntity result) {
                    // Only response code "000" with at least one result goes on to send; any other
                    // reply re-enables submit and shows an upload-failure toast.
                    if (result.response_code.equals("000")) {
                        if (result.result != null && result.result.size() > 0) {
                            imageList.addAll(toImageEntities(compressedFiles, result.result));
                            if (targetComment == null) {
                                sendNewComment();
                            } else {
                                sendReply();
                            }
                            return;
                        }
                    }
                    enableSubmit();
                    Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Error error) {
                    // Fewer files than paths means some images failed to compress, which gets its
                    // own message asking the user to pick again.
                    if (compressedFiles.size() != filePaths.size()) {
                        Toast.makeText(MyApp.getAppContext(), "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                    enableSubmit();
                }
            }, compressedFiles);
        } else {
            // Clearing here drops any earlier upload, so a send without local images carries no
            // "image_list".
            if (imageList != null) {
                imageList.clear();
            }
            showProgress();
            if (targetComment == null) {
                sendNewComment();
            } else {
                sendReply();
            }
        }
    }

    private void sendNewComment() {
        ((CommentPresenter) presenter).loadComments(buildNewCommentParams(), new CommonModel.Callback2<CommentItemEntity, Error>() {
            @Override
            public void onSuccess(CommentItemEntity result) {
                handleCommentResult(result, false);
            }

            @Override
            public void onError(Error error) {
                reportFailure(false);
                enableSubmit();
            }
        });
    }

    private void sendReply() {
        ((CommentPresenter) presenter).loadCommentReplies(buildReplyParams(), new CommonModel.Callback2<CommentItemEntity, Error>() {
            @Override
            public void onSuccess(CommentItemEntity result) {
                handleCommentResult(result, true);
            }

            @Override
            public void onError(Error error) {
                reportFailure(true);
                enableSubmit();
            }
        });
    }

    @NonNull
    private ArrayList<ImageEntity> toImageEntities(ArrayList<File> compressedFiles, ArrayList<ImageModelEntity.ImageModel> remoteUrl) {
        final ArrayList<ImageEntity> result = new ArrayList<ImageEntity>(9);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        for (int i = 0, size = compressedFiles.size(); i < size; i++) {
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and returns no
            // bitmap, and the options object is reused for each file.
            BitmapFactory.decodeFile(compressedFiles.get(i).getAbsolutePath(), options);
            ImageEntity entity = new ImageEntity();
            entity.setWidth(options.outWidth);
            entity.setHeight(options.outHeight);
            entity.setUrl(remoteUrl.get(i).fileUrl);
            result.add(entity);
        }
        return result;
    }

    protected HashMap buildNewCommentParams() {
        // Keys with empty values are left out, except "content" and "entity_id", which are always
        // sent, possibly as empty strings.
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(entityType)) {
            params.put("entity_type", entityType);
        }
        if (imageList != null && !imageList.isEmpty()) {
            params.put("image_list", imageList);
        }
        params.put("content", getContent());
        params.put("entity_id", getEntityId());
        return params;
    }

    protected HashMap buildReplyParams() {
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(entityType)) {
            params.put("entity_type", entityType);
        }
        if (imageList != null && !imageList.isEmpty()) {
            params.put("image_list", imageList);
        }
        params.put("entity_id", getEntityId());
        if (replyComment != null) {
            params.put("comment_id", replyComment.getId());
        }
        // Only reached from sendReply, which runs only when targetComment is non-null.
        params.put("comment_user_id", targetComment.getUserId());
        params.put("content", getContent());
        return params;
    }

    private boolean isInputEmpty() {
        // Images count as content, so an image-only comment can be sent; while the fragment has no
        // context this returns false.
        return getContent().trim().length() == 0
                && (imageAdapter == null || imageAdapter.getItemCount() == 0)
                && getContext() != null;
    }

    private static final int MAX_IMAGE_COUNT = 9;

    private void handlePickedImages(Intent data) {
        // Expects the picker to return absolute paths under "urlList"; an empty or missing list
        // adds nothing but still refreshes the submit state.
        final ArrayList<String> pathList = data.getStringArrayListExtra("urlList");
        if (pathList != null && pathList.size() != 0) {
            if (imageRecyclerView.getVisibility() == View.GONE) {
                imageRecyclerView.setVisibility(View.VISIBLE);
            }
            if (!submitButton.isEnabled()) {
                enableSubmit();
            }
            final int originCount = imageAdapter.getImages().size();
            final int newPathCount = pathList.size();
            for (int i = 0; i < newPathCount; i++) {
                ImageEntity entity = new ImageEntity();
                entity.setUrl(String.format("file://%s", pathList.get(i)));
                imageAdapter.getImages().add(entity);
            }
            // At 9 images every new item is reported as inserted and position 8 is also refreshed.
            if (imageAdapter.getImages().size() < MAX_IMAGE_COUNT) {
                imageAdapter.notifyItemRangeInserted(originCount, newPathCount);
            } else {
                imageAdapter.notifyItemRangeInserted(originCount, newPathCount);
                imageAdapter.notifyItemChanged(8); // refresh the last item
            }
        }
        if (isInputEmpty()) {
            refreshHint(); //恢复默认提示
            disableSubmit();
        } else {
            enableSubmit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results are handled here; the large-image request and cancelled picks go to
        // the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            handlePickedImages(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the chosen images in square cells, each with a delete button, and reports deletes and
     * taps to the fragment.
     */
    static class PickImageAdapter extends RecyclerView.Adapter implements PictureViewHolder.OnPictureActionListener {
        private final Context context;
        private final int imageSize;
        private final ArrayList<ImageEntity> images;
        private final OnAddImageClickListener listener;
        /**
         * Counts entries with http URLs, which skip upload; delete decrements it and clamps it at
         * zero.
         */
        private int remoteImageCount = 0;

        public PickImageAdapter(Context context, OnAddImageClickListener listener) {
            this.context = context;
            this.listener = listener;
            images = new ArrayList<ImageEntity>(9);
            final Resources resources = context.getResources();
            // Four cells share the width left after two dp14 edges and three dp10 gaps, e.g. 1080
            // px at density 3 gives (1080 - 84 - 90) / 4 = 226 px per cell.
            float displayWidth = resources.getDisplayMetrics().widthPixels
                    - resources.getDimension(R.dimen.dp14) * 2 - resources.getDimension(R.dimen.dp10) * 3;
            imageSize = (int) (displayWidth / 4f);
        }

        public int getRemoteImageCount() {
            return remoteImageCount;
        }

        public PictureViewHolder createPictureViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_write_diary_picture, parent, false);
            return new PictureViewHolder(view, this);
        }

        public void bindPictureViewHolder(PictureViewHolder holder, final int position) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            holder.imageView.setLayoutParams(layoutParams);
            holder.imageView.getHierarchy().setPlaceholderImage(R.drawable.bg_default_small);
            holder.imageView.setImageUrl(images.get(position).getUrl(), imageSize, imageSize);
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return images != null ? images.size() : 0;
        }

        public ArrayList<ImageEntity> getImages() {
            return images;
        }

        @Override
        public void onDeleteClick(View view, int position) {
            String url = images.get(position).getUrl();
            // Remote entries are recognised by an "http" prefix, so only those lower the remote
            // count.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                remoteImageCount--;
                if (remoteImageCount < 0) {
                    remoteImageCount = 0;
                }
            }
            images.remove(position);
            notifyItemRemoved(position);
            if (listener != null) {
                // The fragment then hides the list when empty and recomputes whether submit stays
                // enabled.
                listener.setImageCountHit();
            }
        }

        @Override
        public void onImageClick(View view, int position) {
            if (listener != null) {
                // A position equal to the image count means the add cell and opens the picker; any
                // other position opens that image large.
                if (position == images.size()) {
                    listener.navigateToPickImage();
                } else {
                    listener.showLargeImage(position);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPictureViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPictureViewHolder((PictureViewHolder) holder, position);
        }
    }
}
